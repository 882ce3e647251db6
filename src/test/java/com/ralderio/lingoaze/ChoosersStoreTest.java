/*
 * Drives the level chooser, the category chooser and the store page through the running app, and
 * checks the purchase rules behind them. Each chooser is reached by cancelling the start-up filter
 * dialog, picking a drawer entry and confirming a hint dialog, after which the choices appear as a
 * list in a second dialog. Purchases are reported and revoked through the billing client that the
 * app created last, and the tests check that the mode, the store buttons and NavItem locking
 * follow each report. The names and counts expected below come from the vocabulary the app loads
 * at start.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralderio.lingoaze.page.OptionsPage;
import com.ralderio.lingoaze.page.ReviewPage;
import com.ralderio.lingoaze.page.WrongAnswersPage;

import org.junit.Test;

import billing.AppConst;

/**
 * Jobs 5 and 6: the level and category choosers, and the store page with the billing stand-in.
 */
public class ChoosersStoreTest extends AppTestBase {

    /**
     * Product id of the Mid level, which two tests report as paid and one revokes.
     */
    private static final String MID = "lg_iap_lev_ge_mid";

    /**
     * The drawer entry first shows a hint dialog whose title is checked, and its positive button
     * opens the chooser dialog whose list is returned.
     */
    private ListView openChooser(int menuId, String hintTitle) {
        startApp();
        cancelFilterDialog();
        openDrawerItem(menuId);
        AlertDialog hint = (AlertDialog) latestDialog();
        assertEquals(hintTitle, shadowOf(hint).getTitle().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return ((AlertDialog) latestDialog()).getListView();
    }

    private static TextView rowText(ListView list, int position) {
        // Builds a new row view from the adapter rather than reading an on-screen child, so rows
        // outside the visible area can be checked too.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text1);
    }

    private static void pick(ListView list, int position) {
        // The position is passed as the row id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    @Test
    public void levelChooserOpensLevelPageAndPresetsFilterDialog() {
        ListView levels = openChooser(R.id.menu_review, "Levels");
        // Before any purchase only level 0 is open: its row is enabled, the others are disabled,
        // and the text of a locked row is disabled too.
        assertEquals(4, levels.getAdapter().getCount());
        assertEquals("Easy", rowText(levels, 0).getText().toString());
        assertTrue(levels.getAdapter().isEnabled(0));
        assertFalse(levels.getAdapter().isEnabled(1));
        assertFalse(rowText(levels, 3).isEnabled());
        ImageView icon = levels.getAdapter().getView(2, null, levels).findViewById(R.id.icon_1);
        assertEquals(R.drawable.icon_level_hard, shadowOf(icon.getDrawable()).getCreatedFromResId());

        pick(levels, 0);
        assertTrue(visiblePage() instanceof ReviewPage);
        assertEquals("Easy", activity.getSupportActionBar().getTitle().toString());
        // The Easy page lists 6 words, and confirming the preset filter dialog fills the deck with
        // exactly the easy slice from DataHelper, with the current card taken from that slice.
        assertEquals(6, findAll(visiblePage(), ListView.class).get(0).getAdapter().getCount());
        AlertDialog filter = (AlertDialog) latestDialog();
        Spinner type = findAll(filter.getWindow().getDecorView(), Spinner.class).get(0);
        // The filter dialog opens with its type spinner already on the level section.
        assertEquals(NavItem.Section.Lev, NavItem.typeAt(type.getSelectedItemPosition()));
        filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app().getBrain().getEasyWords().size(), app().getQuizDeck().getCount());
        assertTrue(app().getBrain().getEasyWords().contains(app().getQuizDeck().getCurrent()));
    }

    @Test
    public void categoryChooserNamesCategoriesAndOpensTheirWords() {
        ListView categories = openChooser(R.id.menu_wrong, "Categories");
        assertEquals(6, categories.getAdapter().getCount());
        assertEquals("Greetings", rowText(categories, 0).getText().toString());
        assertTrue(categories.getAdapter().isEnabled(3));
        // past index 3 a category needs a bought level
        assertFalse(categories.getAdapter().isEnabled(4));
        // A locked category row keeps its name and appends the lock notice.
        assertTrue(rowText(categories, 4).getText().toString().startsWith("Animals (This level is locked."));

        pick(categories, 1);
        assertTrue(visiblePage() instanceof WrongAnswersPage);
        assertEquals("Family", activity.getSupportActionBar().getTitle().toString());
        // The Family category page lists 4 words.
        assertEquals(4, findAll(visiblePage(), ListView.class).get(0).getAdapter().getCount());
    }

    @Test
    public void storeBuysThroughBillingClientThatAnswersUnpaid() {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_settings);
        OptionsPage store = (OptionsPage) visiblePage();
        assertEquals("Store", activity.getSupportActionBar().getTitle().toString());
        assertEquals(3, findAll(store, Button.class).size());
        Button mid = store.findViewById(R.id.store_buy_first);
        assertEquals("Buy the Mid level", mid.getText().toString());
        assertTrue(mid.isEnabled());

        // The click starts a purchase that the billing client does not report as paid, so the mode
        // stays basic, the button stays enabled and level 1 is not local.
        mid.performClick();
        idle();
        assertFalse(app().getMode().isAdvanced());
        assertTrue(mid.isEnabled());
        assertFalse(NavItem.create(NavItem.Section.Lev, 1).isLocal());

        // The assertions after this report run without idling the looper, so they expect the mode
        // and the store page to change at once.
        AppConst.lastCreated().reportPurchase(MID, true);
        assertTrue(app().getMode().isAdvanced());
        assertFalse(mid.isEnabled());
        // The bought label is added after a line break, and the button for the next level becomes
        // available.
        assertEquals("Buy the Mid level\n (bought)", mid.getText().toString());
        assertTrue(((Button) store.findViewById(R.id.store_buy_second)).isEnabled());
        assertTrue(NavItem.create(NavItem.Section.Lev, 1).isLocal());
    }

    @Test
    public void refusedLevelOffersTheStore() {
        startApp();
        cancelFilterDialog();
        // Mid is reported as paid before the chooser opens, so row 1 can be picked.
        AppConst.lastCreated().reportPurchase(MID, true);
        openDrawerItem(R.id.menu_review);
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        pick(((AlertDialog) latestDialog()).getListView(), 1);
        assertEquals("Mid", activity.getSupportActionBar().getTitle().toString());
        cancelFilterDialog();

        // Revoking Mid while its page is open makes the play action refuse; the refusal dialog
        // shows mode_tip, and its positive button opens the store page.
        AppConst.lastCreated().revoke(MID);
        shadowOf(activity).clickMenuItem(R.id.action_play);
        idle();
        AlertDialog refused = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.mode_tip), shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(visiblePage() instanceof OptionsPage);
    }

    @Test
    public void modeGatesLevelsAndCategoriesByEachUnlock() {
        startApp();
        BaseMode mode = app().getMode();
        AppConst billing = AppConst.lastCreated();
        // Before any purchase, level 0 and categories up to index 3 are open, and the dictionary
        // section is open at any index, here 50.
        assertTrue(mode.isAllowed(NavItem.Section.Lev, 0));
        assertFalse(mode.isAllowed(NavItem.Section.Lev, 1));
        assertTrue(mode.isAllowed(NavItem.Section.Cat, 3));
        assertFalse(mode.isAllowed(NavItem.Section.Cat, 4));
        assertTrue(mode.isAllowed(NavItem.Section.Dict, 50));

        // Buying Hard opens level 1 as well as level 2, and categories up to index 9, so one
        // purchase also unlocks the lower paid level.
        billing.reportPurchase("lg_iap_lev_ge_hard", true);
        assertTrue(mode.isAllowed(NavItem.Section.Lev, 1));
        assertTrue(mode.isAllowed(NavItem.Section.Lev, 2));
        assertFalse(mode.isAllowed(NavItem.Section.Lev, 3));
        assertTrue(mode.isAllowed(NavItem.Section.Cat, 9));
        assertFalse(mode.isAllowed(NavItem.Section.Cat, 10));

        billing.reportPurchase("lg_iap_lev_ge_expert", true);
        assertTrue(mode.isAllowed(NavItem.Section.Lev, 3));
        assertTrue(mode.isAllowed(NavItem.Section.Cat, 10));

        // a revoked purchase locks again; a restore reports what stays paid
        billing.revoke("lg_iap_lev_ge_expert");
        // After Expert is revoked the mode still counts as unlocked because Hard stays paid, and a
        // restore keeps that state.
        assertFalse(mode.isLocked());
        assertTrue(mode.isUnlocked());
        billing.requestRestore();
        assertTrue(mode.isUnlocked());
        assertFalse(mode.isLocked());
    }
}
