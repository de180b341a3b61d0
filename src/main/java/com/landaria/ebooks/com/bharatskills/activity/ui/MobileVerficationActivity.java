/*
 * Runs the phone-number verification step: the screen says where a six-digit code was sent, the
 * user types it, and pressing verify posts the code and mobile number to a server. A five-minute
 * countdown drives the view. While it runs it shows the remaining time; when it ends, or as soon
 * as six characters are typed, the code area is hidden and the resend button appears. Resend posts
 * the number again and, on success, restarts the countdown. A successful verify stores otpverify
 * as "1" in the user_details preferences and opens the main screen. Volley callbacks run later on
 * the main thread and share the otpCode, progressDialog and resendTimer fields with the click
 * handlers.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.landaria.ebooks.MainActivity;
import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;
import com.landaria.ebooks.Utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerficationActivity extends Activity {
    /**
     * Taken from the phone extra in onCreate and posted as the mobile field by both requests.
     */
    private String mobileNumber;
    public EditText otpInput;
    /**
     * Last text read from the input, written by the verify click and by every timer tick;
     * verifyOtp's getParams reads it only when Volley builds the body, so the value sent is
     * whatever the field holds at that moment.
     */
    private String otpCode;
    /**
     * The user_details store, opened in onCreate; verifyOtp rewrites its entries after a
     * successful check.
     */
    SharedPreferences preferences;
    public Button verifyButton, resendButton;
    public TextView timerText, otpMessage;
    public LinearLayout otpLayout;
    /**
     * Holds the running countdown; each successful resend replaces it, and it is cancelled when
     * six characters are typed and in onDestroy.
     */
    public CountDownTimer resendTimer;
    /**
     * Holds the dialog from the latest showProgress call; every response and error callback closes
     * whichever dialog is stored here.
     */
    ProgressDialog progressDialog;

    /**
     * Called from onKeyDown for the back key; the body is empty, so pressing back leaves the
     * screen as it is.
     */
    private void handleBackPress() {

    }

    private void showProgress() {
        // A new dialog is built on each call and replaces the field, so only the most recent one
        // can be closed by the callbacks.
        progressDialog = new ProgressDialog(this);

        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it while a request is running; only the
        // Volley callbacks close it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void goToMain() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish drops this screen, so back from the main screen does not return to verification.
        finish();
    }

    protected void showAlert(String error) {
        // Any exception while building or showing the dialog is swallowed, and no alert appears.
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialogBuilder.setTitle("Mobile Verification");
            alertDialogBuilder.setMessage(error);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } catch (Exception e) {

        }
    }

    public void resendOtp() {
        try {

            // The dialog stays up until one of the two listeners below runs.
            showProgress();
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://www.otp-portal.example/2019/resendappotp.php", new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    progressDialog.dismiss();
                    try {
                        JSONObject jObj = new JSONObject(response.toString());
                        int httpStatus = jObj.getInt("httpStatus");
                        // Success is judged by the httpStatus field inside the JSON body.
                        if (httpStatus == 200) {
                            Log.e("result", "" + response);
                            // The value is unused, but getString throws JSONException when the key
                            // is missing, so a reply without ResendStatus takes the catch branch
                            // and shows the toast.
                            jObj.getString("ResendStatus");

                        } else {
                            Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                            // Returning skips the block below, so the view and timer stay as they
                            // were.
                            return;
                        }
                    } catch (JSONException e) {
                        Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }
                    // Reached only after a 200 reply; the new timer replaces the field, so
                    // onDestroy cancels this one.
                    try {
                        otpLayout.setVisibility(View.VISIBLE);
                        resendButton.setVisibility(View.GONE);
                        // 300000 ms with a 1000 ms interval gives a five-minute countdown that
                        // ticks once a second, built like the one in onCreate.
                        resendTimer = new CountDownTimer(300000, 1000) {
                            @Override
                            public void onFinish() {
                                resendButton.setVisibility(View.VISIBLE);
                                otpLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                                otpCode = otpInput.getText().toString();
                                if (otpCode.length() == 6) {
                                    if (otpCode.length() == 6) {
                                        timerText.setText("");
                                        // onFinish is called directly, before cancel, so the
                                        // resend button appears and the code area hides at once
                                        // instead of after the full countdown.
                                        resendTimer.onFinish();
                                        resendTimer.cancel();
                                    }
                                } else {
                                    // Splits the remaining time into hours, minutes and leftover
                                    // seconds; for example 254300 ms gives 0 hours, 4 minutes and
                                    // 254 - 240 = 14 seconds, shown as 00:04:14.
                                    String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                    timerText.setText(hms);
                                }
                            }
                        };
                        resendTimer.start();
                    } catch (Exception e) {

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    // Closes the dialog so the screen can be used again after a failed request.
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(),
                            "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();

                }
            }) {

                // Content type of the request body
                @Override
                public String getBodyContentType() {
                    // Matches the url-encoded form built from getParams.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                /**
                 * Form fields posted with the request
                 */
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Only the mobile number is posted for a resend.
                    params.put("mobile", mobileNumber);
                    return params;

                }

            };

            // Adding request to request queue
            MyApplication.getInstance().addToRequestQueue(stringRequest,
                    "postrequest");
        } catch (Exception e) {

        }
    }

    public void verifyOtp() {
        try{

        showProgress();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://www.otp-portal.example/2019/verifyappotp.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Closed before parsing, so the dialog goes away even when the body is not valid
                // JSON.
                progressDialog.dismiss();
                try{
                    Log.e("response", ""+response);
                    JSONObject jObj = new JSONObject(response);
                    Log.e("response", ""+response);
                    int httpStatus = jObj.getInt("httpStatus");
                    if (httpStatus == 200) {
                        Log.e("result", "" + response);
                        // A missing message key throws, and the catch only prints the stack trace;
                        // no toast is shown and the user stays on this screen.
                        jObj.getString("message");
                        // Each listed key is read and written back under the same name, and
                        // otpverify is set to "1"; commit writes synchronously before goToMain
                        // leaves the screen.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("username", preferences.getString("username", null));
                        editor.putString("mobileno", preferences.getString("mobileno", null));
                        editor.putString("email", preferences.getString("email", null));
                        editor.putString("gender", preferences.getString("gender", null));
                        editor.putString("state ", preferences.getString("state ", null));
                        editor.putString("ctype",preferences.getString("ctype", null));
                        editor.putString("tradeid", preferences.getString("tradeid", null));
                        editor.putString("scheme", preferences.getString("scheme", null));
                        editor.putString("otpverify", "1");
                        editor.commit();
                        goToMain();
                    }else{
                        // Any httpStatus other than 200 is treated as a wrong code, and the screen
                        // stays open for another try.
                        Toast.makeText(getApplicationContext(), "Please enter your correct otp", Toast.LENGTH_LONG).show();
                    }

                }catch(JSONException e){
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("volley", "Error: " + error.getMessage());
                error.printStackTrace();
                progressDialog.cancel();
                Toast.makeText(getApplicationContext(),
                        "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
            }
        }) {

            // Content type of the request body
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            /**
             * Form fields posted with the request
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both values are read when Volley builds the body, so they carry the field
                // contents at send time.
                params.put("otp",otpCode);
                params.put("mobile",mobileNumber);
                return params;

            }

        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(stringRequest,
                "postrequest");
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otpverfication);
        otpInput = (EditText) findViewById(R.id.otpvalueget);
        // The same store that verifyOtp later writes to.
        preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the starting intent has no extras, so a phone extra must be
        // supplied or this line throws a NullPointerException.
        mobileNumber = bundle.getString("phone");
        verifyButton = (Button) findViewById(R.id.otpverify);
        resendButton = (Button) findViewById(R.id.otpresend);
        timerText = (TextView) findViewById(R.id.otp_timer_txt_mobile_new);
        otpMessage = (TextView) findViewById(R.id.otpmessage);
        otpLayout = (LinearLayout) findViewById(R.id.layout_otp_code);

        // The stored number is shown after a fixed +91- prefix.
        otpMessage.setText("Enter the 6 digit code send to +91-" + mobileNumber + " and registered email address.");
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; only an empty string is rejected, and any other length is
                // sent as typed.
                otpCode = otpInput.getText().toString();
                if (NetworkUtils.isNetworkAvailable(MobileVerficationActivity.this)) {
                    if (!otpCode.isEmpty()) {
                        verifyOtp();
                    } else {
                        showAlert("Please enter the verification code");
                    }
                } else {
                    Toast.makeText(MobileVerficationActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Hidden at start; only a countdown's onFinish makes it visible.
        resendButton.setVisibility(View.GONE);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(MobileVerficationActivity.this)) {
                    resendOtp();
                } else {
                    Toast.makeText(MobileVerficationActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // start() returns the same timer, so the field holds the started instance, and the tick
        // body can cancel it through resendTimer.
        resendTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.GONE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                otpCode=otpInput.getText().toString();
                    // Typing the sixth character ends the countdown on the next tick, up to a
                    // second later.
                    if(otpCode.length()==6){
                        if(otpCode.length()==6){
                            timerText.setText("");
                            resendTimer.onFinish();
                            resendTimer.cancel();
                        }
                    }else {
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        timerText.setText(hms);
                    }
            }
        }.start();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops further ticks, which would otherwise keep reading and updating this
            // activity's views after it is destroyed.
            if (resendTimer != null) {
                resendTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consume the back key so the user cannot leave this activity with it; other keys go on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        // For back, the short-circuit returns true without calling super, so the default finish
        // never runs; other keys get the normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
