/*
 * Tests both mobile verification screens side by side. SCREENS, COUNTDOWN_S and NEXT are parallel
 * arrays: index 0 is the sign-up screen, with a 300-second countdown, leading to MainActivity;
 * index 1 is the login screen, with a 60-second countdown, leading to LoginActivity. start() opens
 * a screen with the phone extra, verify() types a code, taps Verify and waits on Backend, and
 * idle() advances the main looper's clock so countdowns run without real waiting. Backend.codeFor
 * supplies the code the server expects for a number.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MobileVerficationTest {

    // ui.MobileVerficationActivity follows sign-up (5 min countdown), MobileVerficationActivity login (60 s).
    private static final Class<?>[] SCREENS = {
            com.landaria.ebooks.com.bharatskills.activity.ui.MobileVerficationActivity.class, MobileVerficationActivity.class};
    /**
     * Must keep the same length and order as SCREENS, since every test indexes all three arrays
     * with one i.
     */
    private static final int[] COUNTDOWN_S = {300, 60};
    private static final Class<?>[] NEXT = {MainActivity.class, LoginActivity.class};

    private static Activity start(Class<?> screen, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("phone", mobile);
        // asSubclass lets a Class<?> entry be passed to buildActivity, which needs an Activity
        // type.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
    }

    // Types the code, taps Verify and waits for the server's answer; returns the screen opened, if any.
    private static Intent verify(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.otpvalueget)).setText(code);
        activity.findViewById(R.id.otpverify).performClick();
        // An empty code is refused before any request, so nothing is awaited; otherwise the wait
        // ends on a started screen or on a toast such as the wrong-code message.
        Backend.await(() -> code.isEmpty() || shadowOf(activity).peekNextStartedActivity() != null
                || ShadowToast.shownToastCount() > 0);
        // Returns null when the screen stayed where it was.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void theServersCodeOpensHomeAfterSignUpOrLoginAfterLogin() throws Exception {
        for (int i = 0; i < SCREENS.length; i++) {
            // Each screen gets its own number and email: i=0 gives 9720000001 and i=1 gives
            // 9720000002.
            String mobile = "972000000" + (i + 1);
            Backend.register("Nila", "nila" + i + "@mail.example", mobile, "other", false);
            Activity activity = start(SCREENS[i], mobile);
            // A state is stored before verifying so the later assertion can show that verification
            // keeps it.
            activity.getSharedPreferences("user_details", 0).edit().putString("state ", "Kerala").commit();
            assertEquals(NEXT[i].getName(), verify(activity, Backend.codeFor(mobile)).getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
        // sign-up's verification marks the number verified and keeps the stored profile
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).getString("otpverify", null));
        assertEquals("Kerala", RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).getString("state ", null));
    }

    @Test
    public void emptyOrWrongCodeKeepsTheScreen() throws Exception {
        Backend.register("Devi", "devi@mail.example", "9720000003", "other", false);
        for (Class<?> screen : SCREENS) {
            // Toasts are reset for each screen so an earlier toast cannot satisfy verify's wait.
            ShadowToast.reset();
            Activity activity = start(screen, "9720000003");
            assertNull(verify(activity, ""));
            assertEquals("Please enter the verification code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // 12345 is not the server's code, so the screen stays and only toasts.
            assertNull(verify(activity, "12345"));
            assertEquals("Please enter your correct otp", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void countdownEndOffersResendWhoseNewCodeCanBeVerified() throws Exception {
        Backend.register("Uma", "uma@mail.example", "9720000004", "other", false);
        for (int i = 0; i < SCREENS.length; i++) {
            Activity activity = start(SCREENS[i], "9720000004");
            View entry = activity.findViewById(R.id.layout_otp_code);
            View resend = activity.findViewById(R.id.otpresend);
            // Two rounds show that the full countdown starts again after each resend.
            for (int round = 0; round < 2; round++) {
                // For the login screen this idles 58 s, when the entry must still show, and then 2
                // s more, when Resend replaces it.
                idle(COUNTDOWN_S[i] - 2);
                assertTrue(entry.getVisibility() == View.VISIBLE && resend.getVisibility() == View.GONE);
                idle(2);
                assertTrue(entry.getVisibility() == View.GONE && resend.getVisibility() == View.VISIBLE);
                // The code is read before Resend so the assertion below can prove that the server
                // issued a different one.
                String code = Backend.codeFor("9720000004");
                resend.performClick();
                assertTrue(Backend.await(() -> entry.getVisibility() == View.VISIBLE));
                assertEquals(View.GONE, resend.getVisibility());
                assertNotEquals(code, Backend.codeFor("9720000004"));
            }
            // the resent code's countdown goes on in the label
            TextView timer = activity.findViewById(R.id.otp_timer_txt_mobile_new);
            // A reading one second apart must differ, showing that the timer still ticks.
            idle(1);
            String shown = timer.getText().toString();
            idle(1);
            assertNotEquals(shown, timer.getText().toString());
            // six typed characters end the resend countdown early: Verify stays in reach
            String code = Backend.codeFor("9720000004");
            ((EditText) activity.findViewById(R.id.otpvalueget)).setText(code);
            idle(1);
            // isShown checks the whole ancestor chain, so this fails if the entry layout was
            // hidden again.
            assertTrue(activity.findViewById(R.id.otpverify).isShown());
            assertEquals(NEXT[i].getName(), verify(activity, code).getComponent().getClassName());
        }
    }
}
