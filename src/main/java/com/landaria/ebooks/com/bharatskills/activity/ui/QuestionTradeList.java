/*
 * Shows a list of trades fetched by a parameterless GET and opens QbModuleList for the one tapped,
 * passing it as the "topics" extra. onCreate starts the request before it creates the adapter.
 * Volley delivers the response on the main thread after onCreate has returned, so the adapter
 * exists by the time the callback fills the shared trades list and notifies it.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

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
import com.landaria.ebooks.TradeListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionTradeList  extends Activity{

    TradeListAdapter tradeAdapter;
    ImageView closeImage;
    /**
     * Shared with tradeAdapter: the load appends to this same list object, and item clicks index
     * into it.
     */
    ArrayList<String>trades = new ArrayList<>();
    ListView tradeList;
    ProgressDialog progressDialog;

    /**
     * The dialog is not cancelable; only the request callbacks close it.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Expects {httpStatus, result:{tradelist:[{tradename:...}]}}. On a non-200 status the list
     * stays empty and no message is shown.
     */
    private void loadTrades() {

        showProgressDialog();
        try {
            String tag_json_obj = "postrequest";

            String url = "https://www.nimionlineadmission.in/qb/qbapp/topics.php";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                // Cancelled before parsing, so a JSON error also closes the
                                // dialog.
                                progressDialog.cancel();
                                JSONObject baseObject = new JSONObject(response);

                                int httpStatus = baseObject.getInt("httpStatus");
                                if (httpStatus == 200) {//success loading

                                    JSONObject resultObject = baseObject.getJSONObject("result");
                                    JSONArray list = resultObject.getJSONArray("tradelist");

                                    for (int k = 0; k < list.length(); k++) {

                                        JSONObject objectList = list.getJSONObject(k);
                                        String tradeName = objectList.getString("tradename");
                                        Log.e("tradename",""+tradeName);
                                        // Example: tradelist [{"tradename":"Fitter"}] appends
                                        // "Fitter" at index 0, since there is no hint row here.
                                        trades.add(tradeName);

                                    }

                                    // Needed because items were added to the adapter's list behind
                                    // its back.
                                    tradeAdapter.notifyDataSetChanged();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Internet connection slow", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());

                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Internet connection slow", Toast.LENGTH_LONG).show();
                }
            });

            MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
        }

        catch (Exception e)
        {

        }
    }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.qutopiclist);
       closeImage = (ImageView)findViewById(R.id.imgTypeInspectionClose);
       // Safe to call before tradeAdapter is assigned below: the response callback cannot run
       // until onCreate has finished.
       loadTrades();
       closeImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
       });
       tradeList = (ListView)findViewById(R.id.listView1);
       // The adapter wraps the same trades list that loadTrades fills.
       tradeAdapter = new TradeListAdapter(this, trades);
       tradeList.setAdapter(tradeAdapter);
       // ListView Item Click Listener
       tradeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

           @Override
           public void onItemClick(AdapterView<?> parent, View view,
                                   int position, long id) {

               // ListView Clicked item index
               int itemPosition = position;
               // The item position is used as an index into trades, the list handed to the
               // adapter.
               String itemValue = trades.get(itemPosition);
               Intent intent = new Intent(QuestionTradeList.this, QbModuleList.class);
               // QbModuleList.onCreate reads this key as its trade.
               intent.putExtra("topics", itemValue);
               startActivity(intent);

           }

       });

   }
}
