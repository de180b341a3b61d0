/*
 * Steps the app from its launcher screen in at most five rounds, each letting four seconds of
 * main-looper time pass. Each round either builds the activity named by the started intent, fires
 * the splash video's completion listener when nothing started, or stops. The window reached is
 * then drawn into a bitmap and saved as PNG.
 */
package com.landaria.ebooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import com.landaria.ebooks.com.bharatskills.activity.common.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): does the host's part. Launches the app from its launcher, lets the
 * splash delay pass and the splash video end, then prints the screen reached and writes its
 * screenshot to target/screen.png. Not part of the test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        // Five rounds bound the walk, so screens that keep starting others cannot loop forever;
        // four seconds is more than the splash delay.
        for (int step = 0; step < 5; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                break; // a system screen, such as the permission request: the app's screen stays
            }
            if (next == null) {
                VideoView video = screen.findViewById(R.id.splashvideo);
                // Without a video or its listener, the screen waits on nothing this loop can set
                // off, so the walk ends here.
                if (video == null || shadowOf(video).getOnCompletionListener() == null) {
                    break;
                }
                // the host's media player reports the splash video's end
                shadowOf(video).getOnCompletionListener().onCompletion(null);
                continue;
            }
            // The activity is built with the started intent so it receives its extras, and it
            // becomes the screen checked in the next round.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        // Both sizes are at least 1 because createBitmap rejects zero, which a window that has not
        // been laid out can report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
