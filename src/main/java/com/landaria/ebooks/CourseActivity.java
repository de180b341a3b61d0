/*
 * Walks the user through three dependent choices, language, then course, then semester, and opens
 * the Ebook list for the chosen set. onCreate hides every row and calls loadLanguages. Picking a
 * language in onItemSelected calls loadCourses, picking a course calls loadSemesters, and the
 * submit button calls loadTopics once no choice is still a prompt. Each loader queues a Volley
 * request through MyApplication. When the JSON body reports httpStatus 200, the loader fills its
 * list, reveals its spinner row and rebuilds that spinner's adapter, so a row appears only after
 * its request has answered.
 */
package com.landaria.ebooks;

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
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener instance serves all three spinners; onItemSelected tells them apart by view id.
 */
public class CourseActivity extends Activity implements AdapterView.OnItemSelectedListener {
/**
 * Shared by all three adapters and overwritten on every drop-down row drawn, so it only ever holds
 * the last row rendered.
 */
TextView dropDownText;
/**
 * Each spinner list keeps its prompt string at index 0, so a spinner position is also a list
 * index; the adapters wrap these same list objects.
 */
ArrayList<String> languageList = new ArrayList<>();
ArrayList<String> courseList = new ArrayList<>();
ArrayList<String> semesterList = new ArrayList<>();
/**
 * Parallel lists: index i of titleList and urlList come from the same Topics entry, and Ebook
 * relies on that pairing.
 */
ArrayList<String> titleList = new ArrayList<>();
ArrayList<String> urlList = new ArrayList<>();
Spinner languageSpinner;
Spinner courseSpinner;
Spinner semesterSpinner;
ImageView languageImage;
ImageView courseImage;
ImageView semesterImage;
Button submitButton;
/**
 * Hold the text last chosen in each spinner, including the prompt string when position 0 is
 * selected; the submit handler compares against those prompts.
 */
String selectedLanguage;
String selectedCourse;
String selectedSemester;
/**
 * Each loader except loadTopics puts a new dialog here, and that loader's response or error
 * handler cancels whatever this field holds at that moment.
 */
private ProgressDialog progressDialog;
ImageView backButton;

View semesterDivider;
View courseDivider;

/**
 * Builds a fresh adapter over courseList each time courses arrive, replacing the previous one.
 */
private void setupCourseSpinner() {
    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, courseList) {
        @Override
        public boolean isEnabled(int position) {
            // The prompt row can't be picked from the drop-down, though it is still what the
            // spinner shows before any choice.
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
            // Both colours are set explicitly because drop-down views are recycled; a reused
            // prompt row would otherwise keep its grey text on a real entry.
            if (position == 0) {

                dropDownText.setTextColor(Color.GRAY);
            } else {

                dropDownText.setTextColor(Color.BLACK);
            }
            return view;
        }
    };
    // The drop-down rows use the same spinner_item layout as the closed spinner.
    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
    courseSpinner.setAdapter(spinnerArrayAdapter);
    courseSpinner.setOnItemSelectedListener(this);
}


/**
 * Not cancelable, so Back can't close it; only the cancel() calls in the loaders' handlers remove
 * it.
 */
private void showProgressDialog() {

    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Please wait...");
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(false);
    progressDialog.show();
}

/**
 * Clearing both lists first stops a second submit from appending to the previous results; unlike
 * the other loaders, this one shows no progress dialog.
 */
private void loadTopics(final String language, final String course, final String semester) {
    titleList.clear();
    urlList.clear();

    try {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://www.ebook-portal.example/titles.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    Log.e("Response", "" + response);
                    final JSONObject jsonObject = new JSONObject(response);

                    // Only an httpStatus of 200 in the body opens the next screen. Any other value
                    // does nothing, and a malformed body shows the error.
                    if (jsonObject.getInt("httpStatus") == 200) {
                        // Expects a body like
                        // {"httpStatus":200,"result":{"Topics":[{"title":"...","url":"..."}]}}; a
                        // missing key throws JSONException and lands in the toast below.
                        JSONArray topics = jsonObject.getJSONObject("result").getJSONArray("Topics");
                        for (int i = 0; i < topics.length(); i++) {
                            JSONObject valueObject = topics.getJSONObject(i);
                            String title = valueObject.getString("title");
                            // replace removes every ".pdf" occurrence, not just a suffix: "Unit
                            // 1.pdf" becomes "Unit 1".
                            title = title.replace(".pdf", "");
                            String url = valueObject.getString("url");
                            titleList.add(title);
                            urlList.add(url);

                        }

                        // The extra keys "title", "url", "languages", "courses" and "semesters"
                        // are the ones Ebook reads.
                        Intent intent;
                        intent = new Intent(CourseActivity.this, Ebook.class);
                        Log.e("name", "" + titleList);
                        intent.putStringArrayListExtra("title", titleList);
                        intent.putStringArrayListExtra("url", urlList);
                        intent.putExtra("languages", language);
                        intent.putExtra("courses", course);
                        intent.putExtra("semesters", semester);
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other loaders, a malformed topics body is shown to the user as a
                    // toast with the exception text.
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            public String getBodyContentType() {
                // Volley form-encodes the map from getParams into the POST body, so the content
                // type is declared to match.
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("language", language);
                params.put("course", course);
                // The semester is sent under the key "sem", not "semester".
                params.put("sem", semester);

                return params;
            }
        };

        // All four loaders queue under the same tag "postrequest". An exception while building or
        // queueing is caught and dropped without any message.
        MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
    } catch (Exception e) {
    }
}


/**
 * Resets courseList to just its prompt, then posts the chosen language. On success it reveals the
 * course row and enables submit.
 */
private void loadCourses(final String language) {
    courseList.clear();
    courseList.add("Select Course");
    showProgressDialog();

    try {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://www.ebook-portal.example/course.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    // The dialog is cancelled before parsing, so a malformed body can't leave it
                    // on screen.
                    progressDialog.cancel();
                    final JSONObject jsonObject = new JSONObject(response);

                    // Any other httpStatus leaves the course row as it was, for example still
                    // hidden on the first attempt.
                    if (jsonObject.getInt("httpStatus") == 200) {
                        JSONArray course = jsonObject.getJSONObject("result").getJSONArray("Course");
                        for (int i = 0; i < course.length(); i++) {
                            JSONObject valueObject = course.getJSONObject(i);
                            String name = valueObject.getString("name");
                            // For {"Course":[{"name":"A"},{"name":"B"}]} the list becomes ["Select
                            // Course", "A", "B"].
                            courseList.add(name);
                        }

                        courseSpinner.setEnabled(true);

                        // Submit is first enabled here, so it can't be pressed before a language
                        // has produced a course list.
                        submitButton.setEnabled(true);
                        courseDivider.setVisibility(View.VISIBLE);
                        courseImage.setVisibility(View.VISIBLE);
                        courseSpinner.setVisibility(View.VISIBLE);

                        // The adapter is rebuilt only after the list is filled, so the spinner
                        // opens with all entries.
                        setupCourseSpinner();
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the user sees no message and the row stays
                    // hidden.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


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

                Map<String, String> params = new HashMap<>();

                params.put("language", language);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
    } catch (Exception e) {
    }
}

/**
 * Same flow for semesters, keyed by both language and course.
 */
private void loadSemesters(final String language, final String course) {
    // Re-seeded with the prompt on every course change, so semesters from a previous course don't
    // linger.
    semesterList.clear();
    semesterList.add("Select Semester");
    showProgressDialog();
    try {
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, "https://www.ebook-portal.example/sem.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    progressDialog.cancel();
                    final JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("httpStatus") == 200) {
                        // Reads the array "Sem" and each entry's "sem" field, where the other
                        // loaders read "name".
                        JSONArray semesters = jsonObject.getJSONObject("result").getJSONArray("Sem");
                        for (int i = 0; i < semesters.length(); i++) {
                            JSONObject valueObject = semesters.getJSONObject(i);
                            String sem = valueObject.getString("sem");
                            semesterList.add(sem);
                        }
                        // Only the semester row is revealed here; submit was already enabled by
                        // loadCourses.
                        semesterSpinner.setEnabled(true);
                        semesterDivider.setVisibility(View.VISIBLE);
                        semesterSpinner.setVisibility(View.VISIBLE);
                        semesterImage.setVisibility(View.VISIBLE);
                        setupSemesterSpinner();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

                Map<String, String> params = new HashMap<>();

                params.put("language", language);
                params.put("course", course);

                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
    } catch (Exception e) {
    }
}

/**
 * Doesn't clear languageList first; onCreate is its only caller. It sends a GET with no
 * parameters.
 */
private void loadLanguages() {
    languageList.add("Select Language");
    showProgressDialog();
    try {
        StringRequest volleyRequest = new StringRequest(Request.Method.GET, "https://www.ebook-portal.example/language.php", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                try {
                    progressDialog.cancel();
                    final JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getInt("httpStatus") == 200) {
                        JSONArray language = jsonObject.getJSONObject("result").getJSONArray("Language");
                        for (int i = 0; i < language.length(); i++) {
                            JSONObject languageObject = language.getJSONObject(i);
                            String languageName = languageObject.getString("name");
                            languageList.add(languageName);
                        }

                        // The language row becomes visible only on a 200 body, so on any failure
                        // the screen stays empty apart from submit and back.
                        languageSpinner.setVisibility(View.VISIBLE);
                        languageImage.setVisibility(View.VISIBLE);
                        languageSpinner.setEnabled(true);
                        setupLanguageSpinner();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        });

        // Queued under the same "postrequest" tag even though this request is a GET.
        MyApplication.getInstance().addToRequestQueue(volleyRequest, "postrequest");
    } catch (Exception e) {
    }

}

/**
 * Same pattern as setupCourseSpinner: the prompt row is disabled and grey, and the listener is
 * this activity.
 */
private void setupLanguageSpinner() {
    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, languageList) {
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

/**
 * Same pattern again for semesterList.
 */
private void setupSemesterSpinner() {
    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, semesterList) {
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

                dropDownText.setTextColor(Color.GRAY);
            } else {

                dropDownText.setTextColor(Color.BLACK);
            }
            return view;
        }
    };
    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
    semesterSpinner.setAdapter(spinnerArrayAdapter);
    semesterSpinner.setOnItemSelectedListener(this);
}


@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Every view is looked up before loadLanguages runs, since its handlers use these fields.
    setContentView(R.layout.course_layout);

    courseSpinner = findViewById(R.id.course);
    languageSpinner = findViewById(R.id.language);
    semesterSpinner = findViewById(R.id.sem);
    submitButton = findViewById(R.id.submit);
    courseImage = findViewById(R.id.img_course);
    languageImage = findViewById(R.id.img_language);
    backButton = findViewById(R.id.back);
    backButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    });
    semesterImage = findViewById(R.id.img_sem);
    semesterDivider = findViewById(R.id.view3);
    courseDivider = findViewById(R.id.view2);
    // Every row starts GONE; each loader reveals its own row only after a 200 response.
    languageSpinner.setVisibility(View.GONE);
    semesterSpinner.setVisibility(View.GONE);
    courseSpinner.setVisibility(View.GONE);
    languageImage.setVisibility(View.GONE);
    courseImage.setVisibility(View.GONE);
    semesterImage.setVisibility(View.GONE);
    courseDivider.setVisibility(View.GONE);
    semesterDivider.setVisibility(View.GONE);

    // Disabled until loadCourses succeeds.
    submitButton.setEnabled(false);


    loadLanguages();

    submitButton.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Checks run language, course, semester, so only the first unmet choice is reported:
            // with a language chosen and the course still on its prompt, the user sees "Please
            // Select Course".
            if (selectedLanguage.equals("Select Language")) {
                Toast.makeText(getApplicationContext(), "Please Select language", Toast.LENGTH_LONG).show();
            } else if (selectedCourse.equals("Select Course")) {
                Toast.makeText(getApplicationContext(), "Please Select Course", Toast.LENGTH_LONG).show();

            } else if (selectedSemester.equals("Select Semester")) {
                Toast.makeText(getApplicationContext(), "Please Select Semester", Toast.LENGTH_LONG).show();
            } else {
                Log.e("sfsd", "fdsf");
                loadTopics(selectedLanguage, selectedCourse, selectedSemester);
            }
        }
    });

}

@Override
public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    Spinner spinner = (Spinner) parent;
    // Dispatch is by view id because the same listener is attached to all three spinners.
    if (spinner.getId() == R.id.language) {
        selectedLanguage = languageList.get(position);
        // A prompt selection, such as position 0 shown when an adapter is set, is stored but
        // triggers no request.
        if (!(selectedLanguage.equals("Select Language"))) {
            loadCourses(selectedLanguage);
        }
        // The toast appears for every selection, prompts included.
        Toast.makeText(getApplicationContext(), "Select Language: " + languageList.get(position), Toast.LENGTH_SHORT).show();

    } else if (spinner.getId() == R.id.course) {
        selectedCourse = courseList.get(position);
        if (!(selectedCourse.equals("Select Course"))) {
            // Uses the language currently stored, so the semester request always pairs the course
            // with the latest language choice.
            loadSemesters(selectedLanguage, selectedCourse);
        }
        Toast.makeText(getApplicationContext(), "Selected Course: " + courseList.get(position), Toast.LENGTH_SHORT).show();
    } else if (spinner.getId() == R.id.sem) {
        // The semester only needs storing; the submit handler reads it.
        selectedSemester = semesterList.get(position);
        Toast.makeText(getApplicationContext(), "Selected semester: " + semesterList.get(position), Toast.LENGTH_SHORT).show();
    }

}

/**
 * Left empty; the stored selections keep their last values.
 */
@Override
public void onNothingSelected(AdapterView<?> parent) {

}
}
