/*
 * Robolectric tests of the course picker. The language, course and semester spinners load one
 * after another from the local server, and each pick shows a toast. Submit either opens the ebook
 * list for the chosen semester or names the missing choice. The helpers choose an entry only after
 * its spinner is visible and filled, and they wait for the confirming toast, so the next list is
 * loading before the test goes on.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    // Robolectric's spinner otherwise reports setSelection at once and again on layout: each
    // choice would load the next list twice.
    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // Waits for the toast the screen shows on each spinner choice (prompts included); spinners
    // report a choice on their next layout, so the clock moves on a frame each round.
    private static void awaitToast(String text) {
        assertTrue(text, Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowToast.showedToast(text);
        }));
    }

    // Picks the entry in the spinner, once its list has arrived from the stand-in.
    private static void choose(Spinner spinner, String entry, String toast) {
        // A spinner is usable only once it is visible and has an adapter, which happens after its
        // list arrives. Picking earlier would find no entries.
        assertTrue(Backend.await(() -> spinner.getVisibility() == View.VISIBLE && spinner.getAdapter() != null));
        for (int i = 0; i < spinner.getCount(); i++) {
            if (entry.equals(spinner.getItemAtPosition(i))) {
                // Resetting before the pick means the awaited toast must come from this selection,
                // not from an earlier one with the same text.
                ShadowToast.reset();
                spinner.setSelection(i);
                // The toast text is the prefix followed by the entry: "Select Language: " and
                // English give "Select Language: English".
                awaitToast(toast + entry);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    // Clicks submit and returns the toast it shows.
    private static String submit(CourseActivity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void chosenSemesterListsItsBooksAndATapOpensOne() {
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        choose(activity.languageSpinner, "English", "Select Language: ");
        choose(activity.courseSpinner, "Electrician", "Selected Course: ");
        choose(activity.semesterSpinner, "Semester 1", "Selected semester: ");
        // The next screen starts only after the request answers, so the test polls for a started
        // intent instead of reading it at once.
        activity.findViewById(R.id.submit).performClick();

        assertTrue(Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        // getNextStartedActivity takes the intent peeked above and builds Ebook from it, so the
        // header shows the three choices made by the picker.
        Ebook ebook = Robolectric.buildActivity(Ebook.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("English", ((TextView) ebook.findViewById(R.id.lang)).getText().toString());
        assertEquals("Electrician", ((TextView) ebook.findViewById(R.id.cour)).getText().toString());
        assertEquals("Semester 1", ((TextView) ebook.findViewById(R.id.booktitle)).getText().toString());
        ListView books = ebook.findViewById(R.id.simplelistview);
        assertEquals(2, books.getCount());
        assertEquals("Basic Electricity", books.getItemAtPosition(0));
        assertEquals("Wiring Practice", books.getItemAtPosition(1));

        // Position 1 taps the second row. Its intent must carry that book's url as book_value, and
        // Ebooks must show the book's title.
        books.performItemClick(null, 1, 1);
        Intent open = shadowOf(ebook).getNextStartedActivity();
        assertEquals(Ebooks.class.getName(), open.getComponent().getClassName());
        assertEquals("https://www.nimionlineadmission.in/files/electrician-practical.pdf", open.getStringExtra("book_value"));
        Ebooks book = Robolectric.buildActivity(Ebooks.class, open).setup().get();
        assertEquals("Wiring Practice", ((TextView) book.findViewById(R.id.booktitle)).getText().toString());
    }

    @Test
    public void eachLoadThatFailsClosesItsDialog() throws Exception {
        // With the server down, even the first load at startup fails, and the dialog it showed
        // must still close.
        Backend.down(() -> {
            Robolectric.buildActivity(CourseActivity.class).setup();
            assertTrue(Backend.dialogClosed());
        });
        // A fresh activity after the server is back. The later steps alternate a working load with
        // one under down, so both outcomes are checked to close the dialog, for the language list
        // and for the course list.
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        choose(activity.languageSpinner, "English", "Select Language: ");
        assertTrue(Backend.dialogClosed());
        Backend.down(() -> {
            choose(activity.languageSpinner, "Hindi", "Select Language: ");
            assertTrue(Backend.dialogClosed());
        });
        // Choosing English again reloads the courses after the failed Hindi load, so the course
        // spinner has entries for the next choice.
        choose(activity.languageSpinner, "English", "Select Language: ");
        assertTrue(Backend.dialogClosed());
        choose(activity.courseSpinner, "Electrician", "Selected Course: ");
        assertTrue(Backend.dialogClosed());
        Backend.down(() -> {
            choose(activity.courseSpinner, "Fitter", "Selected Course: ");
            assertTrue(Backend.dialogClosed());
        });
    }

    @Test
    public void submitNamesTheChoiceStillMissing() {
        CourseActivity activity = Robolectric.buildActivity(CourseActivity.class).setup().get();
        assertFalse(activity.submitButton.isEnabled());
        choose(activity.languageSpinner, "Hindi", "Select Language: ");
        // A language pick resets the course spinner to its prompt, which shows its own toast.
        // Waiting for that toast keeps it from arriving late and replacing the toast from submit.
        awaitToast("Selected Course: Select Course");
        assertEquals("Please Select Course", submit(activity));
        choose(activity.courseSpinner, "Fitter", "Selected Course: ");
        awaitToast("Selected semester: Select Semester");
        assertEquals("Please Select Semester", submit(activity));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
