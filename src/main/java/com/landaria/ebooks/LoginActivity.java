/*
 * Signs a user in against a remote form endpoint and routes them by the reply. The email and
 * password are trimmed, checked, kept in fields and posted as form parameters by loginUser through
 * Volley. An httpStatus of 200 saves the profile into the "user_details" preferences and opens
 * MainActivity, 400 shows an invalid-user dialog, and 300 sends the returned mobile number to
 * MobileVerficationActivity. On create it also asks for any missing storage and camera
 * permissions, offers the app settings page when one is refused with no rationale shown, and fills
 * the form from saved preferences.
 */
package com.landaria.ebooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.landaria.ebooks.com.bharatskills.activity.ui.RegisterActivity;
import com.landaria.ebooks.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {


    /**
     * The permissions tested on create. Only the ones not yet granted are requested, under request
     * code 1.
     */
    private String[] requiredPermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * email and password are set by the login button handler and read later by getParams when
     * Volley builds the form body.
     */
    private String email;
    private ProgressDialog progressDialog;
    private String password;
    DatabaseHelper helper;
    SharedPreferences userDetailsPrefs;

    Button loginButton;
    TextView createAccountView;
    CheckBox showPasswordCheckBox;
    TextView forgotPasswordView;

    private EditText emailInput;
    private EditText passwordInput;
    LinearLayout loginLayout;

    /**
     * Creates a new non-cancelable dialog on each call and replaces the field. Both response
     * listeners dismiss whichever dialog the field holds.
     */
    private void showLoginProgress() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging In.. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Skipped below API 23, where permissions are granted at install time. On newer versions each
     * permission not yet granted is collected, and nothing is requested when the list is empty.
     */
    private void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPermissions = new ArrayList<>();
            for (String permission : this.requiredPermissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(permission);
                }
            }
            if (!missingPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 1);
            }
        }
    }

    private boolean isValidEmail(String email) {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(email).matches();
    }

    /**
     * Requires at least seven characters, checked after trimming: "1234567" passes, "123456"
     * fails, and null fails.
     */
    private boolean isValidPassword(String password) {
        return password != null && password.length() > 6;
    }



    /**
     * Finishing removes login from the back stack, so Back from MainActivity does not return here.
     */
    private void openMainScreen() {
        // login success
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);

        // finishing the login activity
        finish();
    }

    /**
     * Opens this app's system details page, where permissions can be changed. The flags start it
     * in a new task kept out of recents and out of history. A null activity does nothing.
     */
    public static void openAppSettings(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        }
    }

    /**
     * The single SETTINGS button dismisses the dialog and then opens the app details page through
     * openAppSettings.
     */
    private void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(LoginActivity.this).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("App needs to access this Permissions");
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LoginActivity.openAppSettings(LoginActivity.this);
            }
        });
        alertDialog.show();
    }


    /**
     * Shown for httpStatus 400. Because it is not cancelable, only Ok closes it. Any exception
     * while building or showing it is printed and ignored.
     */
    protected void showInvalidUserDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Ebook Library");
            builder.setMessage("Invalid User");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_layout);

        // FLAG_SECURE keeps the login window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        userDetailsPrefs = this.getSharedPreferences("user_details",
                Context.MODE_PRIVATE);


        emailInput = (EditText) findViewById(R.id.login_emailid);
        passwordInput = (EditText) findViewById(R.id.login_password);
        // Asked as soon as the inputs are bound. The reply arrives in onRequestPermissionsResult.
        checkPermissions();



        loginButton = (Button) findViewById(R.id.loginBtn);
        helper = new DatabaseHelper(this);

        forgotPasswordView = (TextView) findViewById(R.id.forgot_password);
        createAccountView = (TextView) findViewById(R.id.createAccount);

        // Html.fromHtml renders the font tag, so only "Sign Up" is coloured.
        createAccountView.setText(Html.fromHtml("Not a Member yet? <font color='#fac914'>Sign Up</font>"));
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_hide_password);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);

        // Fills the form only when both keys exist. The saved email goes to the email field and
        // the saved mobile number to the password field, in line with getParams sending the
        // password field under "mobile".
        if(userDetailsPrefs.contains("email") && userDetailsPrefs.contains("mobileno")) {
            emailInput.setText(userDetailsPrefs.getString("email", null));
            passwordInput.setText(userDetailsPrefs.getString("mobileno", null));

        }

        createAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RegisterActivity needs a role, so the user picks one first.
                final String[] roles = {"cts", "cits", "ats", "trainer", "other"};
                // Picking a role passes its string as the "role" extra and finishes login, so
                // login is not left on the back stack under registration.
                new AlertDialog.Builder(LoginActivity.this).setTitle("Sign Up").setItems(roles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                intent.putExtra("role", roles[which]);
                startActivity(intent);
                finish();
                    }
                }).show();
            }
        });


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in fields because the form body built later in getParams() reads them. Email is
                // lowercased and trimmed before validation.
                email = emailInput.getText().toString().toLowerCase().trim();
                password = passwordInput.getText().toString().trim();
                // The checks run in order and stop at the first failure, so only one error shows
                // at a time. loginUser runs only when both checks pass.
                if (!isValidEmail(email)) {
                    emailInput.setError("Invalid Email");
                } else if (!isValidPassword(password)) {
                    passwordInput.setError("Invalid Password");
                } else {
                    loginUser();
                }
            }
        });


        // Checked shows the password as plain text, and unchecked restores the password input type
        // and masking. The return keeps the checked branch from running the unchecked code.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    showPasswordCheckBox.setText(R.string.hide_pwd);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);

                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    return;
                }
                showPasswordCheckBox.setText(R.string.show_pwd);
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is not finished here, so Back from the forgot-password screen returns to
                // it.
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only request code 1 from checkPermissions. showSettingsDialog is called once for
        // each permission denied without a rationale offer, so several such denials open several
        // dialogs.
        if (requestCode == 1) {
            int index = 0;
            while (index < permissions.length) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    showSettingsDialog();
                }
                index++;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the progress dialog, then queues a POST whose form body comes from getParams. The
     * reply's httpStatus picks the route: 200 stores the profile and opens MainActivity, 400 shows
     * the invalid-user dialog, and 300 opens mobile verification with the returned number. Any
     * other status only dismisses the dialog.
     */
    public void loginUser() {

        showLoginProgress();
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "https://portal.example/2019/userlogin.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();

                            try {
                                // A reply that is not JSON, or that lacks a key read below, throws
                                // JSONException. That is reported with the same slow-network toast
                                // as a transport error.
                                JSONObject json = new JSONObject(response.toString());

                                if (json.getInt("httpStatus") == 200) {
                                    Log.e("result", "" + response);
                                    json.getString("result");
                                    JSONObject result = json.getJSONObject("result");


                                    String name = result.getString("cname");
                                    String mobileNo = result.getString("mobile");
                                    String mailId = result.getString("email");
                                    String gender = result.getString("gender");
                                    String state = result.getString("state");


                                    // commit writes synchronously, so the values are stored before
                                    // MainActivity starts. "trade" is saved under "tradeid", and
                                    // "state " keeps the trailing space that EditProfileActivity
                                    // reads back.
                                    SharedPreferences.Editor edit = userDetailsPrefs.edit();
                                    edit.putString("username", name);
                                    edit.putString("mobileno", mobileNo);
                                    edit.putString("email", mailId);
                                    edit.putString("gender", gender);
                                    edit.putString("state ", state);
                                    // HomeFragment reads these as home opens, before its refresh answers.
                                    edit.putString("ctype", result.getString("ctype"));
                                    edit.putString("tradeid", result.getString("trade"));
                                    edit.putString("scheme", result.getString("scheme"));
                                    edit.commit();

                                    openMainScreen();


                                } else if (json.getInt("httpStatus") == 400) {

                                    showInvalidUserDialog();
                                } else if (json.getInt("httpStatus") == 300) {
                                    // This mobile number comes from the top level of the reply,
                                    // not from "result", and is passed as the "phone" extra. Login
                                    // then finishes, so Back does not return here.
                                    String mobileNumber = json.getString("mobile");

                                    Intent intent = new Intent(getApplicationContext(), MobileVerficationActivity.class);
                                    intent.putExtra("phone", mobileNumber);
                                    startActivity(intent);
                                    finish();


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport and HTTP errors dismiss the dialog and show the same toast as a
                    // reply that cannot be parsed.
                    VolleyLog.d("volley", "Error: " + volleyError.getMessage());
                    volleyError.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public String getBodyContentType() {
                    // Makes Volley send the getParams map as a URL-encoded form body.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    // The value of the password field is sent under the "mobile" key, next to
                    // "email".
                    Map<String, String> params = new HashMap<>();
                    params.put("email", email);
                    params.put("mobile", password);
                    return params;
                }
            };

            // Queued through the app-wide MyApplication instance under the tag "postrequest". Any
            // exception while building or queuing the request is ignored.
            MyApplication.getInstance().addToRequestQueue(stringRequest, "postrequest");
        } catch (Exception ignored) {
        }
    }

}
