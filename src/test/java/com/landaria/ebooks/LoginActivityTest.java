/*
 * Drives the login screen under Robolectric against Backend. login() grants the storage and camera
 * permissions, builds LoginActivity, fills the email and password fields and taps Login, and
 * nextScreen() waits through Backend.await until a screen has been started. Each test registers
 * its member with Backend first, so the server's answer decides the outcome: home, mobile
 * verification, an Invalid User dialog, or staying on the form with a field error. Backend.down
 * wraps the one case where the server cannot be reached.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    // Opens the login screen (the user allows its permissions), types and taps Login.
    private static LoginActivity login(String email, String password) {
        // Granted before setup() so the activity starts with these permissions already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_emailid)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    private static Intent nextScreen(LoginActivity activity) {
        // The login answer is awaited before anything is asserted; peek leaves the started intent
        // queued so that getNextStartedActivity below can still return it.
        assertTrue(Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // Every hand-off after a successful login is expected to finish LoginActivity.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void verifiedMemberLogsInToHome() throws Exception {
        Backend.register("Asha", "asha@mail.example", "9800000001", "cts", true);
        // The email has a leading space and capitals yet still has to reach home, so this covers
        // input that differs from the registered address only in spacing and case.
        LoginActivity activity = login(" Asha@Mail.example", "9800000001");

        Intent next = nextScreen(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha", activity.getSharedPreferences("user_details", 0).getString("username", null));
        // The state key includes a trailing space, so a read has to use the key exactly as
        // written.
        assertEquals("Kerala", activity.getSharedPreferences("user_details", 0).getString("state ", null));
    }

    @Test
    public void badEmailOrShortPasswordStaysOnTheForm() {
        // Each bad field is checked on a fresh activity, and the error is set on the field itself.
        LoginActivity activity = login("asha@mail", "9800000001");
        assertEquals("Invalid Email", ((EditText) activity.findViewById(R.id.login_emailid)).getError().toString());
        activity = login("asha@mail.example", "abcdef");
        assertEquals("Invalid Password", ((EditText) activity.findViewById(R.id.login_password)).getError().toString());
        // No dialog of any kind, not even a progress dialog, may appear once validation fails.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownMemberGetsInvalidUser() {
        LoginActivity activity = login("nobody@mail.example", "9800000002");
        // A ProgressDialog is the latest dialog while the request runs, so waiting until the
        // latest dialog is something else means the server's reply has replaced it.
        assertTrue(Backend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertEquals("Invalid User", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // An unknown member gets a message only, and nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unverifiedMemberIsSentToVerifyTheMobile() throws Exception {
        Backend.register("Ravi", "ravi@mail.example", "9800000003", "trainer", false);
        Intent next = nextScreen(login("ravi@mail.example", "9800000003"));
        assertEquals(MobileVerficationActivity.class.getName(), next.getComponent().getClassName());
        // The number travels as the phone extra, which the verification screen is opened with in
        // its own tests.
        assertEquals("9800000003", next.getStringExtra("phone"));
    }

    @Test
    public void loginThatCannotReachTheServerFreesTheForm() throws Exception {
        // Backend.down runs the block while the server cannot be reached; Backend.dialogClosed
        // confirms that the request's dialog was dismissed, so the form is usable again.
        Backend.down(() -> {
            LoginActivity activity = login("asha@mail.example", "9800000001");
            assertTrue(Backend.dialogClosed());
            assertEquals("Your Network connection slow..Please try again.. ", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        });
    }

    @Test
    public void showPasswordBoxAndForgotPassword() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.login_password);
        // Each tap toggles the field between plain and masked text, so a second tap restores
        // PasswordTransformationMethod.
        activity.findViewById(R.id.show_hide_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        activity.findViewById(R.id.show_hide_password).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Clears anything queued earlier, so the next read returns the screen opened by Forgot
        // Password.
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Forgot Password opens on top of the form, so LoginActivity stays alive, unlike after a
        // login hand-off.
        assertFalse(activity.isFinishing());
    }
}
