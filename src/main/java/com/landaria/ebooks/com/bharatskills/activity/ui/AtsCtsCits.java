/*
 * Loads the list of study materials for a trade id from a JSON web service and shows each item's
 * course name, type with semester, and language. The response listener fills five parallel lists
 * in one pass, so index i in every list describes the same JSON element. The inner adapter and the
 * click handler both read those lists by that index. onCreate starts the request before creating
 * the adapter; this works because Volley calls the listener later on the main thread.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.landaria.ebooks.Ebooks;
import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtsCtsCits extends Activity
{

    ImageView backButton;
    ListView listView;
    ProgressDialog progressDialog;
    StudyMaterialAdapter studyAdapter;
    TextView titleText;
    /**
     * Read from the "tradeid" extra, and left null when the intent has no extras.
     */
    String tradeId;

    /**
     * Parallel lists: each loop pass appends exactly once to all five, so their sizes stay equal.
     */
    ArrayList<String> pdfUrls = new ArrayList<String>();
    ArrayList<String> courseNames = new ArrayList<String>();
    ArrayList<String> languages = new ArrayList<String>();
    ArrayList<String> smTypes = new ArrayList<String>();
    ArrayList<String> semesters = new ArrayList<String>();
    
    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(AtsCtsCits.this);
        progressDialog.setMessage("Please wait...");

        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    private void loadStudyMaterials(String course)
    {
        showProgressDialog();
        // The course value goes into the query string as given, and the culture is fixed to En.
        String api = "https://bharatskills.gov.in/api/task/GetStudyMeterialList?Course="+course+"&CurentCulture=En";
        Log.e("url",""+api);
        try
        {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, api,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            progressDialog.dismiss();
                            try {

                                // The body must be a top-level JSON array whose objects each have
                                // PDF, CourseName, Language, SM_type and Semester. A missing key
                                // throws partway, which keeps earlier items; the catch shows them.
                                JSONArray result = new JSONArray(response);
                                for (int i = 0; i < result.length(); i++)
                                {
                                    JSONObject ebooksView = result.getJSONObject(i);

                                    String pdf_loc = ebooksView.getString("PDF");
                                    // Backslashes in the stored path become forward slashes before
                                    // the site root is prepended. For example, a\b.pdf becomes
                                    // a/b.pdf.
                                    pdf_loc = pdf_loc.replace("\\","/");
                                    String courseName = ebooksView.getString("CourseName");
                                    String lang = ebooksView.getString("Language");
                                    String smType = ebooksView.getString("SM_type");
                                    String semester = ebooksView.getString("Semester");

                                    pdfUrls.add("https://bharatskills.gov.in/"+pdf_loc);
                                    courseNames.add(courseName);
                                    languages.add(lang);
                                    smTypes.add(smType);
                                    semesters.add(semester);

                                    
                                }
                                // The adapter holds these same lists, so this refresh is enough to
                                // show the new rows.
                                studyAdapter.notifyDataSetChanged();

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                                progressDialog.cancel();
                                // If a key is missing partway through, the items added before it
                                // still appear.
                                studyAdapter.notifyDataSetChanged();
                                Log.e("JSON RESPONSE ", "" + e);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            // On a network error only the dialog closes; no message is shown and
                            // the lists stay empty.
                            progressDialog.cancel();
                            Log.e("JSON RESPONSE ", "" + error);
                        }
                    }
            );

            MyApplication.getInstance().addToRequestQueue(stringRequest, "postrequest");
        }
        catch (Exception e)
        {

        }
        

    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cts_cits_ats);
        backButton = findViewById(R.id.back);
        titleText = findViewById(R.id.title);
        listView = findViewById(R.id.simplelistview);
        Bundle b = getIntent().getExtras();
        if (b!=null)
        {
            tradeId = b.getString("tradeid");

        }
        // Runs before studyAdapter exists; the listener only uses the adapter after onCreate has
        // assigned it.
        loadStudyMaterials(tradeId);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        studyAdapter = new StudyMaterialAdapter(AtsCtsCits.this, pdfUrls,courseNames,languages,smTypes,semesters);
        listView.setAdapter(studyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                    Intent intent = new Intent(AtsCtsCits.this, Ebooks.class);
                    // The title joins four fields with spaces. For example, course Fitter, type
                    // TT, semester 1 and language English give "Fitter TT 1 English".
                    intent.putExtra("book_value1",courseNames.get(position)+" "+smTypes.get(position) + " " + semesters.get(position) + " " + languages.get(position));
                    intent.putExtra("book_value", pdfUrls.get(position));
                    startActivity(intent);

            }
        });

    }

    /**
     * Row adapter over the activity's parallel lists. getItem returns null and getItemId returns
     * 0, so click handling reads the activity's lists by position instead.
     */
    public class StudyMaterialAdapter extends BaseAdapter
    {

        LayoutInflater inflater;
        Context context;
        ArrayList<String> pdfUrls;
        ArrayList<String> courseNames;
        ArrayList<String> languages;
        ArrayList<String> smTypes;
        ArrayList<String> semesters;

        public StudyMaterialAdapter(Context c, ArrayList<String> pdfUrls,ArrayList<String> courseNames,ArrayList<String> languages
        ,ArrayList<String> smTypes,ArrayList<String> semesters)
        {
            context = c;
            this.pdfUrls = pdfUrls;
            this.courseNames = courseNames;
            this.languages = languages;
            this.smTypes = smTypes;
            this.semesters = semesters;
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // pdfUrls sets the row count; because all five lists grow together, every index below
            // it is valid in the others.
            return pdfUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View itemView, ViewGroup parent)
        {
            // A new row is inflated on every call, so the passed-in itemView is never reused.
            itemView = inflater.inflate(R.layout.cts_cits_ats_data, null);
            TextView courseTitle = itemView.findViewById(R.id.textViewName);
            TextView sm_type_semester = itemView.findViewById(R.id.textViewName1);
            TextView langugae = itemView.findViewById(R.id.textViewName2);

            courseTitle.setText(courseNames.get(position));
            // Type and semester share one text view, separated by a single space.
            sm_type_semester.setText(smTypes.get(position) + " " + semesters.get(position));
            // Language is read through the outer activity's field, which is the same list that was
            // passed to the constructor in onCreate.
            langugae.setText(AtsCtsCits.this.languages.get(position));

            return itemView;
        }
    }
    
}
