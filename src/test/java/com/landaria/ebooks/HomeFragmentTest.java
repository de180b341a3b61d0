/*
 * Robolectric tests of the home grid. Each test registers a verified member of one course type,
 * stores the login details, starts MainActivity, taps grid cells by position and reads back the
 * screen each tap started. Students get eight cells with fixed targets, the trainer and other
 * types get trade pickers in the first two cells, and with no active network five cells open
 * nothing and show a toast.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.landaria.ebooks.Utils.Videos;
import com.landaria.ebooks.Youtube.YouTubeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.AtsCtsCits;
import com.landaria.ebooks.com.bharatskills.activity.ui.Onlinecourse;
import com.landaria.ebooks.com.bharatskills.activity.ui.QuestionTradeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private MainActivity activity;

    // A verified member of this course type, stored as after login, on the home screen once its
    // details are refreshed from the server.
    private MainActivity home(String ctype, String mobile) throws Exception {
        // The email is derived from the mobile number, so each test gets its own entry in the
        // server's members map, which is keyed by mobile.
        String email = "home" + mobile + "@mail.example";
        Backend.register("Home " + ctype, email, mobile, ctype, true);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
        // The tradeid "1" stored here is the value the student test expects the ebooks and videos
        // cells to pass on.
        context.getSharedPreferences("user_details", 0).edit().putString("email", email)
                .putString("mobileno", mobile).putString("ctype", ctype).putString("tradeid", "1").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen may not have made a dialog, so the wait applies only when it did.
        if (activity.progressDialog != null) assertTrue(Backend.await(() -> !activity.progressDialog.isShowing()));
        return activity;
    }

    // Taps the cell and returns the screen it started, or null.
    private Intent tap(int position) {
        GridView grid = activity.findViewById(R.id.simpleGridView);
        // Passes an id equal to the position, which matches what the adapter's getItemId returns.
        grid.performItemClick(null, position, position);
        // getNextStartedActivity also removes the intent, so each tap sees only what it started
        // itself.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void studentCellsOpenTheirScreens() throws Exception {
        home("cts", "9800008001");
        assertEquals(8, ((GridView) activity.findViewById(R.id.simpleGridView)).getAdapter().getCount());
        Intent ebooks = tap(0);
        assertOpens(AtsCtsCits.class, ebooks);
        assertEquals("1", ebooks.getStringExtra("tradeid"));
        Intent videos = tap(1);
        assertOpens(YouTubeList.class, videos);
        assertEquals("1", videos.getStringExtra("tradeid"));
        assertOpens(QuestionTradeList.class, tap(2));
        assertOpens(CourseActivity.class, tap(3));
        assertOpens(Onlinecourse.class, tap(4));
        assertOpens(QrCodeActivity.class, tap(5));
        assertOpens(ArAppActivity.class, tap(6));
        assertOpens(Videos.class, tap(7));
    }

    @Test
    public void trainerAndOtherPickATradeFirst() throws Exception {
        home("trainer", "9800008002");
        assertOpens(TradeCourseActiviry.class, tap(0));
        assertOpens(TradeCourseActiviry1.class, tap(1));
        // A second home call replaces activity, so the taps that follow go to the screen of the
        // other course type.
        home("other", "9800008003");
        assertOpens(TradeCourseActiviry.class, tap(0));
        assertOpens(TradeCourseActiviry1.class, tap(1));
    }

    @Test
    public void offlineTheCheckedCellsOpenNothing() throws Exception {
        home("cts", "9800008004");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is the offline case of NetworkUtils.isNetworkAvailable.
        shadowOf(manager).setActiveNetworkInfo(null);
        for (int position : new int[]{0, 1, 2, 3, 6}) {
            // Resetting before each tap means the toast checked is the one this cell showed.
            ShadowToast.reset();
            assertNull(tap(position));
            assertEquals("Please check your Internet connection", ShadowToast.getTextOfLatestToast());
        }
        // Blended Learning Course and Bharat Skills TV make no check.
        assertOpens(Onlinecourse.class, tap(4));
        assertOpens(Videos.class, tap(7));
    }
}
