/*
 * Checks the study-material path. The trade materials list, started with a trade id, shows each
 * material's trade, title and language. A tap opens the PDF viewer with the title and the file
 * link, and the viewer shows the page count or an error toast. The viewer's titleView,
 * placeholderImage and pdfViewer fields are read directly.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landaria.ebooks.com.bharatskills.activity.ui.AtsCtsCits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudyMaterialTest {

    private Ebooks open(Intent intent) {
        return Robolectric.buildActivity(Ebooks.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tradeMaterialsListAndATapShowsItsPdf() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AtsCtsCits.class).putExtra("tradeid", "101");
        AtsCtsCits list = Robolectric.buildActivity(AtsCtsCits.class, start).setup().get();
        ListView listView = list.findViewById(R.id.simplelistview);
        // Trade id 101 lists two materials; the second row is checked in its three text views for
        // trade, title and language.
        assertTrue(Backend.await(() -> listView.getAdapter().getCount() == 2));
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Electrician", text(row, R.id.textViewName));
        assertEquals("Practical Sem 2", text(row, R.id.textViewName1));
        assertEquals("Hindi", text(row, R.id.textViewName2));

        // The row view is null here, so the listener has to find the material by position alone.
        listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(Ebooks.class.getName(), next.getComponent().getClassName());
        assertEquals("Electrician Theory Sem 1 English", next.getStringExtra("book_value1"));
        assertEquals("https://bharatskills.gov.in/files/electrician-theory.pdf", next.getStringExtra("book_value"));

        Ebooks book = open(next);
        assertEquals("Electrician Theory Sem 1 English", book.titleView.getText().toString());
        // The placeholder hides once the file has loaded, and pdfViewer shows page 1 of 2 as "1 /
        // 2".
        assertTrue(Backend.await(() -> book.placeholderImage.getVisibility() == View.GONE));
        assertEquals("1 / 2", book.pdfViewer.getText().toString());
    }

    @Test
    public void aFileThatIsNoPdfOrIsMissingShowsError() {
        for (String file : new String[] {"notice-exam.png", "no-such-book.pdf"}) {
            // The toast is reset every round so the first file's toast cannot satisfy the second.
            ShadowToast.reset();
            Ebooks book = open(new Intent(RuntimeEnvironment.getApplication(), Ebooks.class)
                    .putExtra("book_value", "https://bharatskills.gov.in/files/" + file));
            assertTrue(file, Backend.await(() -> "Error".equals(ShadowToast.getTextOfLatestToast())));
            // On error the placeholder is hidden too, and no page count is shown.
            assertEquals(View.GONE, book.placeholderImage.getVisibility());
            assertEquals("", book.pdfViewer.getText().toString());
        }
    }
}
