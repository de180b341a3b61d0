/*
 * Checks the two scheme-and-trade pickers. Choosing a course loads that scheme's trades into the
 * second dropdown. Submit refuses with a toast while position 0 is selected, and otherwise opens
 * the materials list or the video list with the chosen trade's id. Both pickers use the same
 * layout ids, so the same helpers drive them, and a third test makes one course's trade load fail.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import com.landaria.ebooks.Youtube.YouTubeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.AtsCtsCits;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry;
import com.landaria.ebooks.com.bharatskills.activity.ui.TradeCourseActiviry1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeCourseTest {

    // Chooses the course (spinner "language") and waits for that scheme's trades in spinner "course".
    // setSelection(int) under Robolectric tells the listener twice (its shadow, then the layout), so the
    // two-argument form, which a user's choice takes once.
    private static Spinner chooseCourse(Activity picker, int course, int trades) {
        ((Spinner) picker.findViewById(R.id.language)).setSelection(course, false);
        Spinner trade = picker.findViewById(R.id.course);
        // The wait is on the adapter, which can be null before the first load and holds each
        // course's trades.
        assertTrue(Backend.await(() -> trade.getAdapter() != null && trade.getAdapter().getCount() == trades));
        return trade;
    }

    // Chooses the trade and submits; returns the screen it opens.
    private static Intent submit(Activity picker, Spinner trade, int position) {
        trade.setSelection(position, false);
        // Idling the main looper delivers the trade selection before submit is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.submit).performClick();
        // null when submit starts nothing.
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void aSchemesTradeOpensItsMaterials() {
        TradeCourseActiviry picker = Robolectric.buildActivity(TradeCourseActiviry.class).setup().get();
        // Course 1 gives four items with Fitter at position 2; position 0, tried first, is
        // refused.
        Spinner trade = chooseCourse(picker, 1, 4);
        assertEquals("Fitter", trade.getAdapter().getItem(2));

        assertNull(submit(picker, trade, 0));
        assertEquals("Please Select Trade", ShadowToast.getTextOfLatestToast());

        Intent next = submit(picker, trade, 2);
        assertEquals(AtsCtsCits.class.getName(), next.getComponent().getClassName());
        // Fitter under course 1 is sent as trade id 102.
        assertEquals("102", next.getStringExtra("tradeid"));

        // Another scheme replaces the trades.
        trade = chooseCourse(picker, 3, 3);
        assertEquals("Mechanic Diesel", trade.getAdapter().getItem(2));
        assertEquals("302", submit(picker, trade, 2).getStringExtra("tradeid"));
    }

    @Test
    public void theVideoPickerOpensTheTradesVideos() {
        TradeCourseActiviry1 picker = Robolectric.buildActivity(TradeCourseActiviry1.class).setup().get();
        // Course 2 gives three items; position 1 opens the video list with trade id 201.
        Spinner trade = chooseCourse(picker, 2, 3);

        assertNull(submit(picker, trade, 0));
        assertEquals("Please Select Trade", ShadowToast.getTextOfLatestToast());

        Intent next = submit(picker, trade, 1);
        assertEquals(YouTubeList.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("tradeid"));
    }

    @Test
    public void anotherCourseWhoseTradesFailKeepsSubmitOff() throws Exception {
        for (Activity picker : new Activity[] {Robolectric.buildActivity(TradeCourseActiviry.class).setup().get(),
                Robolectric.buildActivity(TradeCourseActiviry1.class).setup().get()}) {
            // A trade is picked under course 1 first, so the failing switch to course 3 starts
            // from a complete selection.
            chooseCourse(picker, 1, 4).setSelection(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            Backend.down(() -> {
                ((Spinner) picker.findViewById(R.id.language)).setSelection(3, false);
                assertTrue(Backend.dialogClosed());
            });
            // After the failed load submit stays disabled, so the trade picked under course 1
            // cannot be sent with course 3.
            assertFalse(picker.findViewById(R.id.submit).isEnabled());
        }
    }
}
