/*
 * Drives the app under Robolectric through the filter dialog and then a quiz. openFilterDialog
 * starts the app and keeps the dialog's two spinners. choose picks a section and a detail and
 * presses the positive button. Each test then reads the deck from app() and the views on the
 * visible page. The first spinner chooses the section and refills the second, so the detail can
 * only be set after the first choice has been idled through. Every test starts the app afresh, so
 * nothing has been answered or starred yet.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralderio.lingoaze.page.QuestionPage;
import com.ralderio.lingoaze.page.RatedPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 2 and 3: choosing what to practise in the filter dialog, then the quiz. Native graphics
 * give real typefaces, so italic rows can be read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterQuizTest extends AppTestBase {

    /**
     * Set by openFilterDialog; choose and the assertions use these fields, so openFilterDialog
     * must run first.
     */
    private AlertDialog filterDialog;
    private Spinner typeSpinner;
    private Spinner detailSpinner;

    private void openFilterDialog() {
        startApp();
        filterDialog = (AlertDialog) latestDialog();
        // Spinners are found in view order: the first picks the section, the second the detail
        // within it.
        List<Spinner> spinners = findAll(filterDialog.getWindow().getDecorView(), Spinner.class);
        typeSpinner = spinners.get(0);
        detailSpinner = spinners.get(1);
    }

    private void choose(int type, int detail) {
        typeSpinner.setSelection(type);
        // Idling lets the detail spinner refill for the new section before its position is set;
        // without it the detail index could land in the previous section's list.
        idle();
        detailSpinner.setSelection(detail);
        filterDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private TextView dropDownRow(Spinner spinner, int position) {
        // A null convert view makes the adapter build a fresh row, so its text, enabled state and
        // typeface can be read without opening the popup.
        return (TextView) spinner.getAdapter().getDropDownView(position, null, spinner);
    }

    @Test
    public void filterDialogListsSectionsAndLevelsWithLockedOnesDisabled() {
        openFilterDialog();
        // Four sections; positions 0, 2 and 3 are read here as order, level and revision.
        assertEquals(4, typeSpinner.getCount());
        assertEquals("By order", dropDownRow(typeSpinner, 0).getText().toString());
        assertEquals("By level", dropDownRow(typeSpinner, 2).getText().toString());
        // nothing was answered yet, so Revision is empty: disabled, italic, with its reason
        TextView revision = dropDownRow(typeSpinner, 3);
        assertEquals("Revision (nothing found)", revision.getText().toString());
        assertFalse(revision.isEnabled());
        assertTrue(revision.getTypeface().isItalic());

        typeSpinner.setSelection(2);
        idle();
        // With By level chosen, the detail list holds four levels: Easy at 0 is open, Hard at 2 is
        // locked.
        assertEquals(4, detailSpinner.getCount());
        TextView easy = dropDownRow(detailSpinner, 0);
        TextView hard = dropDownRow(detailSpinner, 2);
        assertEquals("Easy", easy.getText().toString());
        assertTrue(easy.isEnabled());
        assertTrue(hard.getText().toString().startsWith("Hard (This level is locked."));
        assertFalse(hard.isEnabled());
        assertTrue(hard.getTypeface().isItalic());
        // The adapter itself also reports position 2 as disabled, not only the drawn row.
        assertFalse(((ModeSpinnerAdapter) detailSpinner.getAdapter()).isEnabled(2));

        filterDialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog help = (AlertDialog) latestDialog();
        // The neutral button opens a separate help dialog on top and leaves the filter dialog
        // showing.
        assertNotSame(filterDialog, help);
        assertEquals("What to practise", shadowOf(help).getTitle().toString());
        assertTrue(help.isShowing());
        assertTrue(filterDialog.isShowing());
    }

    @Test
    public void quizScoresAnswersAndEndsWithStatsDialog() {
        openFilterDialog();
        // The first check box is cleared before choosing Easy; the deck must then hold exactly the
        // Easy words, whatever their order.
        findAll(filterDialog.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(false);
        choose(2, 0);
        QuizDeck deck = app().getQuizDeck();
        assertEquals(app().getBrain().getEasyWords().size(), deck.getCount());
        assertTrue(app().getBrain().getEasyWords().containsAll(deck.getItems()));

        QuizItem first = deck.getCurrent();
        QuestionPage page = (QuestionPage) visiblePage();
        // The question label shows the current item's primary text; trim drops any whitespace
        // around it.
        assertEquals(first.getPrimaryText(), ((TextView) page.findViewById(R.id.vocab_main_label)).getText().toString().trim());
        List<String> texts = new ArrayList<>();
        for (Button button : answerButtons()) {
            texts.add(button.getText().toString());
        }
        // Three answer buttons, none of them blank.
        assertEquals(3, texts.size());
        assertFalse(texts.contains(""));

        // answerButton(item, true) finds the button holding the right answer for that item, and
        // one tap scores it.
        answerButton(first, true).performClick();
        idle();
        assertEquals(1, first.getCorrectCount());
        assertEquals(1, first.getTotalCount());
        assertTrue(first.isCorrect());
        // After the answer the page's item view shows the answered item, its score written as
        // right:wrong, here 1:0.
        assertSame(first, page.getQiView().getQi());
        assertEquals("1:0", ((TextView) page.getQiView().findViewById(R.id.lg_qi_score)).getText().toString());

        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The deck has already moved on after the answer, so current is a different item.
        QuizItem second = deck.getCurrent();
        assertNotSame(first, second);
        answerButton(second, false).performClick();
        idle();
        assertTrue(second.isWrong());
        // A wrong answer scores 0:1 on the second item and, with vibrate-on-wrong ticked by
        // default, starts the vibrator.
        assertEquals("0:1", ((TextView) page.getQiView().findViewById(R.id.lg_qi_score)).getText().toString());
        assertTrue(shadowOf(vibrator).isVibrating());
        // After one right and one wrong out of six the bar reads 1, 1, 4 and (6), since 1 + 1 + 4
        // = 6; the numbers sit at the even positions.
        List<TextView> counts = findAll(findAll(page, ProgressSummaryView.class).get(0), TextView.class);
        // done : wrong : remaining    (total)
        assertEquals("1", counts.get(0).getText().toString());
        assertEquals("1", counts.get(2).getText().toString());
        assertEquals("4", counts.get(4).getText().toString());
        assertEquals("(6)", counts.get(6).getText().toString());

        // Every remaining item is answered right, making five of six; current turns null after the
        // last one, which ends the loop.
        while (deck.getCurrent() != null) {
            answerButton(deck.getCurrent(), true).performClick();
            idle();
        }
        AlertDialog stats = (AlertDialog) latestDialog();
        assertEquals("Done", shadowOf(stats).getTitle().toString());
        String message = "";
        // The dialog's text is spread over several views, so all of them are joined before
        // searching.
        for (TextView tv : findAll(stats.getWindow().getDecorView(), TextView.class)) {
            message += tv.getText() + "\n";
        }
        assertTrue(message, message.contains("5 of 6 right"));
        // The label must match what the rank calculator gives for the scores just recorded.
        assertTrue(message, message.contains("Rank: " + app().getRankCalc().buildRankInfo().label));

        stats.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        // The neutral button opens the rated page; its list has five rows, as many as the right
        // answers.
        assertTrue(visiblePage() instanceof RatedPage);
        assertEquals(5, findAll(visiblePage(), android.widget.ListView.class).get(0).getAdapter().getCount());
    }

    @Test
    public void emptyChoiceShowsNothingToReviseAndOkReturnsToFilterDialog() {
        openFilterDialog();
        // Favourites is empty at first start, so the deck is empty and a tap ends it
        choose(1, 0);
        // The deck is empty, yet answer buttons are still there to tap.
        assertEquals(0, app().getQuizDeck().getCount());
        answerButtons().get(0).performClick();
        idle();
        AlertDialog prompt = (AlertDialog) latestDialog();
        assertEquals("Nothing to revise", shadowOf(prompt).getTitle().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // After OK a filter dialog is the showing dialog again, not the prompt.
        assertTrue(latestDialog() != prompt && latestDialog().isShowing());
        assertEquals("What to practise", shadowOf((AlertDialog) latestDialog()).getTitle().toString());
    }

    @Test
    public void openingAnotherPageDuringQuizAsksFirstAndStopsTheQuiz() {
        openFilterDialog();
        // By order with its first detail gives a deck with questions waiting.
        choose(0, 0);
        assertTrue(app().getQuizDeck().hasNext());
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(R.id.menu_favorites));
        idle();
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("Stop the quiz?", shadowOf(confirm).getTitle().toString());
        // Until the stop is confirmed, the quiz page stays in place.
        assertTrue(visiblePage() instanceof QuestionPage);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming empties the deck and only then switches to the favourites page.
        assertFalse(app().getQuizDeck().hasNext());
        assertEquals(R.id.page_favorites, visiblePage().getPageId());
    }
}
