/*
 * Checks the static information screens. assertPage builds a screen with an optional title extra,
 * collects every TextView text under the content view, and expects exactly the title and body
 * strings in that order; it then taps back and expects the screen to finish. layoutOnlyScreensOpen
 * checks only that four more screens inflate a single root and stay open.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landaria.ebooks.Utils.Videos;
import com.landaria.ebooks.com.bharatskills.activity.ui.Onlinecourse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    // The texts the view shows, in layout order.
    private static List<String> texts(View view, List<String> found) {
        // TextView is tested first, and buttons are TextViews, so any labelled button would add an
        // entry to the list.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    // Opens the page as the app does, checks its title and text, then taps its back button.
    private static void assertPage(Class<? extends Activity> screen, String title, int titleId, int textId) {
        // For a null title, getStringExtra reads back null, the same as if no extra had been put.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        List<String> shown = texts(page.findViewById(android.R.id.content), new ArrayList<>());
        // The lists must be exactly equal, so any other visible text on the page fails the check.
        assertEquals(List.of(page.getString(titleId), page.getString(textId)), shown);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pagesShowTheirTextsAndBackFinishesThem() {
        // AboutFragment is one screen whose title extra picks between the course texts and the
        // about texts.
        assertPage(AboutFragment.class, "Course", R.string.course_title, R.string.course_text);
        assertPage(AboutFragment.class, "About_us", R.string.about_title, R.string.about_text);
        assertPage(ContactFragment.class, null, R.string.contact_title, R.string.contact_text);
        assertPage(ArAppActivity.class, null, R.string.arapp_title, R.string.arapp_text);
        assertPage(Onlinecourse.class, null, R.string.onlinecourse_title, R.string.onlinecourse_text);
    }

    @Test
    public void layoutOnlyScreensOpen() {
        for (Class<? extends Activity> screen : List.of(Videos.class, DashboardActivity.class,
                LoginPinActivity.class, ForgotPasswordActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // A single child of the content frame means the layout was inflated once.
            assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
            assertFalse(activity.isFinishing());
        }
    }
}
