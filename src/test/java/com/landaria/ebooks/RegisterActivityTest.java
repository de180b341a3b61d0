/*
 * Checks sign-up for each role, starting from the login screen's Sign Up dialog, which lists the
 * roles and opens the registration screen with the chosen role. Helpers fill fields, tap Sign Up
 * and read either a field's error or the latest toast, so each test walks the checks one message
 * at a time. A valid form starts mobile verification for the given phone and writes the user's
 * details to user_details and to the local database. The last test registers a user in Backend
 * first, to cover repeats.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.landaria.ebooks.com.bharatskills.activity.ui.MobileVerficationActivity;
import com.landaria.ebooks.com.bharatskills.activity.ui.RegisterActivity;
import com.landaria.ebooks.database.DatabaseHelper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The order must match the dialog's items, because a role is picked by its index in this
     * array.
     */
    private static final String[] ROLES = {"cts", "cits", "ats", "trainer", "other"};
    /**
     * Set by signUpAs; every other helper acts on it, so signUpAs runs first in each test.
     */
    private RegisterActivity activity;

    // From login the user taps "Sign Up" and picks the role; the sign-up screen opens and loads its trades.
    private void signUpAs(String role) {
        // Storage and camera are granted before login opens, so the screens see them as already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.createAccount).performClick();
        AlertDialog roles = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(ROLES, shadowOf(roles).getItems());
        shadowOf(roles).clickOnItem(Arrays.asList(ROLES).indexOf(role));
        Intent intent = shadowOf(login).getNextStartedActivity();
        activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        Spinner trade = activity.findViewById(R.id.trade);
        // Trainer and other pass without waiting because their form needs no trade; the other
        // roles wait until trades beyond a single item have loaded.
        assertTrue(Backend.await(() -> trade.getCount() > 1 || role.equals("trainer") || role.equals("other")));
    }

    private void set(int field, String value) {
        // Spinners are set by item text and other fields by typing; an item that is not offered
        // leaves the spinner as it was, without any error.
        if (activity.findViewById(field) instanceof Spinner) {
            Spinner spinner = activity.findViewById(field);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(value)) spinner.setSelection(i);
            }
        } else {
            ((EditText) activity.findViewById(field)).setText(value);
        }
    }

    // Taps Sign Up; returns the message on the field, or the toast shown when the field is 0.
    private String tap(int field) {
        activity.findViewById(R.id.signUpBtn).performClick();
        // A field of 0 means the check under way shows a toast, not a field error.
        if (field == 0) return ShadowToast.getTextOfLatestToast();
        CharSequence error = ((EditText) activity.findViewById(field)).getError();
        // null means the field carries no error, which shows validation has stopped before it or
        // passed it.
        return error == null ? null : error.toString();
    }

    private void fill(String name, String email, String mobile) {
        set(R.id.fullName, name);
        set(R.id.userEmailId, email);
        set(R.id.mobileNumber, mobile);
        set(R.id.gender, "Female");
        set(R.id.state, "Kerala");
    }

    // Taps Sign Up, waits for the verification screen with the mobile; returns the stored user_details.
    private SharedPreferences signedUp(String mobile) {
        // tap's return value is not used; fullName only gives it a field to read.
        tap(R.id.fullName);
        assertTrue(Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileVerficationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, next.getStringExtra("phone"));
        return activity.getSharedPreferences("user_details", 0);
    }

    @Test
    public void ctsStudentSignsUpAndIsSentToVerify() {
        signUpAs("cts");
        assertEquals(4, ((Spinner) activity.findViewById(R.id.trade)).getCount());
        fill("Meena", "meena.cts@mail.example", "9710000001");
        set(R.id.regno, "R-17");
        set(R.id.trade, "Fitter");

        SharedPreferences prefs = signedUp("9710000001");
        // The stored email is read back through DatabaseHelper to show the user was also saved
        // locally.
        assertEquals("meena.cts@mail.example", new DatabaseHelper(activity).queryValue("USER_DETAILS", "EMAIL"));
        assertEquals("Meena", prefs.getString("username", null));
        assertEquals("Kerala", prefs.getString("state ", null));
        // The values are joined so one assertion shows all four: cts is kept as ctype student, and
        // Fitter as tradeid 102.
        assertEquals("student R-17 cts 102", prefs.getString("ctype", null) + " " + prefs.getString("regno", null)
                + " " + prefs.getString("scheme", null) + " " + prefs.getString("tradeid", null));
    }

    @Test
    public void commonFieldsAreCheckedInOrderThenOtherSignsUp() {
        signUpAs("other");
        assertEquals(View.GONE, activity.findViewById(R.id.designation).getVisibility());
        assertEquals("Please Enter Name", tap(R.id.fullName));
        // Only the first failing field gets a message: with the name empty, email still has no
        // error.
        assertNull(tap(R.id.userEmailId));
        set(R.id.fullName, "John");
        set(R.id.userEmailId, "john@mail");
        assertEquals("Invalid Email Address", tap(R.id.userEmailId));
        assertNull(tap(R.id.mobileNumber));
        set(R.id.userEmailId, "john.other@mail.example");
        assertEquals("Please Enter Mobile Number", tap(R.id.mobileNumber));
        set(R.id.mobileNumber, "971000000");
        // Nine digits are rejected, while the ten digits set next pass.
        assertEquals("Invalid Mobile Number", tap(R.id.mobileNumber));
        set(R.id.mobileNumber, "9710000002");
        // Gender and state are spinners, so their checks show toasts instead of field errors.
        assertEquals("Please Select Gender", tap(0));
        set(R.id.gender, "Male");
        assertEquals("Please Select State", tap(0));
        set(R.id.state, "Goa");

        SharedPreferences prefs = signedUp("9710000002");
        assertEquals("Goa other", prefs.getString("state ", null) + " " + prefs.getString("ctype", null));
    }

    @Test
    public void citsAndAtsLoadTheirSchemesTradesAndNeedRegistrationNumberAndTrade() {
        // Each row gives role, trade, expected tradeid and its own mobile; signUpAs replaces the
        // activity on every round.
        String[][] cases = {{"cits", "Fitter", "202", "9710000003"}, {"ats", "Mechanic Diesel", "302", "9710000004"}};
        for (String[] c : cases) {
            signUpAs(c[0]);
            fill("Lata", "lata." + c[0] + "@mail.example", c[3]);
            assertEquals("Please Enter Registration Number", tap(R.id.regno));
            set(R.id.regno, "R-18");
            assertEquals("Please Select Trade", tap(0));
            set(R.id.trade, c[1]);
            SharedPreferences prefs = signedUp(c[3]);
            assertEquals(c[0] + " " + c[2], prefs.getString("scheme", null) + " " + prefs.getString("tradeid", null));
        }
    }

    @Test
    public void trainerNeedsItiCodeAndDesignation() {
        signUpAs("trainer");
        // A trainer has no trade section; after the common fields, the ITI code and then the
        // designation are required.
        assertEquals(View.GONE, activity.findViewById(R.id.tradelayout).getVisibility());
        fill("Gopal", "gopal.trainer@mail.example", "9710000005");
        assertEquals("Please Enter ITI code", tap(R.id.iticode));
        set(R.id.iticode, "ITI-42");
        assertEquals("Please Enter Designation", tap(R.id.designation));
        set(R.id.designation, "Instructor");

        SharedPreferences prefs = signedUp("9710000005");
        assertEquals("trainer ITI-42 Instructor", prefs.getString("ctype", null) + " "
                + prefs.getString("iticode", null) + " " + prefs.getString("desig", null));
    }

    @Test
    public void sameEmailOrMobileAgainIsAlreadyRegisteredAndTheUserGoesToLogin() throws Exception {
        // The existing user is registered straight in Backend; the two forms reuse its email with
        // a new mobile, then its mobile with a new email.
        Backend.register("Anu", "anu.dup@mail.example", "9710000006", "other", false);
        signUpAs("other");
        for (String[] form : new String[][] {{"anu.dup@mail.example", "9710000007"}, {"anu.new@mail.example", "9710000006"}}) {
            // The latest dialog is kept so the wait can tell a new one from it; ProgressDialog is
            // excluded because it is also an AlertDialog.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            fill("Anu", form[0], form[1]);
            tap(0);
            assertTrue(Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
            assertEquals("User Already Registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        // Neither refused attempt starts verification or saves a user locally.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(new DatabaseHelper(activity).queryValue("USER_DETAILS", "EMAIL"));
        // already_user opens login and finishes the sign-up screen.
        activity.findViewById(R.id.already_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
