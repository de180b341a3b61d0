/*
 * Drives the question-bank flow under Robolectric. The trade list opens the filter screen, whose
 * dropdowns appear one after another and send the chosen semester, module, level and language on
 * to the question list. The list opens single questions, which can be paged and reported through
 * the suggestion screen. Each test builds activities from intent extras, acts on their views, and
 * checks the screen they start by taking the next started intent from the activity's shadow.
 * Conditions that depend on loaded data are asserted through Backend.await, Backend.down wraps
 * steps that must meet a failing backend, and sent suggestions are read back from Backend.state.
 */
package com.landaria.ebooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.landaria.ebooks.com.bharatskills.activity.ui.QbModuleList;
import com.landaria.ebooks.com.bharatskills.activity.ui.QuestionTradeList;
import com.landaria.ebooks.com.bharatskills.activity.ui.SuggestEdit;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    /**
     * Extras come as alternating key and value strings, so the list must have even length, or
     * extras[i + 1] throws ArrayIndexOutOfBoundsException; for example start(X.class, "qid", "11",
     * "qno", "1") puts qid=11 and qno=1. setup() takes the activity through create, start and
     * resume, so its views exist and its first load has been asked for.
     */
    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // The screen the activity started last, asserted to be the given one.
    private static Intent started(Activity activity, Class<?> screen) {
        // The peek lets the assertion wait for a start that follows a load; getNextStartedActivity
        // then removes that intent from the queue, so a second call for the same activity needs
        // another start.
        assertTrue(Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the component's class name is compared, so the intent just has to name the expected
        // screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The cast to TextView also covers buttons and radio buttons, which extend it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds a fresh one; the position
        // doubles as the id, giving the listener what a tap on that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    // Chooses the item with this text, as the user does from the dropdown.
    private static void choose(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i, false); // as a dropdown pick: one real selection event
                // The await result is not asserted; a missing item never reaches here and ends in
                // the AssertionError below instead.
                Backend.await(() -> spinner.getSelectedItem().equals(item));
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /**
     * Returns the newest toast, so if submit shows none this returns an earlier toast, and each
     * check depends on its step showing its own message.
     */
    private static String submitToast(Activity activity) {
        activity.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Trade, sem and filter are fixed; the wait ends once the question text starts with the "qno )
     * " prefix, e.g. "1 ) " for qno "1", which shows the question's data has been put on screen.
     */
    private static QuestionPreviousNext question(String qid, String qno, String module, String level) {
        QuestionPreviousNext activity = start(QuestionPreviousNext.class, "qid", qid, "qno", qno, "trade", "Electrician",
                "sem", "Sem 1", "module", module, "level", level, "filter", "f");
        assertTrue(Backend.await(() -> text(activity, R.id.quiz_question).startsWith(qno + " ) ")));
        return activity;
    }

    @Test
    public void tradesListedAndTapOpensFilters() {
        QuestionTradeList activity = Robolectric.buildActivity(QuestionTradeList.class).setup().get();
        ListView list = activity.findViewById(R.id.listView1);
        // Only the first two rows are checked, so at least two are needed and the total is left
        // open.
        assertTrue(Backend.await(() -> list.getCount() >= 2));
        assertEquals("Electrician", list.getItemAtPosition(0));
        assertEquals("Fitter", list.getItemAtPosition(1));

        tap(list, 1);
        // The tapped row's text travels as the topics extra, which the filter screen takes as its
        // trade.
        assertEquals("Fitter", started(activity, QbModuleList.class).getStringExtra("topics"));
    }

    @Test
    public void filtersRevealedStageByStageThenOpenQuestionList() throws Exception {
        QbModuleList activity = start(QbModuleList.class, "topics", "Electrician");
        // The spinners' ids do not match their roles: semester is language, module is course,
        // level is sem, and language is lannew.
        Spinner sem = activity.findViewById(R.id.language);
        Spinner module = activity.findViewById(R.id.course);
        Spinner level = activity.findViewById(R.id.sem);
        Spinner lan = activity.findViewById(R.id.lannew);
        assertTrue(Backend.await(() -> sem.getVisibility() == View.VISIBLE));
        // At first only the semester dropdown is shown, and submit reports the first stage still
        // unchosen; each later dropdown appears only after the one before it is picked.
        assertFalse(shown(activity, R.id.course) || shown(activity, R.id.sem) || shown(activity, R.id.lannew));
        assertEquals("Please Select Semester/Year", submitToast(activity));

        choose(sem, "Sem 1");
        assertTrue(Backend.await(() -> module.getVisibility() == View.VISIBLE));
        assertFalse(shown(activity, R.id.sem));
        assertEquals("Please Select Module", submitToast(activity));

        choose(module, "All");
        assertTrue(Backend.await(() -> level.getVisibility() == View.VISIBLE));
        assertFalse(shown(activity, R.id.lannew));
        assertEquals("Please Select Level", submitToast(activity));

        choose(level, "Easy");
        assertTrue(Backend.await(() -> lan.getVisibility() == View.VISIBLE));
        assertEquals(2, lan.getCount()); // the prompt and English: Sem 1, any module, Easy
        assertEquals("Please Select Language", submitToast(activity));

        choose(lan, "English");
        activity.findViewById(R.id.submit).performClick();
        Intent list = started(activity, QuestionBankList.class);
        assertEquals("Sem 1", list.getStringExtra("sem"));
        // Choosing All is sent as an empty module rather than the word itself.
        assertEquals("", list.getStringExtra("module"));
        assertEquals("Easy", list.getStringExtra("level"));
        assertEquals("Electrician", list.getStringExtra("trade"));
        assertEquals("English", list.getStringExtra("lan"));

        // another level whose languages fail to load leaves none of the old level's to pick
        Backend.down(() -> {
            // Inside Backend.down the language load for Hard fails, yet the progress dialog must
            // still close.
            choose(level, "Hard");
            assertTrue(Backend.dialogClosed());
        });
        // A single item means only the prompt is left, so English from the previous level can no
        // longer be sent and submit asks for a language again.
        assertEquals(1, lan.getCount());
        assertEquals("Please Select Language", submitToast(activity));
    }

    @Test
    public void questionListShowsMatchesAndTapOpensQuestion() {
        QuestionBankList activity = start(QuestionBankList.class, "trade", "Electrician", "sem", "Sem 1",
                "module", "", "level", "Hard", "lan", "English");
        ListView list = activity.findViewById(R.id.list);
        assertTrue(Backend.await(() -> list.getCount() == 1));
        // The title joins trade, sem, module and level with single spaces, so the empty module
        // leaves two spaces between Sem 1 and Hard.
        assertEquals("Electrician Sem 1  Hard", text(activity, R.id.title));
        assertEquals("1 ) Which symbol is a fuse?",
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textViewTitle)).getText().toString());

        tap(list, 0);
        Intent question = started(activity, QuestionPreviousNext.class);
        // The row's question id and its number go to the question screen along with the filters.
        assertEquals("13", question.getStringExtra("qid"));
        assertEquals("1", question.getStringExtra("qno"));
        assertEquals("Hard", question.getStringExtra("level"));
    }

    @Test
    public void noMatchOrAQuestionGoneFreesEachScreen() {
        // A filter with no match must still close the dialog and leave the list with zero rows.
        QuestionBankList list = start(QuestionBankList.class, "trade", "Fitter", "sem", "Sem 2", "module", "Module 1",
                "level", "", "lan", "English");
        assertTrue(Backend.dialogClosed());
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getCount());

        // qid 99 names no question; the question screen, and after it the suggestion screen, must
        // each close the dialog instead of waiting on it.
        start(QuestionPreviousNext.class, "qid", "99", "qno", "1", "trade", "Electrician", "sem", "Sem 1",
                "module", "Module 1", "level", "Easy", "filter", "f");
        assertTrue(Backend.dialogClosed());

        // The suggestion screen takes the user's email and mobile from user_details, so they are
        // stored before it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("email", "qb@mail.example").putString("mobileno", "9800000911").commit();
        SuggestEdit suggest = start(SuggestEdit.class, "qid", "99");
        assertTrue(Backend.dialogClosed());
        choose(suggest.findViewById(R.id.sug), "Wrong Question");
        ((EditText) suggest.findViewById(R.id.suggestedit)).setText("No such question");
        suggest.findViewById(R.id.submit).performClick();
        assertTrue(Backend.dialogClosed());
        // A failed send shows the retry toast and leaves the screen open so the user can submit
        // again.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(suggest.isFinishing());
    }

    @Test
    public void questionShowsAnswerAndMovesToNeighbours() {
        QuestionPreviousNext activity = question("11", "1", "Module 1", "Easy");
        assertEquals("1 ) What is the unit of current?", text(activity, R.id.quiz_question));
        assertEquals("A ) Volt", text(activity, R.id.radio0));
        assertEquals("D ) Watt", text(activity, R.id.radio3));
        // On the first question previous is hidden, the answer stays hidden until asked for, and
        // this question has no picture.
        assertFalse(shown(activity, R.id.previous) || shown(activity, R.id.quiz_answer) || shown(activity, R.id.quizimage));
        assertTrue(shown(activity, R.id.next));

        activity.findViewById(R.id.viewanswer).performClick();
        assertEquals("Ans- b", text(activity, R.id.quiz_answer));
        assertEquals("Current is measured in ampere.", text(activity, R.id.justifiy));
        assertTrue(shown(activity, R.id.quiz_answer) && shown(activity, R.id.justifiy));

        // the clear button (onClear) takes back the chosen option
        RadioGroup options = activity.findViewById(R.id.radioGroup);
        ((RadioButton) activity.findViewById(R.id.radio1)).performClick();
        assertEquals(R.id.radio1, options.getCheckedRadioButtonId());
        // The clear button is found as the view right after the radio group in the same parent, so
        // moving it in the layout breaks this step.
        ViewGroup parent = (ViewGroup) options.getParent();
        parent.getChildAt(parent.indexOfChild(options) + 1).performClick();
        // -1 is what RadioGroup reports when no button is checked.
        assertEquals(-1, options.getCheckedRadioButtonId());

        activity.findViewById(R.id.next).performClick();
        assertTrue(Backend.await(() -> text(activity, R.id.quiz_question).equals("2 ) Which circuit is shown?")));
        // Moving on hides the shown answer and its explanation again; next hides because question
        // 2 is the last of this set, and previous appears.
        assertFalse(shown(activity, R.id.quiz_answer) || shown(activity, R.id.justifiy) || shown(activity, R.id.next));
        assertTrue(shown(activity, R.id.previous) && shown(activity, R.id.quizimage));

        activity.findViewById(R.id.previous).performClick();
        assertTrue(Backend.await(() -> text(activity, R.id.quiz_question).equals("1 ) What is the unit of current?")));
    }

    @Test
    public void loneQuestionShowsOptionImagesAndNoWayOn() {
        // Question 13 is alone in Module 2 Hard, so neither arrow shows; its options are pictures
        // shown in imag0 to imag3, while the question picture stays hidden.
        QuestionPreviousNext activity = question("13", "1", "Module 2", "Hard");
        assertFalse(shown(activity, R.id.previous) || shown(activity, R.id.next) || shown(activity, R.id.quizimage));
        assertTrue(shown(activity, R.id.imag0) && shown(activity, R.id.imag1) && shown(activity, R.id.imag2)
                && shown(activity, R.id.imag3));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void suggestionOnShownQuestionIsKeptAndScreenCloses() throws Exception {
        // This mobile is stored so the kept suggestion can be matched by it at the end.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", 0).edit()
                .putString("email", "qb@mail.example").putString("mobileno", "9800000910").commit();
        QuestionPreviousNext question = question("11", "1", "Module 1", "Easy");
        // The screen moves to question 2 first, so the suggestion must carry the shown question's
        // id 12, not 11, the one the screen opened with.
        question.findViewById(R.id.next).performClick();
        assertTrue(Backend.await(() -> text(question, R.id.quiz_question).startsWith("2 ) ")));
        question.findViewById(R.id.suggestion).performClick();
        Intent intent = started(question, SuggestEdit.class);

        // The started intent is built into an activity by hand, as Robolectric only records the
        // start.
        SuggestEdit activity = Robolectric.buildActivity(SuggestEdit.class, intent).setup().get();
        assertTrue(Backend.await(() -> text(activity, R.id.quiz_question).equals("Which circuit is shown?")));
        assertEquals("B ) Parallel", text(activity, R.id.radio1));
        // Submit checks that a suggestion type was picked before it checks the text.
        assertEquals("Please Select Suggestion", submitToast(activity));
        choose(activity.findViewById(R.id.sug), "Wrong Answer");
        assertEquals("Please enter Suggest an edit..", submitToast(activity));

        ((EditText) activity.findViewById(R.id.suggestedit)).setText("Answer should be b");
        activity.findViewById(R.id.submit).performClick();
        assertTrue(Backend.await(activity::isFinishing));
        assertEquals("Thanks for your suggestion, Our Team will review and update", ShadowToast.getTextOfLatestToast());
        // Backend.state returns the kept suggestions as field-to-value maps; the cast is
        // unchecked, hence the suppression on the method.
        List<Map<String, String>> kept = (List<Map<String, String>>) Backend.state("suggestions");
        assertTrue(kept.stream().anyMatch(s -> "12".equals(s.get("qid")) && "Wrong Answer".equals(s.get("topic"))
                && "Answer should be b".equals(s.get("remarks")) && "9800000910".equals(s.get("mobile"))));
    }
}
