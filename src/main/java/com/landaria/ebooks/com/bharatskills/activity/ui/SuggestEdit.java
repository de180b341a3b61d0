/*
 * Shows one question bank item read-only and lets the user send a categorised correction for it.
 * onCreate reads the question id and title parts from the launching intent, and the contact email
 * and mobile from the "user_details" preferences. It then builds the views and the category
 * spinner, and calls loadQuestion, which POSTs the id and fills the question text, option labels
 * and images from the JSON reply. The submit button checks that a category and some text are
 * present before submitSuggestion POSTs them with the same question id and contact fields, and a
 * 200 reply closes the screen. Both requests share one progress-dialog field, which each callback
 * cancels.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.bumptech.glide.Glide;
import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for item selection on the category spinner only.
 */
public class SuggestEdit extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * Set once in onCreate: questionId, trade, semester, module, level and filter come from intent
     * extras, and email and mobile come from preferences.
     */
    String questionId, trade, semester, module, level, email, mobile,filter;
    /**
     * Each successful loadQuestion reply overwrites these, one field per JSON key. Of them, this
     * screen displays the question text, the four option texts and the image URLs.
     */
    String question, questionImageUrl, optionA, optionAImageUrl, optionB, optionBImageUrl, optionC, optionCImageUrl, optionD, optionDImageUrl,
            rightAnswer, justification, previousId, nextId;

    TextView questionText;
    ImageView backButton, optionAImage, optionBImage, optionCImage, optionDImage, questionImage;

    RadioGroup answerGroup;

    RadioButton optionARadio, optionBRadio, optionCRadio, optionDRadio;

    TextView dropDownText;
    EditText suggestionEdit;
    Spinner suggestionSpinner;
    String suggestionText, selectedSuggestion;

    Button submitButton;
    ProgressDialog progressDialog;
    SharedPreferences userPrefs;

    /**
     * Index 0 is a prompt, not a category. The adapter disables it and greys it in the dropdown,
     * and the submit handler rejects it by comparing the text, so renaming this label means
     * changing that check too.
     */
    String suggestions[] = {"Select Suggestion", "Wrong Question", "Wrong Answer", "Mistake in Question", "Mistake in Answer", "Others"};

    /**
     * Creates a fresh dialog on each call and stores it in the shared field. Because it is not
     * cancelable, back cannot dismiss it; it closes only when a callback cancels whatever dialog
     * the field holds at that moment.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sends qid as a form field. On a JSON reply whose httpStatus is 200, it copies the keys into
     * the fields above and redraws the question; any other status leaves the screen as it was once
     * the dialog closes. A missing key throws JSONException, which shows the retry toast and can
     * leave earlier fields updated and later ones not.
     */
    private void loadQuestion(final String qid) {
        showProgressDialog();

        try {
            StringRequest volleyRequest;
            volleyRequest = new StringRequest(Request.Method.POST, "https://www.exam-portal.example/qb/qbapp/qview.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    // The dialog is cancelled before parsing, so it closes even when the body is
                    // not valid JSON.
                    progressDialog.cancel();
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("httpStatus") == 200) {
                            question = jsonObject.getString("question");
                            questionImageUrl = jsonObject.getString("qimage");
                            optionA = jsonObject.getString("a");
                            optionB = jsonObject.getString("b");

                            optionC = jsonObject.getString("c");
                            optionD = jsonObject.getString("d");
                            rightAnswer = jsonObject.getString("ra");
                            justification = jsonObject.getString("just");
                            previousId = jsonObject.getString("pre");

                            nextId = jsonObject.getString("nxt");
                            optionAImageUrl = jsonObject.getString("aimage");

                            optionBImageUrl = jsonObject.getString("bimage");

                            optionCImageUrl = jsonObject.getString("cimage");

                            optionDImageUrl = jsonObject.getString("dimage");
                            // Each image is reset to hidden and shown again only for a non-empty
                            // URL. For example, with "aimage" empty and "bimage" set, only the B
                            // picture appears.
                            optionAImage.setVisibility(View.GONE);
                            optionBImage.setVisibility(View.GONE);
                            optionCImage.setVisibility(View.GONE);
                            optionDImage.setVisibility(View.GONE);

                            // An empty URL hides the picture. Otherwise Glide loads it
                            // asynchronously into the view, tied to this activity's lifecycle.
                            if (questionImageUrl != null && !questionImageUrl.isEmpty()) {
                                questionImage.setVisibility(View.VISIBLE);
                                Glide.with(SuggestEdit.this).load(questionImageUrl).into(questionImage);
                            } else {
                                questionImage.setVisibility(View.GONE);
                            }
                            // Each option is labelled with its letter, so option text "Ohm"
                            // becomes "A ) Ohm".
                            optionARadio.setText("A ) " + optionA);
                            optionBRadio.setText("B ) " + optionB);
                            optionCRadio.setText("C ) " + optionC);
                            optionDRadio.setText("D ) " + optionD);

                            if (optionAImageUrl != null && !optionAImageUrl.isEmpty()) {
                                Log.e("aimage", "" + optionAImageUrl);
                                optionAImage.setVisibility(View.VISIBLE);
                                Glide.with(SuggestEdit.this).load(optionAImageUrl).into(optionAImage);
                            } else {
                                optionAImage.setVisibility(View.GONE);
                            }


                            if (optionBImageUrl != null && !optionBImageUrl.isEmpty()) {
                                Log.e("bimage", "" + optionBImageUrl);
                                optionBImage.setVisibility(View.VISIBLE);
                                Glide.with(SuggestEdit.this).load(optionBImageUrl).into(optionBImage);
                            } else {
                                optionBImage.setVisibility(View.GONE);
                            }


                            if (optionCImageUrl != null && !optionCImageUrl.isEmpty()) {
                                Log.e("cimage", "" + optionCImageUrl);
                                optionCImage.setVisibility(View.VISIBLE);
                                Glide.with(SuggestEdit.this).load(optionCImageUrl).into(optionCImage);
                            } else {
                                optionCImage.setVisibility(View.GONE);
                            }


                            if (optionDImageUrl != null && !optionDImageUrl.isEmpty()) {
                                Log.e("dimage", "" + optionDImageUrl);
                                Glide.with(SuggestEdit.this).load(optionDImageUrl).into(optionDImage);
                                optionDImage.setVisibility(View.VISIBLE);
                            } else {
                                optionDImage.setVisibility(View.GONE);
                            }
                            questionText.setText(question);


                        }

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures close the dialog and show Volley's error text
                    // unchanged.
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Uses the qid argument captured at call time rather than reading the
                    // questionId field; onCreate passes that field in.
                    params.put("qid", qid);
                    return params;
                }

            };
            // Queued through the application's request helper with the tag "postrequest". Volley
            // delivers the callbacks on the main thread, which is why they can touch views
            // directly.
            MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
        } catch (final Exception e) {
        }
    }

    /**
     * Posts the chosen category as topic and the typed text as remarks, together with the question
     * id and the contact details read in onCreate. A 200 status thanks the user and finishes the
     * activity. Any other status, an unparseable body or a network error keeps the screen open
     * with the text intact, so the user can retry.
     */
    private void submitSuggestion(final String remarks, final String topic) {
        showProgressDialog();

        try {
            StringRequest volleyRequest;
            volleyRequest = new StringRequest(Request.Method.POST, "https://www.exam-portal.example/qb/qbapp/qbsuggest.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    progressDialog.cancel();
                    try {

                        jsonObject = new JSONObject(response);
                        Log.e("response", "" + response);
                        if (jsonObject.getInt("httpStatus") == 200) {
                            Toast.makeText(getApplicationContext(), "Thanks for your suggestion, Our Team will review and update", Toast.LENGTH_LONG).show();

                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                        }

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // These values are read from fields when getParams runs at send time, so email
                    // and mobile are null if the preferences lacked either key.
                    params.put("qid", questionId);
                    params.put("email", email);
                    params.put("mobile", mobile);
                    params.put("topic", topic);
                    params.put("remarks", remarks);
                    return params;
                }

            };
            MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
        } catch (final Exception e) {
        }
    }




    /**
     * Has the View-argument signature of a click handler. It unchecks every option in the radio
     * group so that no answer appears selected.
     */
    public void onClear(View v) {
        answerGroup.clearCheck();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestlayout);
        // The preferences file is private to the app. Email and mobile are taken only when both
        // keys exist; otherwise both stay null.
        userPrefs = getSharedPreferences("user_details", MODE_PRIVATE);
        questionText = findViewById(R.id.quiz_question);
        Bundle bundle = getIntent().getExtras();
        backButton = findViewById(R.id.back);
        // The same qid identifies the question both when loading it and when posting the
        // suggestion.
        questionId = bundle.getString("qid");

        trade = bundle.getString("trade");
        semester = bundle.getString("sem");
        module = bundle.getString("module");
        level = bundle.getString("level");
        filter=bundle.getString("filter");


        answerGroup = findViewById(R.id.radioGroup);
        optionARadio = findViewById(R.id.radio0);
        optionBRadio = findViewById(R.id.radio1);
        optionCRadio = findViewById(R.id.radio2);
        optionDRadio = findViewById(R.id.radio3);


        TextView title = findViewById(R.id.title);
        suggestionEdit = findViewById(R.id.suggestedit);
        submitButton = findViewById(R.id.submit);
        suggestionSpinner = findViewById(R.id.sug);
        if (userPrefs.contains("email") && userPrefs.contains("mobileno")) {
            email = userPrefs.getString("email", null);
            mobile = userPrefs.getString("mobileno", null);
        }

        // Joins the four extras with spaces; by Java string concatenation, a missing extra shows
        // as the text "null".
        title.setText(trade + " " + semester + " " + module + " " + level);




        optionAImage = findViewById(R.id.imag0);
        optionBImage = findViewById(R.id.imag1);
        optionCImage = findViewById(R.id.imag2);
        optionDImage = findViewById(R.id.imag3);
        questionImage = findViewById(R.id.quizimage);

        // Images start hidden so that nothing shows before the reply decides which ones have URLs.
        optionAImage.setVisibility(View.GONE);
        optionBImage.setVisibility(View.GONE);
        optionCImage.setVisibility(View.GONE);
        optionDImage.setVisibility(View.GONE);
        questionImage.setVisibility(View.GONE);


        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner2, suggestions) {
            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 keeps the prompt from being picked in the dropdown,
                // although it stays the initial selection.
                if (position == 0) {

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // dropDownText only holds the row view being styled. The cast requires the
                // spinner2 layout to be a TextView.
                dropDownText = (TextView) view;
                if (position == 0) {

                    dropDownText.setTextColor(android.graphics.Color.GRAY);
                } else {
                    dropDownText.setTextColor(android.graphics.Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner2);
        suggestionSpinner.setAdapter(spinnerArrayAdapter);
        suggestionSpinner.setOnItemSelectedListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Called after every view is bound, because the response callback writes to them.
        loadQuestion(questionId);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() does not return null, so the emptiness test below is the
                // check that matters.
                suggestionText = suggestionEdit.getText().toString();
                selectedSuggestion = suggestionSpinner.getSelectedItem().toString();
                // The prompt test comes first. With the prompt still selected, the category toast
                // appears whatever the text; with "Wrong Answer" chosen and empty text, the second
                // toast appears and nothing is sent.
                if (selectedSuggestion.equals("Select Suggestion")) {
                    Toast.makeText(getApplicationContext(), "Please Select Suggestion", Toast.LENGTH_LONG).show();
                } else {
                    if (suggestionText != null && !suggestionText.isEmpty()) {
                        submitSuggestion(suggestionText, selectedSuggestion);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please enter Suggest an edit..", Toast.LENGTH_LONG).show();

                    }
                }
            }
        });
    }


    @Override


    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // Echoes the chosen label in a short toast and stores nothing, since submit reads the
        // spinner directly.
        if (spinner.getId() == R.id.sug) {
            Toast.makeText(getApplicationContext(), "" + suggestions[position],
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
