/*
 * Fetches the video list for one trade, shows it, and opens a player when a row is tapped.
 * onCreate reads the tradeid extra, wires the back and row-click handlers, and then calls
 * loadVideos. loadVideos shows a blocking progress dialog and queues a GET request through the
 * application's shared request queue. The response callback parses a JSON array, fills videoTitles
 * and videoIds, cancels the dialog and installs a VideoListAdapter, while the error callback
 * cancels the dialog and shows a toast. The row handler reads videoIds by position, so it depends
 * on the lists built by the last response.
 */
package com.landaria.ebooks.Youtube;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;
import com.landaria.ebooks.YouTubeVideoPlayActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists videos for the "tradeid" extra. videoTitles holds titles and videoIds the matching video
 * ids, index for index.
 */
public class YouTubeList extends Activity {
ArrayList<String> videoTitles;
ArrayList<String> videoIds;
/**
 * Created by showProgressDialog and cancelled by whichever callback ends the request.
 */
ProgressDialog progressDialog;
    ListView listView;
    ImageView backButton;
    String tradeId;
    /**
     * The dialog is not cancelable, so the user cannot dismiss it. Only the response,
     * parse-failure or error path closes it.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(YouTubeList.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Replaces both lists with new empty ones and then queues the request. The lists are filled
     * only later, inside the response callback.
     */
    public void loadVideos() {
        showProgressDialog();

        videoTitles = new ArrayList<>();
        videoIds = new ArrayList<>();
        videoIds.clear();
        videoTitles.clear();
        // The trade id is appended as the Course query parameter.
        String url = "https://bharatskills.gov.in/api/task/GetStudyMeterialVideo?Course="+tradeId;
        try {
            {

                // Volley delivers both callbacks on the main thread, so they can update the
                // dialog, the list view and the toast directly.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("response", response + "");
                        try {
                            // The body must be a JSON array of objects, each with ContentName and
                            // VideoLink strings. A missing key throws JSONException, which the
                            // catch below handles.
                            JSONArray arr = new JSONArray(response);
                            for (int j = 0; j < arr.length(); j++) {
                                JSONObject jsonObject = arr.getJSONObject(j);
                                String v_title = jsonObject.getString("ContentName");
                                Log.e("title", "title");
                                String id[] = jsonObject.getString("VideoLink").split("/");
                                // When the id carries a line break, every "\r" and "\n" is removed
                                // before the id is stored.
                                if(id[4].contains("\r")||id[4].contains("\n"))
                                {
                                    // Example: "abc\r\n" becomes "abc".
                                    String newStr=id[4].replaceAll("[\r\n]","");
                                    Log.e("ssc","tseddfs/"+newStr+"/dgdfg");
                                    Log.e("ssc","tseddfs/"+newStr+"/dgdfg");
                                    videoIds.add(newStr);
                                }
                                else
                                {
                                    videoIds.add(id[4]);
                                }

                                // One title is added per id, so videoTitles and videoIds stay the
                                // same length and aligned.
                                videoTitles.add(v_title);
                            }
                            // The dialog closes before the adapter is installed. The adapter gets
                            // the application context and the same list instances that the click
                            // handler reads.
                            progressDialog.cancel();
                            VideoListAdapter customAdapter = new VideoListAdapter(getApplicationContext(), videoTitles, videoIds);
                            listView.setAdapter(customAdapter);
                        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                            // A malformed body, or a link without the id part, closes the dialog.
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure closes the dialog and shows a toast, and the
                        // list stays empty.
                        VolleyLog.d("volley", "Error: " + error.getMessage());
                        progressDialog.cancel();
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();


                    }
                });
                // The request runs asynchronously, so loadVideos returns while the dialog is still
                // showing.
                MyApplication.getInstance().addToRequestQueue(stringRequest, "postrequest");
            }
        } catch (Exception e)
        { }
    }
    /**
     * Views are looked up and listeners set before loadVideos runs, because the response callback
     * writes into listView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_new);
        backButton = (ImageView)findViewById(R.id.back);
        listView = (ListView)findViewById(R.id.youtubelist);
        Bundle extras = getIntent().getExtras();
        // Without extras, tradeId stays null.
        if (extras != null) {
            tradeId = extras.getString("tradeid");
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row was built from the same index in videoIds, so position selects that
                // row's id.
                Intent intent = new Intent(YouTubeList.this, YouTubeVideoPlayActivity.class);
                // videoIds holds bare ids, so the player receives an id under "book_value", not a
                // full link.
                intent.putExtra("book_value", videoIds.get(position));
                startActivity(intent);
            }
        });
        loadVideos();

    }
}
