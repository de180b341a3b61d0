/*
 * Checks the launch path. The launcher screen starts the video splash after a fixed delay and
 * finishes. When the video ends, the splash sends the user to login, to home if user_details holds
 * a login, or nowhere if the stored PIN was changed. videoEnds calls the video's completion
 * listener directly instead of playing the video.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.VideoView;

import com.landaria.ebooks.com.bharatskills.activity.common.Splash;
import com.landaria.ebooks.com.bharatskills.activity.common.SplashScreenActivity;
import com.landaria.ebooks.database.DatabaseHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    // The splash video plays to its end; returns the screen it opens, if any.
    private Intent videoEnds() {
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The listener is called with a null MediaPlayer, so this path must not depend on its
        // argument.
        shadowOf((VideoView) activity.findViewById(R.id.splashvideo)).getOnCompletionListener().onCompletion(null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensSplashVideoThenLoginOnFreshInstall() {
        long created = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // setup() draws frames, which moves the clock; the delay counts from creation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing had started at 2900 ms, and at 3000 ms the video screen has, so the delay falls
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        assertEquals(LoginActivity.class.getName(), videoEnds().getComponent().getClassName());
    }

    @Test
    public void storedLoginOpensHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("email", "a@mail.example").putString("mobileno", "9800000000").commit();
        assertEquals(MainActivity.class.getName(), videoEnds().getComponent().getClassName());
    }

    @Test
    public void pinOtherThanTheSeedKeepsTheSplash() {
        // Changing the PIN row in the local database makes the video's end start nothing.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateField("PIN", "PIN_VALUE", "4321");
        assertNull(videoEnds());
    }
}
