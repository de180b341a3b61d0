/*
 * Fetches a JSON list of notices with Volley and shows each as an image row; tapping a row opens
 * that entry's link through an ACTION_VIEW intent. onCreate starts the request first and then
 * builds the adapter over imageUrls and linkUrls. This order works because Volley calls the
 * listeners later on the main thread, after onCreate has set noticeAdapter. The response listener
 * is the only writer of the two lists; the adapter and the click handler read them by position.
 */
package com.landaria.ebooks.com.bharatskills.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import com.landaria.ebooks.com.bharatskills.activity.ui.ImageListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Activity
{
    ListView notificationList;
    ImageView backButton;
    /**
     * Replaced by each showProgressDialog call; both request listeners close whichever instance is
     * current.
     */
    ProgressDialog progressDialog;
    /**
     * imageUrls and linkUrls are parallel lists. Both are appended in the same loop pass, so
     * index i in each comes from the same entry of "links" and the sizes stay equal.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    ArrayList<String> linkUrls = new ArrayList<String>();
    /**
     * Built over the same two list objects the response listener appends to, so
     * notifyDataSetChanged is how new entries reach the screen.
     */
    ImageListAdapter noticeAdapter;

    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(Notification.this);
        progressDialog.setMessage("Please wait...");

        progressDialog.setIndeterminate(false);
        // Back cannot dismiss the dialog, so the screen stays blocked until one of the request
        // callbacks cancels it.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * Shows a dialog the user cannot cancel, then queues the request. Every reply and the error
     * listener close the dialog.
     */
    private void loadNotices()
    {
        showProgressDialog();
        try
        {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://www.nimionlineadmission.in/bharatskills/notice.php",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // Closed before parsing starts, so the dialog also goes away when the
                            // body is not valid JSON.
                            progressDialog.cancel();
                            try
                            {
                                JSONObject jsonResult = new JSONObject(response);
                                int responseStatus = jsonResult.getInt("responseStatus");
                                // Any other status, or a body without responseStatus, leaves the
                                // lists unchanged and never calls notifyDataSetChanged here.
                                if (responseStatus == 200)
                                {
                                    JSONObject result = jsonResult.getJSONObject("result");
                                    JSONArray links = result.getJSONArray("links");
                                    // Every entry must have both "image" and "url". A missing key
                                    // makes getString throw JSONException and ends the loop, but
                                    // entries added before it stay in the lists and are shown.
                                    for (int i = 0; i < links.length(); i++) {
                                        JSONObject data = links.getJSONObject(i);
                                        String imageUrl = data.getString("image");
                                        String linkUrl = data.getString("url");
                                        imageUrls.add(imageUrl);
                                        linkUrls.add(linkUrl);
                                        Log.e("name", imageUrl);
                                        Log.e("name1", linkUrl);
                                    }

                                    noticeAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                                // Refreshing after a parse failure shows the entries that were
                                // added before the exception.
                                noticeAdapter.notifyDataSetChanged();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("volley", "Error: " + error.getMessage());
                            error.printStackTrace();
                            progressDialog.cancel();
                            // The application context is used for the toast, and the lists stay as
                            // they were, so the list shows nothing new after a failed request.
                            Toast.makeText(getApplicationContext(),
                                    "Your Network connection slow..", Toast.LENGTH_LONG).show();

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
        setContentView(R.layout.notification);

        backButton = findViewById(R.id.back);

        // Called before noticeAdapter is assigned; this is only valid because the listeners run
        // after onCreate returns.
        loadNotices();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notificationList = findViewById(R.id.notificationlist);
        noticeAdapter = new ImageListAdapter(Notification.this, imageUrls,linkUrls);
        notificationList.setAdapter(noticeAdapter);

        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id)
            {
                // The system picks the app that handles the parsed link.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // position indexes linkUrls, which holds the "url" values in the same order the
                // adapter received them.
                intent.setData(Uri.parse(linkUrls.get(position)));
                startActivity(intent);
            }
        });

    }
}
