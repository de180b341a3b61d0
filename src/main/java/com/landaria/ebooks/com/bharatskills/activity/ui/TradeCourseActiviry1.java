/*
 * Lets the user pick a scheme from a fixed list, then a trade fetched from a server for that
 * scheme, and then opens a video list for that trade. onCreate hides the trade step and fills the
 * first spinner (languageSpinner, view id language) with a hint plus three schemes. Picking a
 * scheme calls loadTrades, which POSTs through Volley and fills the parallel tradeNames/tradeIds
 * lists before showing and binding the second spinner (courseSpinner, view id course). Submit
 * turns the trade spinner position into an id by skipping the hint row and passes it on as the
 * "tradeid" extra.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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
import com.landaria.ebooks.Youtube.YouTubeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item listener for both spinners; onItemSelected tells them apart by view id.
 */
public class TradeCourseActiviry1 extends Activity implements AdapterView.OnItemSelectedListener {


    /**
     * Text of the current trade spinner entry; submit compares it with the hint text to decide
     * whether a trade was really chosen.
     */
    String selectedTrade;

    Spinner courseSpinner,languageSpinner;
    /**
     * Text of the current scheme entry; it is also the value sent to the server as the scheme and
     * the language parameter.
     */
    String selectedCourse;

    ArrayList<String> courseNames = new ArrayList<>();
    ArrayList<String> tradeNames = new ArrayList<>();
    ArrayList<String> courseNamesId = new ArrayList<>();

    ArrayList<String> tradeNamesId = new ArrayList<>();
    /**
     * Parallel to tradeNames but shifted by one, because tradeNames starts with the hint. With
     * three trades, tradeNames has 4 entries and tradeIds has 3, and tradeIds[i] belongs to
     * tradeNames[i + 1].
     */
    ArrayList<String> tradeIds = new ArrayList<>();
    /**
     * Reassigned by each getDropDownView call in both adapters, so it only ever refers to the last
     * drop-down row built.
     */
    TextView dropDownText;

    ImageView backButton,languageImage,courseImage;
    Button submitButton;

    private ProgressDialog progressDialog;
    View separatorView;

    /**
     * Builds a new adapter over tradeNames on each successful load, so the spinner shows the names
     * just parsed.
     */
    private void setupTradeSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, tradeNames) {
            @Override
            public boolean isEnabled(int position){
                // Disabling position 0 keeps the hint row from being picked in the drop-down,
                // although it is still the starting selection.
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

                // Both branches set a colour because drop-down rows can be recycled; without the
                // black branch, a row reused from the hint position would stay gray.
                if (position == 0) {
                    // Set the hint text color gray
                    dropDownText.setTextColor(Color.GRAY);
                } else {
                    dropDownText.setTextColor(Color.BLACK);
                }
                return view;
            }

        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        // The listener is attached after the adapter so that selections in this spinner reach the
        // course branch of onItemSelected.
        courseSpinner.setAdapter(spinnerArrayAdapter);
        courseSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Creates a new dialog on each call and stores it in the field; the request callbacks cancel
     * whichever dialog the field holds when they run.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        //this is where u set the dialog message
        progressDialog.setMessage("Please wait...");
        //setting the dialog cancelable false
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it before the response or the error callback
        // closes it.
        progressDialog.setCancelable(false);
        //show the progressdialog 
        progressDialog.show();

    }


    /**
     * Both lists are cleared together before the hint is added, so repeated course choices neither
     * pile up entries nor shift the name/id pairing. Submit waits for the new trades.
     */
    private void loadTrades(final String language) {
        tradeNames.clear();
        tradeIds.clear();

        tradeNames.add("Select Trade");
        submitButton.setEnabled(false);

        showProgress();
        // The scheme goes into the query string here and again as the "language" form field in
        // getParams.
        String url = "https://courses.example/portal/tradeslist.php?scheme=" +language;
        try {
            StringRequest postrequest = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is closed before parsing so it also goes away when
                                // parsing throws.
                                progressDialog.cancel();
                                Log.e("url", "" + url);

                                JSONObject jsonObject = new JSONObject(response);
                                int httpStatus = jsonObject.getInt("httpStatus");
                                // Any other status changes nothing: the trade spinner stays
                                // hidden, submit stays disabled and tradeNames holds only the
                                // hint.
                                if (httpStatus == 200) {
                                    JSONObject resultJsonObject = jsonObject.getJSONObject("result");
                                    JSONArray tradelist = resultJsonObject.getJSONArray("tradelist");
                                    // Each entry needs string fields "name" and "id"; if one is
                                    // missing, getString throws and the catch below runs with only
                                    // part of the list added and the spinner not bound.
                                    for (int i = 0; i < tradelist.length(); i++) {
                                        JSONObject jsonObject1 = tradelist.getJSONObject(i);
                                        String name = jsonObject1.getString("name");
                                        String id = jsonObject1.getString("id");
                                        // Id and name are appended in the same pass, which keeps
                                        // index i of tradeIds paired with index i + 1 of
                                        // tradeNames.
                                        tradeIds.add(id);

                                        tradeNames.add(name);

                                    }
                                    courseSpinner.setEnabled(true);
                                    submitButton.setEnabled(true);
                                    separatorView.setVisibility(View.VISIBLE);
                                    courseImage.setVisibility(View.VISIBLE);
                                    courseSpinner.setVisibility(View.VISIBLE);
                                    submitButton.setEnabled(true);
                                    // Runs only after both lists are complete, so the new adapter
                                    // never shows a name that has no id.
                                    setupTradeSpinner();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed or unexpected JSON is reported with the same network
                                // message as a failed request.
                                Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // On failure the dialog is closed and the lists keep only the hint, so
                            // submit stays disabled from the earlier clear.
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                        }
                    }) {
                @Override
                public String getBodyContentType() {
                    // Sends the body form-encoded so that the map from getParams is written as
                    // form fields.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("language", language);
                    return params;
                }
            };
            // Queued on the request queue obtained from MyApplication; the result arrives later
            // through the callbacks above, so loadTrades returns before the lists are filled.
            MyApplication.getInstance().addToRequestQueue(postrequest, "postrequest");
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Appends the fixed scheme list, with the hint at index 0, and shows the first spinner that
     * onCreate has just hidden.
     */
    private void setupCourses() {

        courseNames.add("Select Course");
        courseNames.add("CTS");
        courseNames.add("CITS");
        courseNames.add("ATS");


        languageSpinner.setVisibility(View.VISIBLE);
        languageImage.setVisibility(View.VISIBLE);

        languageSpinner.setEnabled(true);

        setupCourseSpinner();
    }

    /**
     * Same hint rules as the trade adapter, but over courseNames and bound to languageSpinner.
     */
    private void setupCourseSpinner() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, courseNames) {
            @Override
            public boolean isEnabled(int position){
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
                    // Set the hint text color gray
                    dropDownText.setTextColor(Color.GRAY);
                } else {
                    dropDownText.setTextColor(Color.BLACK);
                }
                return view;
            }

        };
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        languageSpinner.setAdapter(spinnerArrayAdapter);
        languageSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trainer_other);

        courseSpinner = findViewById(R.id.course);
        languageSpinner = findViewById(R.id.language);

        submitButton = findViewById(R.id.submit);
        courseImage = findViewById(R.id.img_course);
        languageImage = findViewById(R.id.img_language);


        backButton = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        title.setText("YouTube Videos");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        separatorView = findViewById(R.id.view2);

        // The whole trade step stays hidden and submit stays disabled until loadTrades gets a 200
        // response.
        languageSpinner.setVisibility(View.GONE);
        courseSpinner.setVisibility(View.GONE);
        languageImage.setVisibility(View.GONE);
        courseImage.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        submitButton.setEnabled(false);
        setupCourses();


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hint rows are detected by their text, so these strings must match the hint
                // entries added to the lists exactly.
                if(selectedCourse.equals("Select Course")){
                    Toast.makeText(getApplicationContext(),"Please Select Course",Toast.LENGTH_LONG).show();
                }else if(selectedTrade.equals("Select Trade")){
                    Toast.makeText(getApplicationContext(),"Please Select Trade",Toast.LENGTH_LONG).show();
                }else {
                    Log.e("sfsd","fdsf");

                    // The trade spinner position minus one skips the hint. Picking the third row
                    // (position 2) reads tradeIds.get(1), the id of the second trade. Position 0
                    // is already rejected by the check above, so the index is never -1.
                    int selectedPosition= courseSpinner.getSelectedItemPosition();
                    String tradeId = tradeIds.get(selectedPosition-1);
                    Intent intent = new Intent(TradeCourseActiviry1.this, YouTubeList.class);
                    // The chosen trade id is passed to the next screen under the key "tradeid".
                    intent.putExtra("tradeid",tradeId);

                    startActivity(intent);
                }

            }
        });

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both views registered with this listener are spinners, so the cast holds for every call
        // this screen produces.
        Spinner spinner = (Spinner) parent;

        // The spinner with id language holds the schemes, and the one with id course holds the
        // trades.
        if (spinner.getId() == R.id.language) {
            selectedCourse = courseNames.get(position);

            // Selecting the hint, including the spinner's starting selection, loads nothing; each
            // real scheme pick reloads the trade list.
            if (!selectedCourse.equals("Select Course")) {

                loadTrades(selectedCourse);
            }
        } else if (spinner.getId() == R.id.course) {

            // Positions line up with tradeNames because the trade adapter is built directly over
            // that list.
            selectedTrade = tradeNames.get(position);

            if (!selectedTrade.equals("Select Trade")) {

            }


        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }




}
