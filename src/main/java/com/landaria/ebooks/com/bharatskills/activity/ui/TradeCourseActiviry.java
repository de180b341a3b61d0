/*
 * Lets the user pick a course scheme and then a trade, and opens AtsCtsCits with the chosen
 * trade's id. onCreate hides both pickers, fills the course list from fixed labels and wires the
 * buttons. Choosing a course in onItemSelected calls loadTrades, which POSTs the course label as
 * the scheme; on a 200 reply it rebuilds the trade adapter from the returned list and enables
 * submit. Both name lists keep a prompt at index 0 while tradeIds has none, so each trade's id
 * sits one index below its name, and submit relies on that offset.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives selections from both spinners and tells them apart by view id.
 */
public class TradeCourseActiviry extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * tradeSpinner is bound to R.id.course and courseSpinner to R.id.language. onItemSelected
     * matches on those ids, so this pairing must stay consistent.
     */
    Spinner tradeSpinner, courseSpinner;
    private ProgressDialog progressDialog;
    Button submitButton;

    ImageView tradeImage, courseImage;
    View dividerView;
    ImageView backButton;
    TextView dropDownText;
    /**
     * courseNames and tradeNames back the adapters and start with a prompt. tradeIds holds only
     * server ids, appended in step with tradeNames.
     */
    ArrayList<String> courseNames = new ArrayList<>();
    ArrayList<String> tradeNames = new ArrayList<>();
    ArrayList<String> modules = new ArrayList<>();

    ArrayList<String> semisters = new ArrayList<>();
    ArrayList<String> tradeIds = new ArrayList<>();


    /**
     * Labels of the current selections, set in onItemSelected and compared with the prompt texts
     * on submit.
     */
    String selectedCourse, selectedTrade;


    /**
     * A new adapter is built over tradeNames after each successful load, so the spinner shows the
     * list as just refilled. Position 0, the prompt, is disabled and grey.
     */
    private void setupTradeSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, tradeNames) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownText = (TextView) view;
                if (position == 0) {
                    dropDownText.setTextColor(android.graphics.Color.GRAY);
                } else {
                    dropDownText.setTextColor(android.graphics.Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        tradeSpinner.setAdapter(spinnerArrayAdapter);
        tradeSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Stores a new non-cancelable dialog in the shared field. The load callbacks close it by
     * cancelling whatever dialog the field holds.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * The list is reset to just the prompt before requesting, so switching course drops the old
     * trades, and submit waits for the new ones. The scheme is sent both in the query and as the
     * "language" field.
     */
    private void loadTrades(final String scheme) {

        tradeNames.clear();
        tradeIds.clear();
        tradeNames.add("Select Trade");
        submitButton.setEnabled(false);
        showProgressDialog();

        Log.e("lan", "" + scheme);

        // For example, choosing "CTS" requests this URL with scheme=CTS and also posts
        // language=CTS.
        String url = "https://exam-portal.example/bharatskills/tradeslist.php?scheme=" + scheme;
        Log.e("url", "" + url);
        try {
            StringRequest volleyRequest;

            volleyRequest = new StringRequest(Request.Method.POST,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject;
                    try {
                        // Cancelled before parsing, so the dialog closes even on a malformed body.
                        progressDialog.cancel();
                        jsonObject = new JSONObject(response);

                        // Any other status closes the dialog and changes nothing else, so submit
                        // stays disabled and the list holds only the prompt.
                        if (jsonObject.getInt("httpStatus") == 200) {

                            JSONObject responseObject = jsonObject.getJSONObject("result");
                            JSONArray tradeArray = responseObject.getJSONArray("tradelist");

                            // Each entry adds its id and its name in the same pass, so tradeIds[i]
                            // pairs with tradeNames[i + 1]. Entries {7, Fitter} and {9, Welder}
                            // give names [Select Trade, Fitter, Welder] and ids [7, 9].
                            for (int i = 0; i < tradeArray.length(); i++) {
                                JSONObject jsonObject1 = tradeArray.getJSONObject(i);

                                String tradeName = jsonObject1.getString("name");
                                String id = jsonObject1.getString("id");
                                tradeIds.add(id);

                                tradeNames.add(tradeName);
                            }


                            // The trade spinner, its icon and the divider are revealed only once a
                            // list has arrived.
                            tradeSpinner.setEnabled(true);
                            submitButton.setEnabled(true);
                            dividerView.setVisibility(View.VISIBLE);
                            tradeImage.setVisibility(View.VISIBLE);
                            tradeSpinner.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);

                            setupTradeSpinner();


                        }

                    } catch (final JSONException e) {
                        // On a malformed or incomplete body, entries read before the bad one stay
                        // in the lists. The adapter is not rebuilt, and submit stays disabled.
                        Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();

                        e.printStackTrace();


                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("language", scheme);
                    Log.e("language", "" + scheme);
                    return params;
                }

            };
            MyApplication.getInstance().addToRequestQueue(volleyRequest,
                    "postrequest");
        } catch (final Exception e) {
        }


    }

    /**
     * Called once from onCreate. The labels double as the scheme values loadTrades sends, and
     * index 0 is the prompt.
     */
    private void populateCourses() {
        courseNames.add("Select Course");
        courseNames.add("CTS");
        courseNames.add("CITS");
        courseNames.add("ATS");


        courseSpinner.setVisibility(View.VISIBLE);
        courseImage.setVisibility(View.VISIBLE);
        courseSpinner.setEnabled(true);

        setupCourseSpinner();
    }

    private void setupCourseSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, courseNames) {
            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownText = (TextView) view;
                if (position == 0) {
                    dropDownText.setTextColor(android.graphics.Color.GRAY);
                } else {
                    dropDownText.setTextColor(android.graphics.Color.BLACK);
                }
                return view;
            }
        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        courseSpinner.setAdapter(spinnerArrayAdapter);
        courseSpinner.setOnItemSelectedListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.trainer_other);

        tradeSpinner = findViewById(R.id.course);
        courseSpinner = findViewById(R.id.language);

        submitButton = findViewById(R.id.submit);
        tradeImage = findViewById(R.id.img_course);
        courseImage = findViewById(R.id.img_language);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        dividerView = findViewById(R.id.view2);

        // Everything starts hidden with submit disabled. populateCourses then reveals only the
        // course picker, and the trade picker appears after a successful load.
        courseSpinner.setVisibility(View.GONE);
        tradeSpinner.setVisibility(View.GONE);
        courseImage.setVisibility(View.GONE);
        tradeImage.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        submitButton.setEnabled(false);

        populateCourses();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit is enabled only after a trade list has loaded, which follows a course
                // choice, so selectedCourse is set by the time this runs.
                if (selectedCourse.equals("Select Course")) {
                    Toast.makeText(getApplicationContext(), "Please Select Course", Toast.LENGTH_LONG).show();
                } else {
                    if (selectedTrade.equals("Select Trade")) {
                        Toast.makeText(getApplicationContext(), "Please Select Trade", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("sfsd", "fdsf");
                        // Shifts the position by one to skip the prompt. With Welder at position
                        // 2, the id taken is tradeIds.get(1), which is 9 in the example above.
                        int position = tradeSpinner.getSelectedItemPosition();
                        String tradeId = tradeIds.get(position - 1);
                        Intent intent = new Intent(TradeCourseActiviry.this, AtsCtsCits.class);
                        intent.putExtra("tradeid", tradeId);
                        startActivity(intent);
                    }
                }


            }
        });


    }

    @Override


    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        // Each real course choice starts a new trade load, which clears the earlier trade list
        // before the request goes out.
        if (spinner.getId() == R.id.language) {
            selectedCourse = courseNames.get(position);
            if (!selectedCourse.equals("Select Course")) {
                loadTrades(selectedCourse);
            }

        } else if (spinner.getId() == R.id.course) {
            // Only records the trade label; the id lookup waits until submit.
            selectedTrade = tradeNames.get(position);
            if (!selectedTrade.equals("Select Trade")) {


            }
        }


    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
