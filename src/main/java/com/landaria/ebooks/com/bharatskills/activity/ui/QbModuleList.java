/*
 * Walks the user through four dependent dropdowns (semester/year, module, level and language) for
 * the trade passed in the "topics" extra, then opens QuestionBankList with the choices. onCreate
 * hides every row and calls loadSemesters. Each load sends a form-encoded POST through the shared
 * Volley queue. Its success callback fills a list that starts with a hint entry, shows that row
 * and binds a new adapter. onItemSelected serves all four spinners: it records the pick and,
 * unless the pick is the hint, starts the next load using the earlier picks held in fields. The
 * submit button checks the picks in chain order before launching.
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
import com.landaria.ebooks.QuestionBankList;
import com.landaria.ebooks.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QbModuleList extends Activity implements AdapterView.OnItemSelectedListener {

    /**
     * The field names do not match the view ids: semesterSpinner is R.id.language, moduleSpinner
     * is R.id.course, levelSpinner is R.id.sem and languageSpinner is R.id.lannew. onItemSelected
     * dispatches on these ids.
     */
    Spinner   semesterSpinner,moduleSpinner,levelSpinner,languageSpinner;

    /**
     * Each list holds its hint text at index 0, followed by the server values in response order. A
     * spinner position is therefore the list index that onItemSelected reads.
     */
    ArrayList<String> semesters = new ArrayList<String>();
    ArrayList<String> modules = new ArrayList<>();
    ArrayList<String> levels = new ArrayList<>();
    ArrayList<String> unusedItems = new ArrayList<String>();
    ArrayList<String> unusedItems2 = new ArrayList<String>();
    ArrayList<String> languages = new ArrayList<>();
    /**
     * Each showProgressDialog call replaces this reference. The request callbacks cancel whichever
     * dialog the field refers to when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * Scratch reference shared by all four adapters. It is used only inside getDropDownView to
     * colour the row being built.
     */
    TextView dropDownTextView;
    /**
     * The icons pair with rows as follows: languageImage is revealed with the semester spinner,
     * courseImage with module, semImage with level and lanImage with language. backButton closes
     * the screen.
     */
    ImageView backButton,lanImage,courseImage,semImage,languageImage;
    /**
     * moduleSeparator is revealed with the module row, and levelSeparator with the level row.
     */
    View moduleSeparator,levelSeparator;

    /**
     * The picks stay null until their spinner reports a selection. selectedTopic comes from the
     * launching intent. It is sent as "trade" by the semester, module and level loads and as
     * "topic" by the language load.
     */
    String selectedSemester,selectedModule,selectedLevel,selectedLanguage,selectedTopic;
    Button submitButton;

    /**
     * Binds a new adapter over the modules list. Row 0 (the hint) is drawn gray and cannot be
     * clicked in the drop-down. A spinner can still report position 0 as selected when an adapter
     * is bound, so onItemSelected ignores the hint text.
     */
    private void setupModuleSpinner(){

        //Register the adapter with the spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, modules) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                // super builds the row from R.layout.spinner_item. The cast relies on that
                // layout's root being a TextView.
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    dropDownTextView.setTextColor(Color.GRAY);
                } else {
                    dropDownTextView.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // Affects only the drop-down list. The closed spinner still shows row 0 as its
                // current item until the user picks something else.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        //set the dropdown style
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        //register the spinner with the adapter
        moduleSpinner.setAdapter(spinnerArrayAdapter);
        // The activity listens to all four spinners and tells them apart by view id in
        // onItemSelected.
        moduleSpinner.setOnItemSelectedListener(this);

    }
    /**
     * The dialog is not cancelable, so back-press cannot close it. Only the request callbacks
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
     * Fetches the modules for one semester of selectedTopic. The response is expected as
     * {httpStatus, result:{modlist:[{modules:...}]}}. On success the module row appears with a
     * fresh adapter.
     */
    private void loadModules(final String sem) {


        // Resetting before the request means a second semester pick replaces the previous modules
        // instead of appending to them.
        modules.clear();
        modules.add("Select Module");

        showProgressDialog();
        try {
            String tag_json_obj = "postrequest";

            String url = "https://www.nimionlineadmission.in/bharatskills/modules.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                // The dialog is cancelled before parsing, so it closes on every
                                // path through this listener, including a JSON error.
                                progressDialog.cancel();
                                JSONObject baseObject = new JSONObject(response);

                                // httpStatus is a field inside the JSON body, not the HTTP status.
                                // Volley only calls onResponse for a successful HTTP reply, and
                                // the server can still report failure here.
                                int httpStatus = baseObject.getInt("httpStatus");
                                if (httpStatus == 200) {//success loading

                                    JSONObject resultObject = baseObject.getJSONObject("result");
                                    JSONArray list = resultObject.getJSONArray("modlist");

                                    // Example: modlist [{"modules":"M1"},{"modules":"M2"}] leaves
                                    // modules as [Select Module, M1, M2], so spinner position 2
                                    // means M2.
                                    for (int k = 0; k < list.length(); k++) {

                                        JSONObject objectList = list.getJSONObject(k);
                                        String moduleName = objectList.getString("modules");
                                        modules.add(moduleName);

                                    }
                                    // The module row has been GONE since onCreate. It becomes
                                    // visible only after the first successful module load.
                                    moduleSpinner.setEnabled(true);
                                    moduleSeparator.setVisibility(View.VISIBLE);
                                    courseImage.setVisibility(View.VISIBLE);
                                    moduleSpinner.setVisibility(View.VISIBLE);
                                    // A new adapter is built so the spinner picks up the items
                                    // just added to the list.
                                    setupModuleSpinner();

                                }
                                else{
                                    // On a non-200 status the list holds only the hint and the row
                                    // keeps its previous state.
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                    // Shows Volley's error text directly to the user and closes the dialog.
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    // Form-encoded content type, matching the key/value map returned by getParams() below.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                // Volley form-encodes this map as the request body. sem is captured when
                // loadModules is called, while selectedTopic is read when Volley builds the body.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("sem", sem);
                    params.put("trade",selectedTopic);


                    return params;
                }

            };

            MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        }
        catch (Exception e)
        {

        }

    }
    /**
     * Fetches languages for the chosen semester, module and level. The response is expected as
     * result.languages[].languages. Unlike the other loads, it binds the spinner before the
     * request, then closes the dialog only after the outcome is handled.
     */
    private void loadLanguages(final String sem,final String module, final String level) {


        // The field is set to a new list object here, and setupLanguageSpinner binds this same
        // object at once, so languages.get(position) in onItemSelected reads the list the spinner
        // shows, even when this load fails.
        languages = new ArrayList<String>();
        languages.clear();
        languages.add("Select Language");
        // Binding right away drops any earlier language choices from the spinner. Only the hint
        // remains until the response arrives.
        setupLanguageSpinner();

        showProgressDialog();
        try {
            String tag_json_obj = "postrequest";

            String url = "https://www.nimionlineadmission.in/qb/qbapp/language.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                // Logs the raw response body at error level before parsing.
                                Log.e("response","dfdgdfgf" +response);
                                JSONObject baseObject = new JSONObject(response);

                                int httpStatus = baseObject.getInt("httpStatus");
                                if (httpStatus == 200) {//success loading

                                    JSONObject resultObject = baseObject.getJSONObject("result");
                                    JSONArray list = resultObject.getJSONArray("languages");

                                    for (int k = 0; k < list.length(); k++) {

                                        JSONObject objectList = list.getJSONObject(k);
                                        String languageName = objectList.getString("languages");
                                        languages.add(languageName);

                                    }
                                    // The language row and its icon become visible only on a 200
                                    // status. Before the first success they stay GONE.
                                    languageSpinner.setEnabled(true);
                                    languageSpinner.setVisibility(View.VISIBLE);
                                    lanImage.setVisibility(View.VISIBLE);
                                    // Rebinds because the adapter bound at the start of
                                    // loadLanguages was not told about the added items. The new
                                    // adapter reads the filled list.
                                    setupLanguageSpinner();
                                    progressDialog.cancel();

                                }
                                else{
                                    Log.e("response","dfdgdfgf" );
                                    progressDialog.cancel();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Shows the JSON exception text, not a fixed message.
                                Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                                progressDialog.cancel();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();

                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    // Here the trade is sent under the key "topic", while the other loads use
                    // "trade".
                    Map<String, String> params = new HashMap<>();
                    params.put("sem", sem);
                    params.put("module", module);
                    params.put("topic", selectedTopic);
                    params.put("level", level);

                    return params;
                }

            };

            MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        }
        catch (Exception e)
        {
            Log.e("response","dfdgdfgf" );
        }

    }

    /**
     * Fetches the levels for a semester and module pair. The response is expected as
     * result.levellist[].levels. On success the level row appears with a fresh adapter.
     */
    private void loadLevels(final String sem,final String module) {


        // Reset to the hint so that repeated module picks replace the previous levels.
        levels.clear();
        levels.add("Select Level");

        showProgressDialog();
        try {
            String tag_json_obj = "postrequest";

            String url = "https://www.nimionlineadmission.in/bharatskills/levels.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                // Cancelled first, as in loadModules, so parse failures also close
                                // the dialog.
                                progressDialog.cancel();
                                JSONObject baseObject = new JSONObject(response);

                                int httpStatus = baseObject.getInt("httpStatus");
                                // On a non-200 status, or when parsing fails, this load shows no
                                // message. The level row keeps its previous state.
                                if (httpStatus == 200) {//success loading

                                    JSONObject resultObject = baseObject.getJSONObject("result");
                                    JSONArray list = resultObject.getJSONArray("levellist");

                                    for (int k = 0; k < list.length(); k++) {

                                        JSONObject objectList = list.getJSONObject(k);
                                        String levelName = objectList.getString("levels");
                                        // Example: levellist [{"levels":"Basic"}] gives levels =
                                        // [Select Level, Basic].
                                        levels.add(levelName);

                                    }
                                    // The level row, its separator and its icon are revealed
                                    // together the first time levels arrive.
                                    levelSpinner.setEnabled(true);
                                    levelSeparator.setVisibility(View.VISIBLE);
                                    levelSpinner.setVisibility(View.VISIBLE);
                                    semImage.setVisibility(View.VISIBLE);
                                    setupLevelSpinner();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();

                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("sem", sem);
                    params.put("module", module);
                    params.put("trade",selectedTopic);

                    return params;
                }

            };

            MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        }
        catch (Exception e)
        {

        }

    }

    /**
     * The first step in the chain, called once from onCreate with the trade from the intent. It
     * expects result.semlist[].sem. Every failure path closes the dialog and shows the same retry
     * message.
     */
    private void loadSemesters(final String trade)
    {
        // The dialog is shown before the list is reset. Each exit path in the callbacks cancels
        // it.
        showProgressDialog();
        semesters.clear();
        semesters.add("Select Semester/Year");

        try {
            String tag_json_obj = "postrequest";

            String url = "https://www.nimionlineadmission.in/bharatskills/sem.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                JSONObject baseObject = new JSONObject(response);

                                int httpStatus = baseObject.getInt("httpStatus");
                                if (httpStatus == 200) {//success loading

                                    JSONObject resultObject = baseObject.getJSONObject("result");
                                    JSONArray list = resultObject.getJSONArray("semlist");

                                    for (int k = 0; k < list.length(); k++) {

                                        JSONObject objectList = list.getJSONObject(k);
                                        String semesterName = objectList.getString("sem");
                                        // Example: semlist [{"sem":"All"},{"sem":"1"}] gives
                                        // semesters = [Select Semester/Year, All, 1]. "All" is
                                        // later mapped to an empty string on submit.
                                        semesters.add(semesterName);

                                    }
                                    // On success the dialog is cancelled only after the list is
                                    // filled, then the semester row is shown and bound.
                                    progressDialog.cancel();
                                    semesterSpinner.setVisibility(View.VISIBLE);
                                    languageImage.setVisibility(View.VISIBLE);
                                    semesterSpinner.setEnabled(true);
                                    setupSemesterSpinner();

                                }
                                else{
                                    progressDialog.cancel();
                                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Please try again", Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    // This request sends only the trade. Semester is the root of the selection
                    // chain.
                    params.put("trade", trade);
                    return params;
                }

            };

            MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        }
        catch (Exception e)
        {

        }


    }

    /**
     * Same hint-row adapter as setupModuleSpinner, over the semesters list.
     */
    private void setupSemesterSpinner(){

        //Register the adapter with the spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, semesters) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    dropDownTextView.setTextColor(Color.GRAY);
                } else {
                    dropDownTextView.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        //set the dropdown style
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        //register the spinner with the adapter
        semesterSpinner.setAdapter(spinnerArrayAdapter);
        semesterSpinner.setOnItemSelectedListener(this);

    }
    /**
     * Same hint-row adapter as setupModuleSpinner, over the levels list.
     */
    private void setupLevelSpinner(){

        //Register the adapter with the spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, levels) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    dropDownTextView.setTextColor(Color.GRAY);
                } else {
                    dropDownTextView.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        //set the dropdown style
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        //register the spinner with the adapter
        levelSpinner.setAdapter(spinnerArrayAdapter);
        levelSpinner.setOnItemSelectedListener(this);

    }


    /**
     * Same hint-row adapter, over whatever list the languages field refers to at the moment of the
     * call.
     */
    private void setupLanguageSpinner(){

        //Register the adapter with the spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, languages) {
            @Override
            public View getDropDownView(int position, View convertView,ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    dropDownTextView.setTextColor(Color.GRAY);
                } else {
                    dropDownTextView.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be used for hint
                    return false;
                } else {
                    return true;
                }
            }
        };

        //set the dropdown style
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);

        //register the spinner with the adapter
        languageSpinner.setAdapter(spinnerArrayAdapter);
        languageSpinner.setOnItemSelectedListener(this);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbmodule);

        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry a "topics" extra; QuestionTradeList supplies it.
        // If the intent has no extras, getExtras returns null and this line throws.
        selectedTopic = bundle.getString("topics");
        moduleSpinner = (Spinner)findViewById(R.id.course);
        semesterSpinner = (Spinner)findViewById(R.id.language);
        levelSpinner = (Spinner)findViewById(R.id.sem);
        submitButton = (Button)findViewById(R.id.submit);
        courseImage =(ImageView) findViewById(R.id.img_course);
        languageImage =(ImageView) findViewById(R.id.img_language);
        backButton = (ImageView) findViewById(R.id.back);
        languageSpinner = (Spinner)findViewById(R.id.lannew);
        lanImage= (ImageView) findViewById(R.id.lan);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();

            }
        });

        semImage = (ImageView) findViewById(R.id.img_sem);
        levelSeparator = findViewById(R.id.view3);
        moduleSeparator = findViewById(R.id.view2);
        // Every row starts hidden. Each is revealed by its load's success callback in chain order:
        // semester, module, level, language.
        semesterSpinner.setVisibility(View.GONE);
        levelSpinner.setVisibility(View.GONE);
        moduleSpinner.setVisibility(View.GONE);
        languageImage.setVisibility(View.GONE);
        courseImage.setVisibility(View.GONE);
        semImage.setVisibility(View.GONE);
        moduleSeparator.setVisibility(View.GONE);
        levelSeparator.setVisibility(View.GONE);
        languageSpinner.setVisibility(View.GONE);
        lanImage.setVisibility(View.GONE);
        // Starts the chain. The later loads are triggered from onItemSelected as the user picks
        // values.
        loadSemesters(selectedTopic);

        submitButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Checks run in chain order, so the first missing pick decides the toast. null
                // means the spinner never reported a selection. Hint text means the hint is still
                // the current item.
                if(selectedSemester == null || selectedSemester.equals("Select Semester/Year")){
                    Toast.makeText(getApplicationContext(),"Please Select Semester/Year" ,Toast.LENGTH_LONG).show();
                }
                else if(selectedModule == null || selectedModule.equals("Select Module")){
                    Toast.makeText(getApplicationContext(),"Please Select Module" ,Toast.LENGTH_LONG).show();
                }
                else if(selectedLevel == null || selectedLevel.equals("Select Level")){
                    Toast.makeText(getApplicationContext(),"Please Select Level" ,Toast.LENGTH_LONG).show();
                }
                else if(selectedLanguage == null || selectedLanguage.equals("Select Language")){
                    Toast.makeText(getApplicationContext(),"Please Select Language" ,Toast.LENGTH_LONG).show();
                }
                else {
                    // "All" is sent as an empty string for semester, module and level, but not for
                    // language. The fields themselves are overwritten, so they hold "" until their
                    // spinner reports a new pick.
                    if(selectedSemester.equals("All")){selectedSemester = ""; }
                    if(selectedModule.equals("All")){selectedModule = ""; }
                    if(selectedLevel.equals("All")){selectedLevel = ""; }
                    Intent intent = new Intent(QbModuleList.this, QuestionBankList.class);
                    // QuestionBankList receives the extras "sem", "module", "level", "trade" and
                    // "lan".
                    intent.putExtra("sem", selectedSemester);
                    intent.putExtra("module", selectedModule);
                    intent.putExtra("level", selectedLevel);
                    intent.putExtra("trade",selectedTopic);
                    intent.putExtra("lan",selectedLanguage);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Handles all four spinners. Each branch reads its list at the given position and stores the
     * pick. A pick other than the hint starts the next load. Changing an earlier choice reloads
     * only the next list: the later picks keep their values until their spinners report again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        Spinner clickedSpinner = (Spinner)parent;

            // R.id.language is the semester spinner.
            if(clickedSpinner.getId() == R.id.language) {

                selectedSemester = semesters.get(position);



                if(!selectedSemester.equals("Select Semester/Year")){
                    loadModules(selectedSemester);
                }
            }
        // R.id.course is the module spinner. The level load also sends the semester stored
        // earlier.
        if(clickedSpinner.getId() == R.id.course) {

            selectedModule = modules.get(position);

            if(!selectedModule.equals("Select Module")){
                loadLevels(selectedSemester,selectedModule);
            }
        }
        // R.id.sem is the level spinner. It passes all three earlier picks to the language load.
        if(clickedSpinner.getId() == R.id.sem) {

            selectedLevel = levels.get(position);

            if(!selectedLevel.equals("Select Level")){
                loadLanguages(selectedSemester,selectedModule,selectedLevel);
            }
        }
        // R.id.lannew is the language spinner, the end of the chain. The pick is only stored for
        // submit.
        if(clickedSpinner.getId() == R.id.lannew) {

            selectedLanguage = languages.get(position);



        }

    }
    /**
     * Nothing to reset. A spinner with no selection leaves its stored pick unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
