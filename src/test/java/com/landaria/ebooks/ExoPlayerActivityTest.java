/*
 * Robolectric tests of the video player screen. The screen is started through createIntent with a
 * local raw clip, and the tests check the media item, autoplay, the buffering spinner and the exit
 * button. ExoPlayer loads on its own threads, so runUntil alternates main looper time with short
 * real sleeps until the wanted playback state arrives.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.Player;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    // The app's own plain clip (the splash video).
    private final String uri = "android.resource://" + context.getPackageName() + "/" + R.raw.splash;

    private ExoPlayerActivity start() {
        return Robolectric.buildActivity(ExoPlayerActivity.class,
                ExoPlayerActivity.createIntent(context, uri)).setup().get();
    }

    // Lets the player's threads work and delivers its callbacks, until it reaches the state.
    private void runUntil(ExoPlayerActivity activity, int state) throws InterruptedException {
        // At most 1000 rounds, each with 10 ms of looper time and a 5 ms sleep. If the state never
        // comes, the assertion after the loop fails and reports the last state seen.
        for (int i = 0; i < 1000 && activity.player.getPlaybackState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertEquals(state, activity.player.getPlaybackState());
    }

    @Test
    public void playsTheUriAndShowsTheSpinnerOnlyWhileBuffering() throws Exception {
        ExoPlayerActivity activity = start();
        View spinner = activity.findViewById(R.id.spinnerVideoDetails);
        assertEquals(Uri.parse(uri), activity.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.player.getPlayWhenReady());

        runUntil(activity, Player.STATE_READY);
        assertEquals(View.GONE, spinner.getVisibility());

        // A seek puts the player back into buffering at once, and the spinner must show before any
        // idle lets the player load.
        activity.player.seekTo(0);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        runUntil(activity, Player.STATE_READY);
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void exitButtonFinishesTheScreen() {
        ExoPlayerActivity activity = start();
        activity.findViewById(R.id.imageViewExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
