package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landaria.ebooks.Youtube.YouTubeList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YouTubeListTest {

    @Test
    public void tradeVideosListAndATapPlaysItsVideo() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), YouTubeList.class).putExtra("tradeid", "101");
        YouTubeList list = Robolectric.buildActivity(YouTubeList.class, start).setup().get();
        ListView listView = list.findViewById(R.id.youtubelist);
        assertTrue(Backend.await(() -> listView.getAdapter() != null));
        assertEquals(2, listView.getAdapter().getCount());
        // Glide fills each laid-out row's picture with its video's thumbnail from the stand-in.
        assertTrue(Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return listView.getChildCount() == 2
                    && ((ImageView) listView.getChildAt(1).findViewById(R.id.imageView)).getDrawable() != null;
        }));
        TextView title = listView.getChildAt(1).findViewById(R.id.textViewTitle);
        assertEquals("Testing with a multimeter", title.getText().toString());
        ImageView picture = listView.getChildAt(1).findViewById(R.id.imageView);
        assertEquals(0xFF1565C0, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(60, 45));

        listView.performItemClick(null, 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(YouTubeVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Elec0000002", next.getStringExtra("book_value"));

        YouTubeVideoPlayActivity player = Robolectric.buildActivity(YouTubeVideoPlayActivity.class, next).setup().get();
        assertEquals("https://www.youtube.com/embed/Elec0000002", shadowOf(player.webView).getLastLoadedUrl());
    }
}
