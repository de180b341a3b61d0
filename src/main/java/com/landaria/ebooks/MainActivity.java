/*
 * Runs the app's main screen: a navigation drawer with a toolbar toggle around a fragment
 * container that starts with HomeFragment. onCreate calls initViews, which reads the
 * "user_details" preferences into the drawer header and, only when a connection is available,
 * starts an in-app update check and re-posts the stored email and mobile to the server, writing
 * the reply back into the same preferences. A profile picture stored as Base64 under "path" in
 * "user_profile" is decoded into the header image on create and again on every resume. initViews
 * must run before setupNavigationDrawer and createDrawerToggle, because it assigns the views they
 * use.
 */
package com.landaria.ebooks;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.landaria.ebooks.Utils.NetworkUtils;
import com.landaria.ebooks.com.bharatskills.activity.Notification;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    CircleImageView profileImage;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    ProgressDialog progressDialog;
    ImageView backButton;
    /**
     * Assigned only in checkForAppUpdate, which runs only when a connection is available; the
     * snackbar's RESTART action and checkInstallStatus read it, and both are reached only from
     * that method's callbacks or from the listener it passes in.
     */
    private c.b.a.d.a.a.b_2 appUpdateManager;

    /**
     * Two preference files: "user_details" holds the login and profile fields the server returns,
     * and "user_profile" holds the Base64 picture under "path".
     */
    SharedPreferences userDetailsPrefs;
    SharedPreferences userProfilePrefs;

    /**
     * Copied from preferences by checkStoredLogin and sent as form fields by fetchUserDetails;
     * both stay null if either stored key is missing.
     */
    String email, mobileNumber;
    String tradeId, customerType;
    String[] requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    Fragment currentFragment = null;
    /**
     * Handed to appUpdateManager in checkForAppUpdate; the override receives each InstallState and
     * offers a restart through showUpdateReadySnackbar only on the downloaded value.
     */
    com.google.android.play.core.install.b_2 installStateUpdatedListener = new com.google.android.play.core.install.b_2() {
        @Override
        public void a(InstallState installState) {
            // 11: the update has been downloaded
            if (installState.c() == 11) {
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateReadySnackbar();
            }
        }
    };

    /**
     * Assigns appUpdateManager, passes it installStateUpdatedListener, then handles the update
     * info that reaches the callback: availability 2 with type 1 allowed starts the immediate
     * flow, 3 shows the restart snackbar, and anything else shows a toast.
     */
    private void checkForAppUpdate() {
        appUpdateManager = c.b.a.d.a.a.c_2.a(this);

        appUpdateManager.c(installStateUpdatedListener);
        appUpdateManager.b().c(new c.b.a.d.a.e.c_2<c.b.a.d.a.a.a_2>() {
            @Override
            public void a(c.b.a.d.a.a.a_2 appUpdateInfo) {
                Log.d("appUpdateInfo :", "packageName :" + appUpdateInfo.e() + ", availableVersionCode :" + appUpdateInfo.a() + ", updateAvailability :" + appUpdateInfo.f() + ", installStatus :" + appUpdateInfo.b());
                // Availability 2: an update is available, 3: an update is already in progress.
                // Update type 1 is the immediate update flow.
                if (appUpdateInfo.f() == 2 && appUpdateInfo
                        .c(1)) {
                    // Hands off to startImmediateUpdate, whose request code 17326 is the one
                    // onActivityResult switches on.
                    startImmediateUpdate(appUpdateInfo);
                    Log.d("UpdateAvailable", "update is there ");
                } else if (appUpdateInfo.f() == 3) {
                    Log.d("Update", "3");
                    showUpdateReadySnackbar();

                } else {
                    // Also reached when availability is 2 but type 1 is not allowed, so every
                    // online launch without a usable update shows this toast.
                    Toast.makeText(MainActivity.this, "No Update Available", Toast.LENGTH_SHORT).show();
                    Log.d("NoUpdateAvailable", "update is not there ");
                }
            }
        });
    }
    /**
     * Builds a new non-cancelable dialog on each call and overwrites progressDialog; the Volley
     * callbacks dismiss or cancel whatever this field holds when they run.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Only when both "email" and "mobileno" are stored does it copy them into fields and refresh
     * from the server; otherwise nothing else happens and the screen stays as it is.
     */
    private void checkStoredLogin() {
        Log.e("dasdfas", "" + userDetailsPrefs.getString("email", null));
        Log.e("dasdfas", "" + userDetailsPrefs.getString("mobileno", null));
        if (userDetailsPrefs.contains("email") && userDetailsPrefs.contains("mobileno")) {
            email = userDetailsPrefs.getString("email", null);
            mobileNumber = userDetailsPrefs.getString("mobileno", null);
            fetchUserDetails();
        }
    }

    /**
     * finish() takes this activity off the stack, so pressing back on the login screen does not
     * return here.
     */
    private void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Anchored on the view with id message; LENGTH_INDEFINITE keeps the bar up until its action is
     * tapped or another bar replaces it.
     */
    private void showUpdateReadySnackbar() {
        View view = findViewById(R.id.message);
        Snackbar snackbar = Snackbar.make(
                view,
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                appUpdateManager.a();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(R.color.black));
        snackbar.show();
    }

    /**
     * Passes the info, update type 1, this activity and request code 17326; the flow's result
     * comes back through onActivityResult under that code, and checkInstallStatus then checks once
     * for a finished download.
     */
    private void startImmediateUpdate(c.b.a.d.a.a.a_2 appUpdateInfo) {
        try {
            appUpdateManager.d(appUpdateInfo, 1, this, 17326);
            checkInstallStatus();
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests fresh update info and shows the restart snackbar when the value logged as
     * installStatus equals 11, the same value the listener treats as downloaded.
     */
    private void checkInstallStatus() {
        appUpdateManager
                .b()
                .c(new c.b.a.d.a.e.c_2<c.b.a.d.a.a.a_2>() {
                    @Override
                    public void a(c.b.a.d.a.a.a_2 appUpdateInfo) {
                        if (appUpdateInfo.b() == 11) {
                            showUpdateReadySnackbar();
                        }
                    }
                });
    }

    /**
     * Drawer selection: home swaps in a new HomeFragment and adds it to the back stack, so
     * onBackPressed pops it; edit_profile and contact_us start their activities; course_change and
     * about_us start the same class, told apart by the "title" extra; logout goes to the login
     * screen without touching stored preferences.
     */
    private void setupNavigationDrawer(final NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        int id = menuItem.getItemId();
                        Intent intent1;
                        if (id == R.id.home) {
                            Fragment fragment = new HomeFragment();
                            getSupportFragmentManager().beginTransaction().replace(R.id.frameContent, fragment).addToBackStack(null).commit();
                            drawerLayout.closeDrawers();
                        } else if (id == R.id.edit_profile) {
                            Intent i = new Intent(MainActivity.this, EditProfileActivity.class);
                            startActivity(i);
                            drawerLayout.closeDrawers();
                        } else if (id == R.id.course_change) {
                            // AboutFragment.class is started with an Intent here, so it must be
                            // declared and runnable as an activity; "Course" versus "About_us" in
                            // "title" picks what it shows.
                            intent1 = new Intent(MainActivity.this, AboutFragment.class);
                            String Str_Course = "Course";
                            intent1.putExtra("title", Str_Course);
                            startActivity(intent1);
                            drawerLayout.closeDrawers();
                        } else if (id == R.id.about_us) {
                            Intent intent = new Intent(MainActivity.this, AboutFragment.class);
                            String str_About = "About_us";
                            intent.putExtra("title", str_About);
                            startActivity(intent);
                            drawerLayout.closeDrawers();
                        } else if (id == R.id.contact_us) {
                            Intent intent = new Intent(MainActivity.this, ContactFragment.class);
                            startActivity(intent);
                            drawerLayout.closeDrawers();
                        } else if (id == R.id.logout) {
                            navigateToLogin();
                        }
                        // Runs after every branch, so the checked mark always returns to the first
                        // menu item whatever was tapped.
                        navigationView.getMenu().getItem(0).setChecked(true);
                        return true;
                    }
                }
        );
    }

    /**
     * Repeats the profile picture decode from initViews, then builds a toggle bound to
     * drawerLayout and toolbar; the caller must add it as a drawer listener and call syncState in
     * onPostCreate for the indicator to work.
     */
    private ActionBarDrawerToggle createDrawerToggle() {
        if (userProfilePrefs.contains("path")) {
            String image = userProfilePrefs.getString("path", null);
            byte[] imageAsBytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            profileImage.setImageBitmap(bitmap);
        }
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(
                MainActivity.this,
                drawerLayout,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );
        return mDrawerToggle;
    }

    /**
     * Shown for httpStatus 400; because the dialog can't be cancelled, OK is the only way out, and
     * it replaces this screen with the login screen.
     */
    protected void showInvalidUserDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Bharat skill");
            builder.setMessage("Invalid User");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                }
            });
            builder.show();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row and returns null when the query has no
     * rows; the cursor is closed on both paths.
     */
    public String getRealPathFromUri(Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            filePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return filePath;
    }

    public void initViews() {

        // Loaded first because checkStoredLogin and createDrawerToggle read these fields.
        userDetailsPrefs = getSharedPreferences("user_details", MODE_PRIVATE);
        userProfilePrefs = getSharedPreferences("user_profile", MODE_PRIVATE);

        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);
        final ImageView my_custom_icon = (ImageView) findViewById(R.id.my_custom_icon);
        navigationView = findViewById(R.id.navigationDrawer);
        View header = navigationView.getHeaderView(0);
        TextView  textView = header.findViewById(R.id.username);
        // Opens the same "user_details" file again; the header name comes from what is stored now,
        // so a name refreshed by fetchUserDetails appears only on a later launch.
        SharedPreferences prefs_Tradeid = getSharedPreferences("user_details", MODE_PRIVATE);
        tradeId = prefs_Tradeid.getString("tradeid", null);
        customerType = prefs_Tradeid.getString("ctype", null);
        textView.setText(prefs_Tradeid.getString("username", null));

        // The update check and the server refresh both run only with a connection; offline, a
        // dialog appears whose OK closes the activity.
        if (NetworkUtils.isConnectionAvailable(MainActivity.this)) {
            checkForAppUpdate();
            checkStoredLogin();
        } else {
            try {
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                alertDialog.setTitle("Info");
                alertDialog.setMessage("Internet not available, Cross check your internet connectivity and try again");
                alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                alertDialog.show();
            } catch (Exception e) {
                Log.d("were", "Show Dialog: " + e.getMessage());
            }
        }

        // The toolbar's custom icon opens the Notification screen.
        my_custom_icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Notification.class);
                startActivity(intent);
            }
        });
        // The header's back image only closes the drawer.
        backButton = (ImageView) header.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        // Must be assigned before the decode below and before createDrawerToggle, which both set
        // its bitmap.
        profileImage = (CircleImageView)header.findViewById(R.id.userprofile);

        // The stored string is Base64-decoded into bytes and then into a Bitmap; no other format
        // is read from "path".
        if (userProfilePrefs.contains("path")) {
            String image = userProfilePrefs.getString("path", null);
            byte[] imageAsBytes = Base64.decode(image, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            profileImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Posts email and mobile as a form, and the JSON field "httpStatus" in the reply body, not the
     * HTTP code, picks the outcome: 200 stores the "result" fields, 400 shows the invalid-user
     * dialog, 300 opens the verification screen, and any other value only dismisses the progress
     * dialog.
     */
    public void fetchUserDetails() {


        showProgressDialog();
        try {
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/bharatskills/userlogin.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObj = new JSONObject(response.toString());
                                if (jsonObj.getInt("httpStatus") == 200) {
                                    Log.e("result", "" + response);
                                    jsonObj.getString("result");
                                    // Key names here must match the readers: "mobile" is saved as
                                    // "mobileno" and "trade" as "tradeid", the names
                                    // checkStoredLogin and initViews look up; commit writes
                                    // synchronously before returning.
                                    JSONObject obj1 = jsonObj.getJSONObject("result");
                                    String username = obj1.getString("cname");
                                    String mobileno = obj1.getString("mobile");
                                    String email = obj1.getString("email");
                                    String gender = obj1.getString("gender");
                                    String state = obj1.getString("state");
                                    String ctype = obj1.getString("ctype");
                                    String trade = obj1.getString("trade");
                                    String scheme = obj1.getString("scheme");

                                    SharedPreferences.Editor editor = userDetailsPrefs.edit();
                                    editor.putString("username", username);
                                    editor.putString("mobileno", mobileno);
                                    editor.putString("email", email);
                                    editor.putString("gender", gender);
                                    editor.putString("state ", state);
                                    editor.putString("ctype", ctype);
                                    editor.putString("tradeid", trade);
                                    editor.putString("scheme", scheme);
                                    editor.commit();
                                }  else if(jsonObj.getInt("httpStatus") == 400){
                                    showInvalidUserDialog();
                                }else if(jsonObj.getInt("httpStatus")==300){
                                    Log.e("result",""+response);
                                    // For 300 the number is read from the top-level "mobile"
                                    // field, not from "result", and is passed on as the "phone"
                                    // extra before this activity finishes.
                                    String phone = jsonObj.getString("mobile");
                                    Intent intent=new Intent(getApplicationContext(),com.landaria.ebooks.com.bharatskills.activity.ui.MobileVerficationActivity.class);
                                    intent.putExtra("phone",phone);
                                    startActivity(intent);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network failure the dialog is cancelled and a toast shows; stored
                    // preferences stay unchanged.
                    VolleyLog.d("volley", "Error: " + error.getMessage());
                    error.printStackTrace();
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), "Internet connection slow.", Toast.LENGTH_LONG).show();
                }
            }) {

                // Volley encodes getParams into the body, so the content type must stay
                // form-urlencoded for the two fields to arrive as form fields.
                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("email", email);
                    params.put("mobile", mobileNumber);
                    return params;
                }
            };
            MyApplication.getInstance().addToRequestQueue(postRequest, "postrequest");
        } catch (Exception ess) {
        }
    }

    /**
     * Two request codes arrive here: 17326 from startImmediateUpdate, and 1, an image pick whose
     * Uri is shown directly in the header picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case 17326:
                // Every in-app update result returns before its message is shown.
                switch (resultCode) {
                    case RESULT_OK:
                        if (resultCode == RESULT_OK) {
                            return;
                        }
                        Toast.makeText(MainActivity.this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_OK  :", resultCode + "");
                        break;
                    case RESULT_CANCELED:
                        if (resultCode == RESULT_CANCELED) {
                            return;
                        }
                        Toast.makeText(MainActivity.this, "RESULT_CANCELED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_CANCELED  :", resultCode + "");
                        break;
                    case 1:
                        if (resultCode != 1 || resultCode == 1) {
                            return;
                        }
                        Toast.makeText(MainActivity.this, "RESULT_IN_APP_UPDATE_FAILED" + resultCode, Toast.LENGTH_LONG).show();
                        Log.d("RESULT_IN_APP_FAILED:", resultCode + "");
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String picturePath = getRealPathFromUri(selectedImage);
                        profileImage.setImageURI(selectedImage);
                    } else {
                        Toast.makeText(this.getApplicationContext(), "You haven't picked Image", Toast.LENGTH_LONG).show();
                    }
                }
        }
    }

    /**
     * Set by the first back press on the root screen and cleared 2000 ms later; for example,
     * presses at 0 s and 1.5 s exit, but a second press at 2.5 s shows the toast again.
     */
    private boolean backPressedOnce = false;

    /**
     * When getBackStackEntryCount() is positive, back goes to popBackStack() and the exit check is skipped.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit.", Toast.LENGTH_SHORT).show();

            // The Handler posts on the main thread, so the reset never races the flag check in
            // this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can refresh its indicator after the configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: initViews assigns toolbar, navigationView and drawerLayout before the calls
     * below use them; the first HomeFragment is not added to the back stack, so back starts with
     * zero entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        setSupportActionBar(toolbar);
        setupNavigationDrawer(navigationView);
        drawerToggle = createDrawerToggle();
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent, new HomeFragment()).commit();
        navigationView.setCheckedItem(R.id.navigationDrawer);
        // A null tint list makes the drawer show menu icons in their own colors.
        navigationView.setItemIconTintList(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's home button, not the app's R.id.home drawer item
        // handled in setupNavigationDrawer.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
            navigationView.getMenu().getItem(0).setChecked(true);
            navigationView.setCheckedItem(R.id.navigationDrawer);
            navigationView.setItemIconTintList(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's restored open or closed state; drawerToggle must
        // already be set by onCreate.
        drawerToggle.syncState();
    }

    /**
     * Redraws the stored picture on each resume, so a value saved while another activity was on
     * top shows on return; any decode error is ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (userProfilePrefs.contains("path")) {
                String image = userProfilePrefs.getString("path", null);
                byte[] imageAsBytes = Base64.decode(image, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                profileImage.setImageBitmap(bitmap);
            }
        }catch (Exception ex){
        }
    }
}
