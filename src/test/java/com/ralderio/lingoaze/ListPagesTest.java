/*
 * Checks the drawer's word-list pages. Each page opens behind a hint dialog and lists QuizItems
 * through a ResultListAdapter. Its list filters as text is typed, sorts from a toolbar dialog and
 * lets a row's star flag its item. Helpers read the first ListView of the visible page and build
 * rows straight from its adapter, so a row view is a fresh copy, not the one on screen. The filter
 * publishes asynchronously, so typeFilter polls until the adapter swaps its visible list. The
 * store holds 24 words, which fixes the counts and positions used here.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralderio.lingoaze.page.ListPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Job 4: the word-list pages opened from the drawer.
 */
public class ListPagesTest extends AppTestBase {

    private ListView list() {
        // Looked up again on every call, so it follows page changes made through the drawer.
        return findAll(visiblePage(), ListView.class).get(0);
    }

    private QiView row(int position) {
        // A null convert view builds a new QiView that reflects the current item and preferences
        // at call time.
        return (QiView) list().getAdapter().getView(position, null, list());
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            // Each row's primary text, in the adapter's current visible order, so filtering and
            // sorting show up here.
            texts.add(row(i).getQi().getPrimaryText());
        }
        return texts;
    }

    /**
     * The filter runs on a worker thread and publishes on the main looper.
     */
    private void typeFilter(String text) throws InterruptedException {
        ResultListAdapter adapter = (ResultListAdapter) list().getAdapter();
        // Kept by reference: the loop below compares identity, so it stops when the adapter
        // publishes a new list object.
        List before = adapter.getVisibleItems();
        findAll(visiblePage(), EditText.class).get(0).setText(text);
        // Waits at most 200 rounds of 10 ms, about two seconds, idling the main looper each round
        // so the published result is delivered.
        for (int i = 0; i < 200 && adapter.getVisibleItems() == before; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void confirmHint(boolean dontShowAgain) {
        AlertDialog hint = (AlertDialog) latestDialog();
        // The hint's only check box is the don't-show-again choice; it is set before OK so the
        // press stores it.
        findAll(hint.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(dontShowAgain);
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int statsBarNumber(int index) {
        List<TextView> texts = findAll(findAll(visiblePage(), ProgressSummaryView.class).get(0), TextView.class);
        // Parentheses are stripped so the total, shown as "(24)", parses as 24.
        return Integer.parseInt(texts.get(index).getText().toString().replaceAll("[()]", ""));
    }

    @Test
    public void wordListsShowFilterAndStarWords() throws Exception {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_chapters);
        AlertDialog hint = (AlertDialog) latestDialog();
        // The first visit to a list page shows its hint, titled like the page.
        assertEquals("All words", shadowOf(hint).getTitle().toString());
        // Ticking don't-show-again here keeps this page's hint from coming back in this test.
        confirmHint(true);
        assertEquals("All words", activity.getSupportActionBar().getTitle().toString());
        // All 24 words are listed, with the total in the stats bar at position 6.
        assertEquals(24, list().getAdapter().getCount());
        QiView first = row(0);
        assertEquals("Dia duit", first.getQi().getPrimaryText());
        assertTrue(first.getTopText().getText().toString().contains("Dia duit"));
        // No answers yet, so the row's score reads 0:0.
        assertEquals("0:0", ((TextView) first.findViewById(R.id.lg_qi_score)).getText().toString());
        assertEquals(24, statsBarNumber(6));

        // accents are folded: "mathair" finds "máthair"
        typeFilter("mathair");
        assertEquals(List.of("máthair"), rowTexts());
        typeFilter("");
        // An empty filter brings back all 24 rows.
        assertEquals(24, list().getAdapter().getCount());

        // The star on a freshly built row still flags the underlying item, which is the same
        // object the store holds at index 6.
        row(6).getFavIcon().performClick();
        QuizItem mother = (QuizItem) app().getBrain().getItemList().get(6);
        assertTrue(mother.isFlagged());

        openDrawerItem(R.id.menu_favorites);
        confirmHint(false);
        // The favourites page lists only the flagged item.
        assertEquals(List.of("máthair"), rowTexts());
        QiView star = row(0);
        star.getFavIcon().performClick();
        assertFalse(mother.isFlagged());
        // the row fades out, then the page reloads without it
        Animation fade = star.getAnimation();
        // Nothing is drawn in the test, so the fade is driven by hand from 0 to 1000 ms to reach
        // its end; this relies on the fade lasting no longer.
        fade.getTransformation(0, new Transformation());
        fade.getTransformation(1000, new Transformation());
        idle();
        assertEquals(0, list().getAdapter().getCount());
        // With no rows left the list's empty view is shown.
        assertSame(View.VISIBLE, list().getEmptyView().getVisibility());
    }

    private ResultListAdapter adapterWith(List<QuizItem> items, ResultListAdapter.SortOrder order) {
        // Built directly on the given items, with no filter text, so only the sort order shapes
        // the visible list.
        ResultListAdapter adapter = new ResultListAdapter(app(), activity);
        adapter.setItems(items);
        adapter.setSortOrder(order);
        return adapter;
    }

    /**
     * Reads the adapter's visible list right away; setSortOrder has already applied the order by
     * then.
     */
    private static List<String> texts(ResultListAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (Object item : adapter.getVisibleItems()) {
            texts.add(((QuizItem) item).getPrimaryText());
        }
        return texts;
    }

    @Test
    public void adapterSortsByEachOrder() {
        startApp();
        List<QuizItem> all = app().getBrain().getItemList();
        List<QuizItem> five = new ArrayList<>(all.subList(0, 5));
        // Dia duit: good; slán: bad, last right; go raibh...: unanswered; le do thoil: mid, last wrong; tá: starred
        five.get(0).applyResult(true);
        five.get(1).applyResult(false);
        five.get(1).applyResult(false);
        five.get(1).applyResult(true);
        five.get(3).applyResult(true);
        five.get(3).applyResult(false);
        five.get(4).setFlagged(true);
        assertEquals(List.of("Dia duit", "slán", "go raibh maith agat", "le do thoil", "tá"),
                texts(adapterWith(five, ResultListAdapter.SortOrder.NONE)));
        // Rating order puts Bad before Mid before Good, with unanswered items last in input order.
        assertEquals(List.of("slán", "le do thoil", "Dia duit", "go raibh maith agat", "tá"),
                texts(adapterWith(five, ResultListAdapter.SortOrder.RATING)));
        // Last-answer order puts a last wrong first, then last right in input order (Dia duit
        // before slán), then unanswered.
        assertEquals(List.of("le do thoil", "Dia duit", "slán", "go raibh maith agat", "tá"),
                texts(adapterWith(five, ResultListAdapter.SortOrder.LAST_ANS)));
        // Favourites order moves the starred tá to the front and keeps the rest in input order.
        assertEquals(List.of("tá", "Dia duit", "slán", "go raibh maith agat", "le do thoil"),
                texts(adapterWith(five, ResultListAdapter.SortOrder.FAVS)));
        // alphabetical by the word shown, accents folded
        assertEquals(List.of("Dia duit", "go raibh maith agat", "le do thoil", "slán", "tá"),
                texts(adapterWith(five, ResultListAdapter.SortOrder.ALPHABETIC)));
    }

    @Test
    public void filterMatchesEitherSideIgnoringAccentsAndCase() throws Exception {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_chapters);
        confirmHint(false);
        // MOTHER matches máthair through its other side, ignoring case.
        typeFilter("MOTHER");
        assertEquals(List.of("máthair"), rowTexts());
        // Case and accent are both folded on the typed text, so BÁIST finds báisteach.
        typeFilter("BÁIST");
        assertEquals(List.of("báisteach"), rowTexts());
        typeFilter("zzz");
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void hintShowsAgainUntilDontShowAgainIsTicked() {
        startApp();
        cancelFilterDialog();
        // The Last answers page has its own hint, separate from the other pages.
        openDrawerItem(R.id.menu_answers);
        AlertDialog hint = (AlertDialog) latestDialog();
        assertEquals("Last answers", shadowOf(hint).getTitle().toString());
        confirmHint(false);
        openDrawerItem(R.id.menu_main);
        cancelFilterDialog();
        // Not ticked the first time, so a fresh hint appears on the second visit.
        openDrawerItem(R.id.menu_answers);
        assertNotSame(hint, latestDialog());
        confirmHint(true);
        AlertDialog last = (AlertDialog) latestDialog();
        // Favourites shows its own hint, since ticking don't-show-again on Last answers covered
        // that page only.
        openDrawerItem(R.id.menu_favorites);
        confirmHint(false);
        AlertDialog favourites = (AlertDialog) latestDialog();
        openDrawerItem(R.id.menu_answers);
        // No new dialog: the latest is still the favourites hint, so the Last answers hint was not
        // shown again.
        assertSame(favourites, latestDialog());
        assertNotSame(last, favourites);
    }

    private List<RadioButton> openSortDialog() {
        // The toolbar's action_forward item opens the sort dialog; its radio buttons are returned
        // in dialog order.
        shadowOf(activity).clickMenuItem(R.id.action_forward);
        idle();
        return findAll(((AlertDialog) latestDialog()).getWindow().getDecorView(), RadioButton.class);
    }

    /**
     * Picks the order at the given place in the sort dialog (3 is alphabetical, 4 file order).
     */
    private void sortBy(int order) {
        openSortDialog().get(order).setChecked(true);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> fileOrder(String filter) {
        List<String> texts = new ArrayList<>();
        // Store order filtered with the item's own match rule gives the expected file order for a
        // filter; an empty filter keeps all items.
        for (QuizItem item : (List<QuizItem>) app().getBrain().getItemList()) {
            if (item.matchesInput(filter)) {
                texts.add(item.getPrimaryText());
            }
        }
        return texts;
    }

    @Test
    public void sortDialogOffersFavouritesExceptOnFavouritesPage() throws Exception {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_chapters);
        confirmHint(false);
        List<RadioButton> orders = openSortDialog();
        assertEquals("Favourites first", orders.get(2).getText().toString());
        assertEquals(View.VISIBLE, orders.get(2).getVisibility());
        // Dismissed without a choice, so the order stays unchanged before sortBy opens a new
        // dialog.
        latestDialog().dismiss();
        sortBy(3);
        // Alphabetical over all 24 words runs from arán at 0 to uisce at 23.
        assertEquals("arán", rowTexts().get(0));
        assertEquals("uisce", rowTexts().get(23));
        // File order after another order brings the rows back in the vocabulary's order
        sortBy(4);
        assertEquals(fileOrder(""), rowTexts());
        typeFilter("ai");
        sortBy(3);
        List<String> filtered = fileOrder("ai");
        // More than two matches, so alphabetical order can differ from file order, and it does
        // here.
        assertTrue(filtered.size() > 2);
        assertFalse(filtered.equals(rowTexts()));
        sortBy(4);
        // Switching back to file order keeps the typed filter and restores the store order of its
        // matches.
        assertEquals(filtered, rowTexts());
        openDrawerItem(R.id.menu_favorites);
        confirmHint(false);
        // On the favourites page the favourites-first choice is hidden with GONE, not merely
        // disabled.
        assertEquals(View.GONE, openSortDialog().get(2).getVisibility());
    }

    @Test
    public void resetActionStoresShowExamplesAndRowsFollowIt() {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_chapters);
        confirmHint(false);
        // "uisce" has an example sentence
        QiView water = row(13);
        assertEquals(View.VISIBLE, water.getMainText().getVisibility());
        // exit_button opens the reset dialog, whose first check box is the show-examples choice.
        shadowOf(activity).clickMenuItem(R.id.exit_button);
        idle();
        AlertDialog reset = (AlertDialog) latestDialog();
        CheckBox showExamples = findAll(reset.getWindow().getDecorView(), CheckBox.class).get(0);
        assertTrue(showExamples.isChecked());
        showExamples.setChecked(false);
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(Prefs.isShowEgs());
        // A row built after the change hides the example text, because rows read the stored
        // preference when built.
        assertEquals(View.GONE, row(13).getMainText().getVisibility());
    }
}
