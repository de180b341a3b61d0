/*
 * Runs a sign-up screen whose fields, checks and request body depend on a role string passed in
 * the launching intent: "cts", "cits" and "ats" are treated as students, plus "trainer" and
 * "other". onCreate wires the form and spinners, hides fields the role does not use and, for
 * student roles, fetches the trade list into two parallel lists that feed the trade spinner. The
 * sign-up button runs validateAndSubmit, which copies the form into fields, checks them in a fixed
 * order and calls submitRegistration only when all checks pass and the device is online. That
 * method posts the fields as a form. On a 200 status it saves the user to the local database and
 * the "user_details" preferences and moves on to mobile verification; otherwise it shows an
 * already-registered dialog.
 */
package com.landaria.ebooks.com.bharatskills.activity.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.landaria.ebooks.LoginActivity;
import com.landaria.ebooks.MyApplication;
import com.landaria.ebooks.R;
import com.landaria.ebooks.Utils.NetworkUtils;
import com.landaria.ebooks.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own spinners through the OnItemSelectedListener interface; onCreate registers
 * this instance on the state, gender and trade spinners.
 */
public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private EditText fullName, emailId, mobileNumber;
    private Button signUpButton;
    private TextView alreadyUser;
    Spinner state,gender,trade;
    TextView dropDownTextView;
    /**
     * Per-submission values. role is set once from the intent, and validateAndSubmit overwrites
     * scheme with role. The others are copied from the form there, so the asynchronous request and
     * its reply can read them later.
     */
    String role,scheme,regNo,tradeName,tradeId,designation,itiCode;
    RelativeLayout tradeLayout;
    EditText rNo,iTiCode,desig;
    /**
     * Index 0 is a placeholder: the adapter disables it in the drop-down, and validateAndSubmit
     * rejects it by comparing against this exact text, so the two must stay in step.
     */
    String[] genderArray = { "Select Gender", "Male", "Female" ,"Others"};
    /**
     * Entry 0 works like the gender placeholder; validateAndSubmit rejects it by the exact text
     * "Select State".
     */
    String[] stateArray = {
            "Select State",
            "Andaman And Nicobar Islands", "Andra Pradesh",
            "Arunachal Pradesh", "Assam", "Bihar",
            "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli",
            "Daman And Diu", "Delhi", "Goa", "Gujarat",
            "Haryana", "Himachal Pradesh","Jammu and Kashmir","Jharkhand","Karnataka","Kerala",
            "Ladakh","Lakshadweep","Madya Pradesh","Maharashtra","Manipur","Meghalaya",
            "Mizoram","Nagaland","Orissa","Puducherry","Punjab","Rajasthan","Sikkim",
            "Tamil Nadu","Telagana","Tripura","Uttaranchal","Uttar Pradesh","West Bengal"};

    /**
     * These are parallel lists filled by loadTrades. tradeNames starts with the "Select Trade"
     * placeholder and tradeIds does not, so spinner position p maps to tradeIds index p - 1. For
     * example, names [Select Trade, A, B] and ids [7, 9] give id 9 for position 2.
     */
    ArrayList<String> tradeNames = new ArrayList<String>();
    ArrayList<String> tradeIds = new ArrayList<>();

    /**
     * Each showProgressDialog call replaces this reference; the callbacks close whichever dialog
     * the field holds when the reply arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned in onCreate before loadTrades runs; the trade reply calls notifyDataSetChanged on
     * it.
     */
    ArrayAdapter<String> tradeAdapter = null;

    /**
     * Snapshot of the form taken in validateAndSubmit. It is read later by getParams when the body
     * is built, and by the success handler, which saves it locally.
     */
    private String userName;
    private String mobileNo;
    private String email;
    private String selectedGender;
    private String selectedState;



    /**
     * Local store that receives the user row only after the server answers with status 200.
     */
    DatabaseHelper userSession;

    /**
     * Opened in onCreate on the "user_details" file in private mode; written only on successful
     * registration.
     */
    SharedPreferences prefs;

    /**
     * Creates a fresh modal dialog on each call. setCancelable(false) keeps the user from
     * dismissing it, so each network callback closes it itself.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(RegisterActivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
        /**
         * Fetches the trade list for the given scheme with a GET request and appends it to
         * tradeNames and tradeIds. The placeholder is added synchronously before the request, so
         * it stays entry 0. Entries are appended without clearing, so a second call would
         * duplicate the placeholder and the trades.
         */
        private void loadTrades(String scheme) {

        tradeNames.add("Select Trade");
        showProgressDialog();

            String url="https://registration.example/skills/tradeslist.php?scheme="+scheme;
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Reesponse",""+response);
                            // Closed on every reply, before parsing.
                            progressDialog.cancel();

                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // A status other than 200 leaves only the placeholder, and
                                // validation then stops at "Please Select Trade". A missing result
                                // or tradelist key throws JSONException and lands in the catch
                                // below.
                                if(jsonObj.getInt("httpStatus")==200){
                                    JSONArray jsonarray = jsonObj.getJSONObject("result").getJSONArray("tradelist");

                                    // Name and id are added in the same iteration, so index i of
                                    // tradeIds matches index i + 1 of tradeNames.
                                    for(int i=0;i<jsonarray.length();i++){
                                        JSONObject obj = jsonarray.getJSONObject(i);
                                        String tradeName = obj.getString("name");
                                        String id=obj.getString("id");
                                        tradeIds.add(id);
                                        tradeNames.add(tradeName);
                                    }

                                    // Tells the spinner that its backing list grew after it was
                                    // attached.
                                    tradeAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                // Malformed JSON is reported to the user as a slow-connection
                                // message.
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("volley", "Error: " + error.getMessage());
                            error.printStackTrace();
                            // Transport failures also close the dialog; the toast shows the Volley
                            // error text.
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                        }
                    });


            // Sent through the application-wide queue under the tag "postrequest"; the surrounding
            // catch discards any exception raised while building or queueing the request.
            MyApplication.getInstance().addToRequestQueue(stringRequest,"postrequest");
        } catch (Exception e) {
        }

    }
 //regex for email
    private boolean isValidEmail(String email) {
        String emailRegEx;
        Pattern pattern;
        emailRegEx =  "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // Compiled on every call; matches() requires the whole string to fit, not just a prefix.
        pattern = Pattern.compile(emailRegEx);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
// returns true when the mobile number is missing or too short
    private boolean validateMobile(String mobile) {
        // The result is inverted relative to the name: true means the number failed, and the field
        // already has focus and an error set.
        if(mobile.equals("")){
            mobileNumber.requestFocus();
            mobileNumber.setError("Please Enter Mobile Number");
            return true;
        }else if(mobile.length()<10){
            mobileNumber.requestFocus();
            mobileNumber.setError("Invalid Mobile Number");
            return true;
        }else{
            return false;
        }
    }
    /**
     * Hands the entered number to MobileVerficationActivity as the "phone" extra, then finishes
     * this screen so Back does not return to the filled form.
     */
    private void openMobileVerification() {
        Intent in=new Intent(getApplicationContext(),MobileVerficationActivity.class);
        in.putExtra("phone",mobileNo);
        startActivity(in);
        finish();

    }
    /**
     * Shown for every reply whose httpStatus is not 200. Because it is not cancelable, only the Ok
     * button closes it. Exceptions while building it are only printed.
     */
    protected void showAlreadyRegisteredDialog(){
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("Example Institute");
            builder.setMessage("User Already Registered");
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }catch(Exception e){
                e.printStackTrace();
        }
    }
    // call for submit registration
    public void submitRegistration()  {

        // Posts the snapshot fields as a URL-encoded form. It relies on validateAndSubmit having
        // already filled role, scheme and the user fields, since getParams reads them when Volley
        // builds the body.
        showProgressDialog();
        Log.e("fds","sds");
        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.registration.example/skills/addmember.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                          // The success path uses dismiss and the error path uses cancel; either
                          // way the dialog closes before the reply is handled.
                          progressDialog.dismiss();
                            try {
                                Log.e("fds",""+response);
                                JSONObject jsonObj = new JSONObject(response.toString());
                                // Only httpStatus 200 counts as success; the local database and
                                // preferences are written only in this branch.
                                if(jsonObj.getInt("httpStatus")==200){

                                    // The value is discarded, but a missing "result" key throws
                                    // JSONException. That skips saving and verification and shows
                                    // the toast instead.
                                    jsonObj.getString("result");
                                    // Saves the same five common values that were sent to the
                                    // server.
                                    userSession.insertUser(userName,mobileNo,email,selectedGender,selectedState);

                                    SharedPreferences.Editor editor = prefs.edit();
                              editor.putString("username", userName);
                              editor.putString("email", email);
                             editor.putString("gender", selectedGender);
                             // The state is stored under the key "state " with a trailing space,
                             // so code reading it back must use that exact key.
                             editor.putString("state ", selectedState);
                             editor.putString("mobileno", mobileNo);
                              // Fields a role does not use are stored as a single space, so each
                              // of the three known role groups writes the same six keys. A role
                              // outside the five known values writes none of them.
                              if (role.equals("cts") || role.equals("cits") || role.equals("ats")) {
                                    editor.putString("ctype", "student");
                                    editor.putString("regno", regNo);
                                    editor.putString("iticode", " ");
                                    editor.putString("desig", " ");
                                    editor.putString("scheme", scheme);
                                    editor.putString("tradeid", tradeId);
                                    Log.e("pastr",""+tradeId);
                                } else if (role.equals("trainer")) {
                                    editor.putString("ctype", "trainer");
                                    editor.putString("regno", " ");
                                    editor.putString("iticode", itiCode);
                                    editor.putString("desig", designation);
                                    editor.putString("scheme", " ");
                                    editor.putString("tradeid", " ");
                                }else if (role.equals("other")) {
                                    editor.putString("ctype", "other");
                                    editor.putString("regno", " ");
                                    editor.putString("iticode", " ");
                                    editor.putString("desig", " ");
                                    editor.putString("scheme", " ");
                                    editor.putString("tradeid", " ");
                                }

                                // commit writes synchronously, so the preferences are saved before
                                // the verification screen starts.
                                editor.commit();
                                openMobileVerification();

                                }else{
                                    showAlreadyRegisteredDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.d("volley", "Error: " + error.getMessage());
                            error.printStackTrace();
                          progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), "Your Network connection slow..Please try again.. ", Toast.LENGTH_LONG).show();
                        }
                    }
            ){
                @Override
                public String getBodyContentType() {
                    // Declares the body as an HTML form, so the server reads the map from
                    // getParams as form fields.
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
                @Override
                protected Map<String, String> getParams() {
                    // Built when Volley prepares the body, so it reads the fields at that moment.
                    // The student and trainer branches fall through to add scheme below, while the
                    // "other" branch adds scheme as a space and returns early. For a trainer,
                    // scheme equals "trainer" because validateAndSubmit sets scheme to role.
                    Map<String, String> params = new HashMap<String, String>();
                    if (role.equals("cts") || role.equals("cits") || role.equals("ats")) {
                        params.put("username", userName);
                        params.put("mobileno", mobileNo);
                        params.put("email", email);
                        params.put("gender", selectedGender);
                        params.put("state", selectedState);
                        params.put("ctype", "student");
                        params.put("regno", regNo);
                        params.put("iticode", "");
                        params.put("desig", " ");
                        params.put("trade", tradeId);

                    }else if (role.equals("trainer")){
                        params.put("username", userName);
                        params.put("mobileno", mobileNo);
                        params.put("email", email);
                        params.put("gender", selectedGender);
                        params.put("state", selectedState);
                        params.put("ctype", "trainer");
                        params.put("regno", " ");
                        params.put("iticode", itiCode);
                        params.put("desig", designation);
                        params.put("trade", " ");

                    }
                    else {
                        if (role.equals("other")){
                            params.put("username", userName);
                            params.put("mobileno", mobileNo);
                            params.put("email", email);
                            params.put("gender", selectedGender);
                            params.put("state", selectedState);
                            params.put("ctype", "other");
                            params.put("regno", " ");
                            params.put("iticode", " ");
                            params.put("desig", " ");
                            params.put("trade", " ");
                            params.put("scheme", " ");
                        }
                        // Reached for "other" with eleven fields, or for any unrecognized role
                        // with an empty map.
                        return params;
                    }
                    // Students send their scheme code ("cts", "cits" or "ats"); trainers send
                    // "trainer".
                    params.put("scheme", scheme);

                    return params;
                }
            };

            // Uses the same queue and tag as loadTrades.
            MyApplication.getInstance().addToRequestQueue(stringRequest,"postrequest");
        } catch (Exception e) {
        }

    }
    /**
     * Copies the form into the shared fields and checks them in a fixed order, stopping at the
     * first failure. The order is name, email, mobile, then the role-specific fields, then gender
     * and state, and finally connectivity. Text-field failures set an inline error and focus,
     * while spinner failures show a toast. submitRegistration is called only when every check
     * passes; a role outside the five known ones does nothing.
     */
    public void validateAndSubmit() {
        if(role.equals("cts")){
            userName=fullName.getText().toString();
            email=emailId.getText().toString();
            mobileNo=mobileNumber.getText().toString();
            selectedGender=gender.getSelectedItem().toString();
            selectedState=state.getSelectedItem().toString();
            // The scheme is the role itself and is sent with the request.
            scheme=role;
            regNo=rNo.getText().toString();
            tradeName=trade.getSelectedItem().toString();

            // Only the empty string is rejected; a name made of spaces passes.
            if("".equals(userName))
            {
                fullName.requestFocus();
                fullName.setError("Please Enter Name");
            }
            else if(!isValidEmail(email))
            { emailId.requestFocus();
                emailId.setError("Invalid Email Address");
            }
            else if(validateMobile(mobileNo))
            {
                // validateMobile has already set the error and focus, so the method just stops.
                return;
            }
            else if(regNo==null || regNo.isEmpty()){
                rNo.setError("Please Enter Registration Number");
                rNo.requestFocus();
            }
            else if(!tradeName.equals("Select Trade")) {
                if (selectedGender.equals("Select Gender")) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();

                } else if (selectedState.equals("Select State")) {
                    Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_LONG).show();

                }else{
                    // The spinner position counts the placeholder, so one is subtracted to index
                    // tradeIds; position 3 reads tradeIds.get(2). Position 0 cannot reach this
                    // point because the placeholder text was rejected above.
                    int pos=trade.getSelectedItemPosition();
                    tradeId=tradeIds.get(pos-1);
                    // Connectivity is checked only after every field passes, so an offline user
                    // still sees field errors first.
                    if (NetworkUtils.isOnline(this)) {
                        submitRegistration();
                    } else
                    Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Please Select Trade", Toast.LENGTH_LONG).show();
            }

        }else if(role.equals("cits")){
            // Same checks and order as the "cts" branch; only the role, and therefore the scheme
            // sent, differs.
            userName=fullName.getText().toString();
            email=emailId.getText().toString();
            mobileNo=mobileNumber.getText().toString();
            selectedGender=gender.getSelectedItem().toString();
            selectedState=state.getSelectedItem().toString();
            scheme=role;
            regNo=rNo.getText().toString();
            tradeName=trade.getSelectedItem().toString();
            if("".equals(userName))
            {
                fullName.requestFocus();
                fullName.setError("Please Enter Name");
            }
            else if(!isValidEmail(email))
            { emailId.requestFocus();
                emailId.setError("Invalid Email Address");
            }
            else if(validateMobile(mobileNo))
            {
                return;
            }
            else if(regNo==null || regNo.isEmpty()){
                rNo.setError("Please Enter Registration Number");
                rNo.requestFocus();
            }
            else if(!tradeName.equals("Select Trade")) {
                if (selectedGender.equals("Select Gender")) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();

                } else if (selectedState.equals("Select State")) {
                    Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_LONG).show();

                }
                else {
                    int pos=trade.getSelectedItemPosition();
                    tradeId=tradeIds.get(pos-1);
                    if (NetworkUtils.isOnline(this)) {
                        submitRegistration();
                    } else
                        Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();


                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Please Select Trade", Toast.LENGTH_LONG).show();
            }


        }else if(role.equals("ats")){
            // The third student scheme repeats the "cts" validation exactly, including the
            // position - 1 trade id lookup.
            userName=fullName.getText().toString();
            email=emailId.getText().toString();
            mobileNo=mobileNumber.getText().toString();
            selectedGender=gender.getSelectedItem().toString();
            selectedState=state.getSelectedItem().toString();
            scheme=role;
            regNo=rNo.getText().toString();
            tradeName=trade.getSelectedItem().toString();

            if("".equals(userName))
            {
                fullName.requestFocus();
                fullName.setError("Please Enter Name");
            }
            else if(!isValidEmail(email))
            { emailId.requestFocus();
                emailId.setError("Invalid Email Address");
            }
            else if(validateMobile(mobileNo))
            {
                return;
            }
            else if(regNo==null || regNo.isEmpty()){
                rNo.setError("Please Enter Registration Number");
                rNo.requestFocus();
            }
            else if(!tradeName.equals("Select Trade")) {
                if (selectedGender.equals("Select Gender")) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();

                } else if (selectedState.equals("Select State")) {
                    Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_LONG).show();

                } else {
                    int pos=trade.getSelectedItemPosition();
                    tradeId=tradeIds.get(pos-1);
                    if (NetworkUtils.isOnline(this)) {
                    submitRegistration();
                } else
                    Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();

                }
            }
            else{
                Toast.makeText(getApplicationContext(), "Please Select Trade", Toast.LENGTH_LONG).show();
            }
        }
        else if(role.equals("trainer")){
            // Trainers skip the registration number and trade and must enter an ITI code and a
            // designation instead. tradeId is not read for this role.
            userName=fullName.getText().toString();
            email=emailId.getText().toString();
            mobileNo=mobileNumber.getText().toString();
            selectedGender=gender.getSelectedItem().toString();
            selectedState=state.getSelectedItem().toString();
            designation=desig.getText().toString();
            itiCode=iTiCode.getText().toString();
            scheme=role;

            if("".equals(userName))
            {
                fullName.requestFocus();
                fullName.setError("Please Enter Name");
            }
            else if(!isValidEmail(email))
            { emailId.requestFocus();
                emailId.setError("Invalid Email Address");
            }
            else if(validateMobile(mobileNo))
            {
                return;
            }
            else if(itiCode==null || itiCode.isEmpty()){
                iTiCode.setError("Please Enter ITI code");
                iTiCode.requestFocus();
            } else if(designation==null || designation.isEmpty()){
                desig.setError("Please Enter Designation");
                desig.requestFocus();
            }
            else if(selectedGender.equals("Select Gender")) {
                    Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();

                } else if (selectedState.equals("Select State")) {
                    Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_LONG).show();

                } else {
                if (NetworkUtils.isOnline(this)) {
                    submitRegistration();
                } else
                    Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();

                }


        }else if(role.equals("other")){
            // Only the shared fields, gender and state are checked for this role.
            userName=fullName.getText().toString();
            email=emailId.getText().toString();
            mobileNo=mobileNumber.getText().toString();
            selectedGender=gender.getSelectedItem().toString();
            selectedState=state.getSelectedItem().toString();
            scheme=role;

            if("".equals(userName))
            {
                fullName.requestFocus();
                fullName.setError("Please Enter Name");
            }
            else if(!isValidEmail(email))
            { emailId.requestFocus();
                emailId.setError("Invalid Email Address");
            }
            else if(validateMobile(mobileNo))
            {
                return;
            }

            else if(selectedGender.equals("Select Gender")) {
                Toast.makeText(getApplicationContext(), "Please Select Gender", Toast.LENGTH_LONG).show();

            } else if (selectedState.equals("Select State")) {
                Toast.makeText(getApplicationContext(), "Please Select State", Toast.LENGTH_LONG).show();

            } else {
                if (NetworkUtils.isOnline(this)) {
                    submitRegistration();
                } else
                    Toast.makeText(this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();

            }


        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup);


        // role comes from the "role" extra. Later branches in this method, validateAndSubmit and
        // submitRegistration all call role.equals, so the launching intent is expected to supply
        // it.
        Bundle b1=getIntent().getExtras();
        if(b1!=null){
            role=b1.getString("role");
        }
        prefs = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        fullName = (EditText) findViewById(R.id.fullName);
        emailId = (EditText) findViewById(R.id.userEmailId);
        mobileNumber = (EditText) findViewById(R.id.mobileNumber);
        gender=(Spinner)findViewById(R.id.gender);
        state=(Spinner)findViewById(R.id.state);
        signUpButton = (Button) findViewById(R.id.signUpBtn);
        alreadyUser = (TextView) findViewById(R.id.already_user);
        rNo =(EditText)findViewById(R.id.regno);
        trade=(Spinner)findViewById(R.id.trade);
        iTiCode=(EditText)findViewById(R.id.iticode);
        desig =(EditText)findViewById(R.id.designation);
        tradeLayout=(RelativeLayout)findViewById(R.id.tradelayout);
        // Html.fromHtml renders the font tag, so only "Login" appears in the accent color.
        alreadyUser.setText(Html.fromHtml("Already have Account? "+"<font color='#fac914'>Login</font>"));
        userSession = new DatabaseHelper(this);

        // Customizing spinner with state
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item1,stateArray)
        {@Override
        public boolean isEnabled(int position) {
            // The placeholder at position 0 is disabled in the drop-down, but it is still the
            // initial selection, which validateAndSubmit rejects by its text.
            return  position!=0;
        }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // dropDownTextView is a shared field that each drop-down row overwrites; it holds
                // no lasting state.
                dropDownTextView = (TextView) view;
                dropDownTextView.setTextColor( position == 0 ? Color.GRAY : Color.BLACK );
                return view;
            }

      };


        adapter.setDropDownViewResource(R.layout.spinner_item1);
        state.setAdapter(adapter);
        // The listener does nothing with the selection; validateAndSubmit reads the chosen values
        // from the spinners at submit time.
        state.setOnItemSelectedListener(this);

//gender
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,R.layout.spinner_item1,genderArray)
        {@Override
        public boolean isEnabled(int position) {
            // Same placeholder rule as the state spinner.
            return  position!=0;
        }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                dropDownTextView.setTextColor( position == 0 ? Color.GRAY : Color.BLACK );
                return view;
            }

        };

        adapter1.setDropDownViewResource(R.layout.spinner_item1);
        gender.setAdapter(adapter1);
        gender.setOnItemSelectedListener(this);
//Trade
         tradeAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item1,tradeNames)
        {@Override
        public boolean isEnabled(int position) {
            // The trade placeholder is disabled the same way; entry 0 of tradeNames is always the
            // placeholder because loadTrades adds it first.
            return  position!=0;
        }

            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                dropDownTextView = (TextView) view;
                dropDownTextView.setTextColor( position == 0 ? Color.GRAY : Color.BLACK );

                return view;
            }

        };

        tradeAdapter.setDropDownViewResource(R.layout.spinner_item1);
        // Attached before loadTrades runs below, so the reply's notifyDataSetChanged finds the
        // adapter.
        trade.setAdapter(tradeAdapter);
        trade.setOnItemSelectedListener(this);


        // Already User Login Link
        alreadyUser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Intent for LoginActivity
                Intent loginIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                // Finishing removes the registration screen from the back stack.
                startActivity(loginIntent);
                finish();

            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // All validation and submission start from this one button.
                validateAndSubmit();

            }});
// Students load trades for their scheme and hide the trainer fields. Trainers hide the
// registration number and trade block, and "other" hides every role-specific field. Fields not
// touched here keep the visibility set in the layout.
if(role.equals("cts") || role.equals("cits") || role.equals("ats")){

    // request for trade load
    loadTrades(role);
    desig.setVisibility(View.GONE);
    iTiCode.setVisibility(View.GONE);

}else if(role.equals("trainer")){
    rNo.setVisibility(View.GONE);
    tradeLayout.setVisibility(View.GONE);
    desig.setVisibility(View.VISIBLE);

}else if(role.equals("other")){
    rNo.setVisibility(View.GONE);
    tradeLayout.setVisibility(View.GONE);
    trade.setVisibility(View.GONE);
    iTiCode.setVisibility(View.GONE);
    desig.setVisibility(View.GONE);

}

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {

        // The cast holds because this listener is registered only on the state, gender and trade
        // spinners.
        Spinner spinner = (Spinner) parent;
        if(spinner.getId() == R.id.gender)
        {

        }
        else if(spinner.getId() == R.id.state)
        {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Only defers to the superclass; nothing is refreshed on resume.
     */
    @Override
    public void onResume() {

        super.onResume();
    }

}
