/*
 * Lists the questions for a trade, semester, module and level passed in from the previous screen,
 * and opens the tapped one in QuestionPreviousNext. onCreate reads the extras, builds three
 * parallel lists and an adapter over them, then posts the selection to the question-list endpoint.
 * The reply fills the lists and stores a filter value that is forwarded with each tapped question.
 * The lists and adapter must exist before loadQuestions runs, since it clears the lists and the
 * reply notifies the adapter.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionBankList extends Activity {

    String trade;
    String languages;
    String semester;
    String module;
    String level;
    /**
     * These are parallel lists: entry i of each belongs to the same question, and one list
     * position indexes all three.
     */
    ArrayList<String> questionNumbers;
    ArrayList<String> questionIds;
    ArrayList<String> questions;
    ListView listView;

    ImageView backButton;
    TextView titleView;
    QuestionListAdapter adapter;
    /**
     * Comes from the last successful reply and is null until one arrives.
     */
    String filter;

    ProgressDialog progressDialog;
    /**
     * Makes a new non-cancelable dialog on each call; the reply and error callbacks below are what
     * close it.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Clearing first makes a repeat call replace the list rather than append to it. The trade
     * value arrives here as topic.
     */
    private void loadQuestions(final String topic, final String semester,final String module,final String level) {
        showProgressDialog();
        questions.clear();
        questionIds.clear();
        questionNumbers.clear();
        try{
            StringRequest postrequest=new StringRequest(Request.Method.POST,
                    "https://www.qbank-portal.example/qb/qbapp/qlist.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Closed on every reply, an empty list or a failure included.
                    progressDialog.cancel();
                    try {
                        Log.e("Response",""+response);
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply must carry httpStatus; only 200 fills the list, and any other
                        // status leaves it empty with no message.
                        int httpStatus = jsonObject.getInt("httpStatus");
                        if (httpStatus==200){
                            filter=jsonObject.getString("filter");
                            JSONObject object=jsonObject.getJSONObject("result");
                            JSONArray array=object.getJSONArray("questionlist");
                            for(int i=0;i<array.length();i++){
                                JSONObject listitems=array.getJSONObject(i);
                                String qno=listitems.getString("qno");
                                String qid=listitems.getString("qid");
                                String question=listitems.getString("question");
                                questions.add(question);
                                questionIds.add(qid);
                                questionNumbers.add(qno);
                                // Runs once per added question, so an empty questionlist never
                                // notifies the adapter.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        // A missing key or a malformed body ends up here; questions parsed before
                        // the bad entry stay in the lists.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),"Your internet connection slow.Please try again",Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(),"Your internet connection slow.Please try again",Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Form encoding makes Volley send the getParams map as key=value pairs in the
                    // body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("topic",topic);
                    params.put("sem",semester);
                    params.put("module",module );
                    params.put("level",level);
                    // languages is read from the field, not passed in as an argument.
                    params.put("languages",languages);
                    Log.e("params",""+params);
                    return params;
                }
            };


            // Shares the application queue and the postrequest tag with the question screen's
            // request.
            MyApplication.getInstance().addToRequestQueue(postrequest, "postrequest");}catch (Exception e){}

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionlist);

        backButton=(ImageView)findViewById(R.id.back);
        titleView=(TextView)findViewById(R.id.title);
        listView=(ListView)findViewById(R.id.list);

        Bundle extras = getIntent().getExtras();
        // Needs an intent that carries extras, because getExtras is used without a null check.
        trade=extras.getString("trade");
        semester=extras.getString("sem");
        module=extras.getString("module");
        level=extras.getString("level");
        languages=extras.getString("lan");

        questions=new ArrayList<>();
        questionIds=new ArrayList<>();
        questionNumbers=new ArrayList<>();
        adapter = new QuestionListAdapter(this,questionIds,questionNumbers,questions);
        listView.setAdapter(adapter);
        // For example, trade Fitter, sem 2, module M1 and level Easy give the title Fitter 2 M1
        // Easy.
        titleView.setText(trade+" "+semester+" "+module+" "+level);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the parallel lists filled in loadQuestions.
                String qid=questionIds.get(position);
                Intent intent = new Intent(getApplicationContext(), QuestionPreviousNext.class);
                intent.putExtra("qid",qid);
                intent.putExtra("qno",questionNumbers.get(position));
                intent.putExtra("sem",semester);
                intent.putExtra("module",module);
                intent.putExtra("level",level);
                // The filter from the reply is forwarded; lan is not passed on.
                intent.putExtra("filter",filter);
                intent.putExtra("trade",trade);
                startActivity(intent);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
       // Started last, after the lists, the adapter and the click listener exist.
       loadQuestions(trade,semester,module,level);

    }
}
