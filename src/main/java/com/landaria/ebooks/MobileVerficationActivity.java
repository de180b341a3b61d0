/*
 * Asks the user to confirm a phone number with a six-digit code, taking the number from the
 * "phone" extra. Verify posts the code and number, and an httpStatus of 200 in the reply sends the
 * user to the login screen. A 60-second CountDownTimer shows the seconds left; when it ends, or
 * when the input holds six characters at a tick, the code layout is hidden and the resend button
 * appears. Resend posts the number and, on 200, shows the layout again and starts a fresh timer.
 * The back key is consumed throughout.
 */
package com.landaria.ebooks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileVerficationActivity extends Activity {


    public EditText otpInput;
    /**
     * Read from the launching Intent's "phone" extra and sent by both requests.
     */
    private String phoneNumber;
    /**
     * Rewritten by the verify click and by every timer tick; verifyOtp's getParams reads it only
     * when Volley builds the body, so it sends the value held at that moment.
     */
    private String otpValue;
    ProgressDialog progressDialog;
    public Button verifyButton, resendButton;
    public TextView messageText;
    public TextView timerText;
    /**
     * Replaced with a new timer by resendOtp; onDestroy cancels whichever one the field holds
     * last.
     */
    public CountDownTimer countDownTimer;
    public LinearLayout otpLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
       setContentView(R.layout.otpverfication);
        otpInput = (EditText) findViewById(R.id.otpvalueget);
        Bundle extras = getIntent().getExtras();
        // Requires the Intent to carry extras with a "phone" entry.
        phoneNumber = extras.getString("phone");
        verifyButton = (Button) findViewById(R.id.otpverify);
        resendButton = (Button) findViewById(R.id.otpresend);
        timerText = (TextView) findViewById(R.id.otp_timer_txt_mobile_new);
        messageText = findViewById(R.id.otpmessage);
        otpLayout = findViewById(R.id.layout_otp_code);
        String messageStr = "Enter the 6 digit otp sent to your register mobile number and email address.";

        /*this message is shown above the otp input. */
        messageText.setText(messageStr);

        // this is for otp verify.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 otpValue = otpInput.getText().toString();
                if (!otpValue.isEmpty()) {
                    verifyOtp();
                } else {
                    showMessageDialog("Please enter the verification code");
                }
            }
        });

        // Hidden at start; only a timer's onFinish makes it visible.
        resendButton.setVisibility(View.GONE);
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOtp();
            }
        });

        /*For Otp timer*/
        countDownTimer = new CountDownTimer(60000, 1000) {

            // Counts 60,000 ms in 1,000 ms ticks, rereading the input on each tick.
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                otpValue = otpInput.getText().toString();
                if (otpValue.length() == 6) {
                    if (otpValue.length() == 6) {
                        timerText.setText("");
                        // Calling onFinish directly runs the hide-and-show step at once; the
                        // cancel that follows stops further ticks and keeps the timer from running
                        // onFinish a second time.
                        countDownTimer.onFinish();
                        countDownTimer.cancel();
                    }
                } else {
                    // Whole seconds minus whole minutes in seconds leaves the seconds within the
                    // current minute: for 45,300 ms, 45 minus 0 shows " 45 ".
                    timerText.setText(String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }
            }

            // Swaps the input layout for the resend button.
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                otpLayout.setVisibility(View.GONE);
            }
        }.start();
    }
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Cancelling keeps ticks from touching this screen's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
       super.onDestroy();
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Does nothing; the back key is consumed in onKeyDown.
    private void handleBackKey() {
    }

    @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackKey();
            }
            // Back is consumed; every other key goes on to the default handling.
            return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
        }



        /*
         * navigate to login.
         */
        private void navigateToLogin() {
            // Unqualified, so this resolves to com.landaria.ebooks.LoginActivity.
            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Used when verify is tapped with an empty input; the dialog can't be cancelled, so the
         * user must press ok, and any error while showing it is ignored.
         */
        protected void showMessageDialog(String message) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this,
                        AlertDialog.THEME_HOLO_LIGHT);
                builder.setTitle("Mobile Verification");
                builder.setMessage(message);
                builder.setCancelable(false);
                builder.setPositiveButton("ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.show();
            } catch (Exception ex) {
            }
        }

    /*To resend otp */
        public void resendOtp() {
            // Posts only the mobile number; only an httpStatus of 200 restarts the countdown,
            // while any other value or a parse error returns early with the resend button still
            // visible.
            try {
                showProgressDialog();
                StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.portal.example/2019/resendappotp.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObj = new JSONObject(response.toString());
                                    if (jsonObj.getInt("httpStatus") == 200) {
                                        String Status  = jsonObj.getString("ResendStatus");
                                    } else {
                                        Toast.makeText(getApplicationContext(),"Please try again",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // Resend is visible only after onFinish has run, so the timer
                                // being replaced has already ended or been cancelled.
                                try {
                                    otpLayout.setVisibility(View.VISIBLE);
                                    resendButton.setVisibility(View.GONE);
                                    countDownTimer = new CountDownTimer(60000, 1000) {

                                        @SuppressLint("DefaultLocale")
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            otpValue = otpInput.getText().toString();
                                            // The same tick rule as in onCreate, with the branches
                                            // in reverse order.
                                            if (otpValue.length() != 6) {
                                                timerText.setText(String.format(" %d ", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                                            }else if (otpValue.length() == 6) {
                                                timerText.setText("");
                                                countDownTimer.onFinish();
                                                countDownTimer.cancel();
                                            }
                                        }

                                        public void onFinish() {
                                            resendButton.setVisibility(View.VISIBLE);
                                            otpLayout.setVisibility(View.GONE);
                                        }
                                    }.start();
                                }catch (Exception sx) {

                                }
                            }
                        }, new Response.ErrorListener() {
                    // A network failure leaves the layout hidden and the resend button visible, so
                    // the user can try again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(),"Please Try again",Toast.LENGTH_LONG).show();
                    }
                }
                ) {

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("mobile",phoneNumber);
                        return params;
                    }
                };
                MyApplication.getInstance().addToRequestQueue(postrequest, "postrequest");
            }catch (Exception ess) {
            }
        }

        /**
         * Posts the code with the number; 200 opens the login screen and finishes this one, any
         * other httpStatus shows a toast, and a network error only cancels the progress dialog.
         */
        public void verifyOtp() {
            try {
                showProgressDialog();
                StringRequest postrequest = new StringRequest(Request.Method.POST, "https://www.portal.example/2019/verifyappotp.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObj = new JSONObject(response.toString());
                                    if (jsonObj.getInt("httpStatus") == 200) {
                                        Log.e("result",""+response);
                                        String successMsg  = jsonObj.getString("message");
                                        navigateToLogin();
                                    } else {
                                        Toast.makeText(getApplicationContext(),"Please enter your correct otp",Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("volley","Error: "+error.getMessage());
                        error.printStackTrace();
                        progressDialog.cancel();
                    }
                }
                ) {

                    @Override
                    public String getBodyContentType() {
                        return "application/x-www-form-urlencoded; charset=UTF-8";
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("otp",otpValue);
                        params.put("mobile",phoneNumber);
                        return params;
                    }
                };
                MyApplication.getInstance().addToRequestQueue(postrequest, "postrequest");
            }catch (Exception ess) {
            }
        }
}
