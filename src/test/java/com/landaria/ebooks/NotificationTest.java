/*
 * Opens the Notification screen and checks its list: both rows must get an image, and tapping the
 * second row must start a view intent for that notice's document link.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.landaria.ebooks.com.bharatskills.activity.Notification;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void noticesShowTheirImagesAndATapOpensTheLink() {
        Notification activity = Robolectric.buildActivity(Notification.class).setup().get();
        ListView notices = activity.findViewById(R.id.notificationlist);
        // Glide fills each row's image from the stand-in once the rows are laid out.
        assertTrue(Backend.await(() -> {
            // Each poll advances the main looper 20 ms so that layout and image loading posted to
            // it can run; rows exist as children only once they are laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return notices.getChildCount() == 2
                    && ((ImageView) notices.getChildAt(0).findViewById(R.id.image)).getDrawable() != null
                    && ((ImageView) notices.getChildAt(1).findViewById(R.id.image)).getDrawable() != null;
        }));

        // Position 1 with the second row's view is the second notice, whose link is expected
        // below.
        notices.performItemClick(notices.getChildAt(1), 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://www.nimionlineadmission.in/files/fitter-theory.pdf"), open.getData());
    }
}
