package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landaria.ebooks.Youtube.YouTubeList;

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
        TextView title = listView.getAdapter().getView(1, null, listView).findViewById(R.id.textViewTitle);
        assertEquals("Testing with a multimeter", title.getText().toString());

        listView.performItemClick(null, 1, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(YouTubeVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Elec0000002", next.getStringExtra("book_value"));

        YouTubeVideoPlayActivity player = Robolectric.buildActivity(YouTubeVideoPlayActivity.class, next).setup().get();
        assertEquals("https://www.youtube.com/embed/Elec0000002", shadowOf(player.webView).getLastLoadedUrl());
    }
}
