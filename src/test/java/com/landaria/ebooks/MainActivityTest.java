/*
 * Exercises MainActivity, the home screen, under Robolectric. A login stored in user_details is
 * checked against Backend on start. The drawer and the bell start other screens, back needs two
 * presses to leave, a downloaded update asks for a restart, an offline start shows a dialog, and
 * the grid cells open the ebook and video lists. The helpers find and tap views by their shown
 * text, read the latest dialog's message and press its positive button, idling the main looper
 * afterwards so posted work runs.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.landaria.ebooks.Youtube.YouTubeList;
import com.landaria.ebooks.com.bharatskills.activity.Notification;
import com.landaria.ebooks.com.bharatskills.activity.ui.AtsCtsCits;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the activity reads, so writing here before building
     * MainActivity is how a stored login is simulated.
     */
    private final SharedPreferences details = app.getSharedPreferences("user_details", Context.MODE_PRIVATE);

    /** Home as the launcher opens it for a stored login. */
    private MainActivity home(String email, String mobile) {
        // commit() writes synchronously, so the values exist before MainActivity reads them during
        // setup.
        details.edit().putString("email", email).putString("mobileno", mobile).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The view showing this text, or null. */
    static View find(View view, String text) {
        // The search is depth first: a TextView whose text matches wins before its children,
        // otherwise children are searched in index order and the first hit is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof check sits in the loop condition, so for a view that is not a group the
        // loop never runs and null is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the view showing this text, through its clickable parent. */
    static void tap(View root, String text) {
        // If no view shows the text, find returns null, and the loop below then throws
        // NullPointerException.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private Intent drawer(MainActivity home, int title) {
        // Entries are matched by their string-resource text, so relabelling an entry in resources
        // keeps the test in step.
        tap(home.findViewById(R.id.navigationDrawer), home.getString(title));
        return shadowOf(home).getNextStartedActivity();
    }

    private String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns the CharSequence message into a String that callers can compare
        // with equals.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the latest dialog's button. */
    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so its effect is visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storedLoginIsRefreshedFromTheServer() throws Exception {
        Backend.register("Meera", "meera7@mail.example", "9800007072", "ats", true);
        home("meera7@mail.example", "9800007072");
        // The presence of ctype signals that the server's refreshed profile has been stored.
        assertTrue(Backend.await(() -> details.contains("ctype")));
        assertEquals("Meera", details.getString("username", null));
        assertEquals("Kerala", details.getString("state ", null));
        assertEquals("ats", details.getString("ctype", null));
        assertEquals("1", details.getString("tradeid", null));
        assertEquals("CTS", details.getString("scheme", null));
        // A start with nothing to update ends with this toast.
        assertTrue(ShadowToast.showedToast("No Update Available"));
    }

    @Test
    public void unknownOrUnverifiedLoginLeavesHome() throws Exception {
        MainActivity unknown = home("nobody7@mail.example", "9800007073");
        assertTrue(Backend.await(() -> "Invalid User".equals(dialogMessage())));
        // Pressing OK on the Invalid User dialog is what starts LoginActivity and finishes home.
        ok();
        assertEquals(LoginActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unknown.isFinishing());

        Backend.register("Kiran", "kiran7@mail.example", "9800007074", "cts", false);
        MainActivity unverified = home("kiran7@mail.example", "9800007074");
        // An unverified login shows no dialog: home finishes by itself and passes the number to
        // the ui package's verification screen.
        assertTrue(Backend.await(() -> unverified.isFinishing()));
        Intent next = shadowOf(unverified).getNextStartedActivity();
        assertEquals(com.landaria.ebooks.com.bharatskills.activity.ui.MobileVerficationActivity.class.getName(),
                next.getComponent().getClassName());
        assertEquals("9800007074", next.getStringExtra("phone"));
    }

    @Test
    public void drawerAndBellOpenTheirScreens() {
        // No login is stored here, so only navigation is checked.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(EditProfileActivity.class.getName(), drawer(home, R.string.label_edit_profile).getComponent().getClassName());
        // Change course and About us both open AboutFragment; the title extra selects which page
        // it shows.
        Intent course = drawer(home, R.string.label_change_course);
        assertEquals(AboutFragment.class.getName(), course.getComponent().getClassName());
        assertEquals("Course", course.getStringExtra("title"));
        assertEquals("About_us", drawer(home, R.string.label_about_us).getStringExtra("title"));
        assertEquals(ContactFragment.class.getName(), drawer(home, R.string.label_contact_us).getComponent().getClassName());
        home.findViewById(R.id.my_custom_icon).performClick();
        assertEquals(Notification.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The bell, like the drawer entries before it, opens on top of home; only logout below
        // finishes it.
        assertFalse(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), drawer(home, R.string.label_logout).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choosing Home in the drawer replaces the first grid, so one back press only returns to
        // it.
        drawer(home, R.string.label_home);
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed(); // from the drawer's Home back to the first home grid
        shadowOf(Looper.getMainLooper()).idle();
        // Eight cells confirm that the first home grid is showing again.
        assertEquals(8, ((GridView) home.findViewById(R.id.simpleGridView)).getAdapter().getCount());
        // Toasts are reset so the count below includes only exit prompts.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit.", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press counts as a first press again: a
        // second toast, no exit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());
        // This press falls within the window of the one before it, so home finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void downloadedUpdateAsksForRestart() {
        // Called before home starts, so the restart prompt is present when the activity comes up.
        c.b.a.d.a.a.b_2.answer(app, 3, 0);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = home.getWindow().getDecorView();
        assertNotNull(find(root, "An update has just been downloaded."));
        tap(root, "RESTART");
        ShadowToast.reset();
        // After RESTART, the next start of home reports that no update is available.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowToast.showedToast("No Update Available"));
    }

    @Test
    public void offlineHomeShowsDialogWhoseOkFinishes() {
        // A null active network makes the start-up connectivity check fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(dialogMessage().startsWith("Internet not available"));
        ok();
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstLoginHomeOpensEbooksAndVideos() throws Exception {
        Backend.register("Ravi", "ravi7@mail.example", "9800007071", "cts", true);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // Logs in through LoginActivity so that home is built from the intent the login started,
        // as on a first login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_emailid)).setText("ravi7@mail.example");
        ((EditText) login.findViewById(R.id.login_password)).setText("9800007071");
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        GridView grid = home.findViewById(R.id.simpleGridView);
        // Cell 0 opens AtsCtsCits and cell 1 opens YouTubeList, each carrying the tradeid that
        // came from the login.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AtsCtsCits.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("tradeid"));
        grid.performItemClick(null, 1, 1);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(YouTubeList.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("tradeid"));
    }
}
