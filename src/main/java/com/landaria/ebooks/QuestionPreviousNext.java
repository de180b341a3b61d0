/*
 * Shows one question with four options and optional images, and steps to the neighbouring
 * questions that the server names. onCreate reads the question id, number and selection from the
 * extras, hides the answer, images and navigation, then calls loadQuestion. Each reply stores the
 * question's text, answer and justification, along with the ids of its previous and next
 * questions. A navigation button is shown only when that id is not 0. Next and previous reset the
 * view, shift the shown number by one, make the neighbour's id current and load again, while the
 * answer button reveals what the last reply stored.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;
import com.landaria.ebooks.com.bharatskills.activity.ui.SuggestEdit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPreviousNext extends Activity {

    TextView questionView, justificationView, answerView, justificationLabel;
    RadioGroup optionGroup;
    RadioButton radioA, radioB, radioC, radioD;
    /**
     * previousId and nextId hold the neighbours from the latest reply, where 0 means none, and
     * they stay null until a reply arrives.
     */
    String questionText, optionAText, optionBText, optionCText, optionDText, previousId, nextId,filter,module;
    /**
     * rightAnswer and justification are kept from the latest reply until the answer button shows
     * them.
     */
    String rightAnswer, justification, questionImageUrl, aImageUrl, bImageUrl, cImageUrl, dImageUrl;
    ProgressDialog progressDialog;
    /**
     * questionNumber is the shown number as text; it is counted locally on navigation rather than
     * read from the reply.
     */
    String questionId,questionNumber,trade,semester,level;
    ImageView backButton,quizImage,imageA,imageB,imageC,imageD;
    Button nextButton, previousButton, viewAnswerButton,suggestionButton;

    private void showProgressDialog() {

        // Makes a new non-cancelable dialog on each call; the reply or error callback closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * The parameter shadows the field. The "qid" sent in getParams() is this parameter, which callers set
     * equal to the field first.
     */
    private void loadQuestion(final String questionId) {
        showProgressDialog();
        // Every load and navigation posts to this single endpoint, sending the id to load.
        String url = "https://www.qbank-portal.example/qb/qbapp/qview1.php";
        Log.e("response",""+url);

        try{
            StringRequest postrequest=new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Closed on every reply, whatever its status.
                    progressDialog.cancel();
                    try {
                        // Every key read below must exist. getString throws on a missing one, and
                        // then the whole update is skipped and a toast is shown.
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("response",""+response);
                        int httpStatus = jsonObject.getInt("httpStatus");
                        // Any other status changes nothing, so navigation buttons that were hidden
                        // before the call stay hidden.
                        if (httpStatus==200){

                            questionText = jsonObject.getString("question");
                            questionImageUrl=jsonObject.getString("qimage");
                            optionAText=jsonObject.getString("a");
                            optionBText=jsonObject.getString("b");
                            optionCText=jsonObject.getString("c");
                            optionDText=jsonObject.getString("d");
                            rightAnswer=jsonObject.getString("ra");
                            justification=jsonObject.getString("just");
                            previousId=jsonObject.getString("pre");
                            nextId=jsonObject.getString("nxt");
                            aImageUrl=jsonObject.getString("aimage");
                            bImageUrl=jsonObject.getString("bimage");
                            cImageUrl=jsonObject.getString("cimage");
                            dImageUrl=jsonObject.getString("dimage");
                            // The option images are hidden first, and each comes back only when
                            // its URL is non-empty.
                            imageA.setVisibility(View.GONE);
                            imageB.setVisibility(View.GONE);
                            imageC.setVisibility(View.GONE);
                            imageD.setVisibility(View.GONE);
                            if(questionImageUrl!=null&&!questionImageUrl.isEmpty()) {
                                quizImage.setVisibility(View.VISIBLE);
                                // Glide loads the image asynchronously, so the view fills in after
                                // this callback returns.
                                Glide.with(QuestionPreviousNext.this).load(questionImageUrl).into(quizImage);
                            }
                            else{
                                // A null or empty question image hides the view instead of leaving
                                // the previous question's image in place.
                                quizImage.setVisibility(View.GONE);
                            }
                            // Each option reads as its letter followed by its text, for example A
                            // ) 42.
                            radioA.setText("A ) "+optionAText);
                            radioB.setText("B ) "+optionBText);
                            radioC.setText("C ) "+optionCText);
                            radioD.setText("D ) "+optionDText);
                            if(aImageUrl!=null&&!aImageUrl.isEmpty()){
                                imageA.setVisibility(View.VISIBLE);
                                Glide.with(QuestionPreviousNext.this).load(aImageUrl).into(imageA);
                            }
                            else{
                                imageA.setVisibility(View.GONE);
                            }
                            if(bImageUrl!=null&&!bImageUrl.isEmpty()){
                                imageB.setVisibility(View.VISIBLE);
                                Glide.with(QuestionPreviousNext.this).load(bImageUrl).into(imageB);
                            }
                            else{
                                imageB.setVisibility(View.GONE);
                            }
                            if(cImageUrl!=null&&!cImageUrl.isEmpty()){
                                imageC.setVisibility(View.VISIBLE);
                                Glide.with(QuestionPreviousNext.this).load(cImageUrl).into(imageC);
                            }
                            else{
                                imageC.setVisibility(View.GONE);
                            }
                            if(dImageUrl!=null&&!dImageUrl.isEmpty()){
                                Glide.with(QuestionPreviousNext.this).load(dImageUrl).into(imageD);
                                imageD.setVisibility(View.VISIBLE);
                            }
                            else{
                                imageD.setVisibility(View.GONE);
                            }
                            // Uses the locally counted number: a question opened as 5 shows as 7
                            // after next is tapped twice.
                            questionView.setText(questionNumber + " ) " + questionText);
                            // The server marks a missing neighbour with the id 0, which hides that
                            // button.
                            if(previousId.equals("0")){
                                previousButton.setVisibility(View.GONE);
                            }
                            else{
                                previousButton.setVisibility(View.VISIBLE);
                            } if(nextId.equals("0")){
                                nextButton.setVisibility(View.GONE);
                            }
                            else {
                                nextButton.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The same Network slow message appears for a malformed reply and for a
                        // request failure.
                        Toast.makeText(getApplicationContext(), "Network slow", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    // Only the dialog is closed and a toast shown, so the hidden buttons stay
                    // hidden after a failure.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Network slow", Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Form encoding sends the getParams map as key=value pairs in the body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // qid is the argument, while sem, module, trade and level come from the
                    // activity's fields. Unlike the list screen, no languages value is sent.
                    params.put("qid",questionId);
                    params.put("sem",semester);
                    params.put("module",QuestionPreviousNext.this.module);
                    params.put("trade",trade);
                    params.put("level",level);
                    return params;
                }
            };


            // Queued on the shared application queue under the same postrequest tag that the list
            // screen uses.
            MyApplication.getInstance().addToRequestQueue(postrequest, "postrequest");}catch (Exception e){}

    }


    /**
     * Its public void signature taking a View is the form that a layout's android:onClick
     * attribute requires.
     */
    public void onClear(View v) {
        optionGroup.clearCheck();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questions);


        questionView = (TextView) findViewById(R.id.quiz_question);
        Bundle extras = getIntent().getExtras();
        backButton=(ImageView)findViewById(R.id.back);

        // The extras must be present, because the bundle is used without a null check.
        questionId=extras.getString("qid");
        questionNumber=extras.getString("qno");
        trade=extras.getString("trade");
        semester=extras.getString("sem");
        module=extras.getString("module");
        level=extras.getString("level");
        // filter is only passed along to SuggestEdit and is not sent with this screen's requests.
        filter =extras.getString("filter");

        TextView titleView=(TextView)findViewById(R.id.qu);
        optionGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioA = (RadioButton) findViewById(R.id.radio0);
        radioB = (RadioButton) findViewById(R.id.radio1);
        radioC = (RadioButton) findViewById(R.id.radio2);
        radioD = (RadioButton) findViewById(R.id.radio3);
        viewAnswerButton=(Button)findViewById(R.id.viewanswer);
        justificationLabel=(TextView)findViewById(R.id.justification);
        answerView=(TextView)findViewById(R.id.quiz_answer);
        justificationView=(TextView)findViewById(R.id.justifiy);

        previousButton=(Button)findViewById(R.id.previous);
        suggestionButton=(Button)findViewById(R.id.suggestion);
        imageA=(ImageView)findViewById(R.id.imag0);
        imageB=(ImageView)findViewById(R.id.imag1);
        imageC=(ImageView)findViewById(R.id.imag2);
        imageD=(ImageView)findViewById(R.id.imag3);

        quizImage=(ImageView)findViewById(R.id.quizimage);
        // The title joins the four selection values with spaces, as on the list screen.
        titleView.setText(trade+" "+semester+" "+module+" "+level);
        // The images, answer and navigation stay hidden until a reply decides what to show.
        imageA.setVisibility(View.GONE);
        imageB.setVisibility(View.GONE);
        imageC.setVisibility(View.GONE);
        imageD.setVisibility(View.GONE);
        quizImage.setVisibility(View.GONE);
        nextButton=(Button)findViewById(R.id.next);
        justificationLabel.setVisibility(View.GONE);

        previousButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        justificationView.setVisibility(View.GONE);
        answerView.setVisibility(View.GONE);

        viewAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                justificationLabel.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
                justificationView.setVisibility(View.VISIBLE);
                // Shows what the latest successful reply stored; the answer stays visible until
                // next or previous hides it again.
                answerView.setText("Ans- " + rightAnswer);
                justificationView.setText(justification);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This is called before the navigation listeners are set, but those buttons stay hidden
        // until a reply arrives. Volley delivers replies on the main thread, so no reply can
        // arrive before onCreate has returned.
        loadQuestion(questionId);


        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks the id, since the button is shown only when the last reply named a
                // previous question.
                if(!previousId.equals("0")){
                    // parseInt needs a numeric qno; for example, 5 becomes 4.
                    int qNo=Integer.parseInt(questionNumber)-1;
                    questionNumber=Integer.toString(qNo);
                    // Clearing the choice and hiding the answer, images and buttons keeps the old
                    // question's details from showing while the next one loads.
                    optionGroup.clearCheck();
                    justificationLabel.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    justificationView.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                    imageA.setVisibility(View.GONE);
                    imageB.setVisibility(View.GONE);
                    imageC.setVisibility(View.GONE);
                    imageD.setVisibility(View.GONE);
                    quizImage.setVisibility(View.GONE);
                    // Updating the field before loading also points the suggestion button at the
                    // new question.
                    questionId = previousId;
                    loadQuestion(questionId);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same guard as for previous: a nextId of 0 means the reply named no
                // next question.
                if(!nextId.equals("0")){
                    // Mirrors previous: for example, 5 becomes 6, and the neighbour's id becomes
                    // current.
                    int qNo=Integer.parseInt(questionNumber)+1;
                    questionNumber=Integer.toString(qNo);
                    optionGroup.clearCheck();
                    justificationLabel.setVisibility(View.GONE);
                    previousButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    justificationView.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                    imageA.setVisibility(View.GONE);
                    imageB.setVisibility(View.GONE);
                    imageC.setVisibility(View.GONE);
                    imageD.setVisibility(View.GONE);
                    quizImage.setVisibility(View.GONE);
                    questionId = nextId;
                    loadQuestion(questionId);
                }
            }
        });
        suggestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuestionPreviousNext.this, SuggestEdit.class);
                // Sends the current questionId, which follows navigation, together with the
                // selection fields and filter this screen received.
                intent.putExtra("qid",questionId);
                intent.putExtra("sem",semester);
                intent.putExtra("module",module);
                intent.putExtra("level",level);
                intent.putExtra("trade",trade);
                intent.putExtra("filter",filter);
                startActivity(intent);
            }
        });
    }

}
