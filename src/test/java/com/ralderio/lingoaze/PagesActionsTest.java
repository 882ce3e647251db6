/*
 * Drives the remaining pages and the toolbar: About and Info content, the dictionary web page
 * reached by long-pressing a row, and the toolbar items each page shows. It also covers the check
 * box and radio dialogs that store preferences, and Back. Toolbar items are clicked through the
 * activity shadow and the dialog they open is read with latestDialog, so action idles first to let
 * it appear. Preferences are read only after a dialog button is pressed, because the choice is
 * stored on the positive button and dropped on the negative.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ralderio.lingoaze.page.AboutPage;
import com.ralderio.lingoaze.page.InfoPage;
import com.ralderio.lingoaze.page.WebPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.language.Language;
import util.TextUtil;

/**
 * Jobs 7 to 10: About, Info, the dictionary page, the toolbar actions and Back.
 */
public class PagesActionsTest extends AppTestBase {

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        // Texts of every TextView on the visible page, in view order, so texts() checks both
        // content and order.
        for (TextView view : findAll(visiblePage(), TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private AlertDialog action(int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
        // The latest dialog is taken as the one this action opened.
        return (AlertDialog) latestDialog();
    }

    private static CheckBox checkBox(AlertDialog dialog) {
        return findAll(dialog.getWindow().getDecorView(), CheckBox.class).get(0);
    }

    private static List<RadioButton> radios(AlertDialog dialog) {
        return findAll(dialog.getWindow().getDecorView(), RadioButton.class);
    }

    private static void press(AlertDialog dialog, int button) {
        // Idling afterwards lets whatever the button posts run before the next assertion.
        dialog.getButton(button).performClick();
        idle();
    }

    private Menu toolbarMenu() {
        // Idling first lets a pending options-menu refresh run, so visibility matches the current
        // page.
        idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private boolean shown(int id) {
        return toolbarMenu().findItem(id).isVisible();
    }

    @Test
    public void aboutAndInfoPagesShowTheirContent() {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_about);
        assertTrue(visiblePage() instanceof AboutPage);
        assertEquals("About", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getNavigationView().getMenu().findItem(R.id.menu_about).isChecked());
        // The About page holds exactly these two texts and no others.
        assertEquals(List.of("Irish - English", "Version 2.7.9"), texts());
        List<ImageView> images = findAll(visiblePage(), ImageView.class);
        assertEquals(R.drawable.ic_launcher, shadowOf(images.get(0).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_irish, shadowOf(images.get(1).getDrawable()).getCreatedFromResId());
        // The page background is a plain colour drawable in the accent colour.
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) visiblePage().getBackground()).getColor());

        openDrawerItem(R.id.menu_info);
        assertTrue(visiblePage() instanceof InfoPage);
        // The Info page's first text holds the app's help text.
        assertTrue(texts().get(0).contains("The menu opens the word lists"));
    }

    /**
     * Only the main-frame flag matters to the error handling tested; the other members are fixed
     * values.
     */
    private static WebResourceRequest failedRequest(boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://www.dictionary.example/a.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    private static WebResourceError failure() {
        return new WebResourceError() {
            // A host-lookup error stands for having no connection.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        };
    }

    @Test
    public void longPressSearchesTheDictionaryAndBackWalksHistoryDrawerThenExit() {
        startApp();
        cancelFilterDialog();
        openDrawerItem(R.id.menu_optional);
        WebView web = findAll(visiblePage(), WebView.class).get(0);
        // The dictionary page loads its start address when first opened.
        assertEquals("http://www.dictionary.example/", shadowOf(web).getLastLoadedUrl());

        openDrawerItem(R.id.menu_chapters);
        press((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // The second row on screen is slán, item 1 in file order.
        QiView row = (QiView) findAll(visiblePage(), ListView.class).get(0).getChildAt(1);
        assertTrue(row.performLongClick());
        idle();
        AlertDialog menu = (AlertDialog) latestDialog();
        // A long press opens a menu whose first entry is the dictionary search.
        assertEquals("Look up in the dictionary", menu.getListView().getAdapter().getItem(0).toString());
        menu.getListView().performItemClick(null, 0, 0);
        idle();
        assertTrue(visiblePage() instanceof WebPage);
        // The search switches to the web page and sends slán with á percent-encoded as its UTF-8
        // bytes, %C3%A1.
        assertEquals("http://www.dictionary.example/?s=sl%C3%A1n", shadowOf(web).getLastLoadedUrl());
        // a failed image keeps the page; a failed page shows the offline message
        shadowOf(web).getWebViewClient().onReceivedError(web, failedRequest(false), failure());
        // An error on a subresource loads nothing in place of the page.
        assertEquals(null, shadowOf(web).getLastLoadData());
        shadowOf(web).getWebViewClient().onReceivedError(web, failedRequest(true), failure());
        // An error on the main frame replaces the page with the offline text.
        assertEquals(activity.getString(R.string.webview_offline), shadowOf(web).getLastLoadData().data);

        // the web view went from the start page to the search
        shadowOf(web).pushEntryToHistory("http://www.dictionary.example/");
        shadowOf(web).pushEntryToHistory("http://www.dictionary.example/?s=slán");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // With history to go back through, the first Back goes back in the web view and leaves the
        // drawer shut.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The second Back opens the drawer.
        activity.onBackPressed();
        // the drawer slides open while it is drawn
        for (int i = 0; i < 50 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            // Runs up to 50 steps of 20 ms, one second in all, calling computeScroll each step to
            // push the drawer's slide along.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        AlertDialog before = (AlertDialog) latestDialog();
        // With the drawer open, Back asks before leaving, in a new dialog.
        activity.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) latestDialog();
        assertNotSame(before, exit);
        assertEquals("Leave LingoBrain?", shadowOf(exit).getMessage().toString());
        press(exit, AlertDialog.BUTTON_POSITIVE);
        // Confirming finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarActionsShowOnlyWhereThePageAllows() {
        startApp();
        cancelFilterDialog();
        // quiz page
        assertTrue(shown(R.id.recorder_button));
        assertTrue(shown(R.id.action_forward));
        assertTrue(shown(R.id.exit_button));
        assertFalse(shown(R.id.prompt_button));
        assertFalse(shown(R.id.help_button));
        // the Irish pack hides the question direction and language-on-top choices
        assertFalse(shown(R.id.results_button));
        assertFalse(shown(R.id.action_save));
        assertTrue(shown(R.id.action_play));
        // a menu that holds the results item but not the save item is still prepared
        Menu partial = new android.widget.PopupMenu(activity, activity.findViewById(R.id.toolbar)).getMenu();
        partial.add(0, R.id.results_button, 0, "results");
        // updateOptionsMenu copes with a menu that lacks some items and still hides the results
        // item.
        app().getMainView().updateOptionsMenu(partial);
        assertFalse(partial.findItem(R.id.results_button).isVisible());

        openDrawerItem(R.id.menu_favorites);
        press((AlertDialog) latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // List pages show the prompt action but not help.
        assertTrue(shown(R.id.prompt_button));
        assertFalse(shown(R.id.help_button));

        openDrawerItem(R.id.menu_about);
        // On the About page help is shown and the quiz actions are hidden.
        assertTrue(shown(R.id.help_button));
        assertFalse(shown(R.id.recorder_button));
        assertFalse(shown(R.id.action_forward));
        assertFalse(shown(R.id.prompt_button));
    }

    @Test
    public void checkboxActionsStoreTheirChoiceAndCancelKeepsIt() {
        startApp();
        cancelFilterDialog();
        AlertDialog pronounce = action(R.id.skip_button);
        assertTrue(checkBox(pronounce).isChecked());
        checkBox(pronounce).setChecked(false);
        // The negative button discards the change, so the stored choice stays on.
        press(pronounce, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(Prefs.isAudioAutoPronounce());
        pronounce = action(R.id.skip_button);
        checkBox(pronounce).setChecked(false);
        press(pronounce, AlertDialog.BUTTON_POSITIVE);
        assertFalse(Prefs.isAudioAutoPronounce());
        // The dialog opens with the stored choice, now off.
        assertFalse(checkBox(action(R.id.skip_button)).isChecked());

        // restart_button opens the vibrate-on-wrong check box, on by default.
        AlertDialog vibrate = action(R.id.restart_button);
        assertTrue(checkBox(vibrate).isChecked());
        checkBox(vibrate).setChecked(false);
        press(vibrate, AlertDialog.BUTTON_POSITIVE);
        assertFalse(Prefs.isVibrateOnWrong());
        assertFalse(checkBox(action(R.id.restart_button)).isChecked());

        // action_save asks which language goes on top; the first choice, Irish, is ticked by
        // default.
        AlertDialog top = action(R.id.action_save);
        assertEquals("Irish", radios(top).get(0).getText().toString());
        assertTrue(radios(top).get(0).isChecked());
        radios(top).get(1).setChecked(true);
        press(top, AlertDialog.BUTTON_POSITIVE);
        // Picking the second language stores isLangTopIsSrc as false, and the dialog reopens with
        // it ticked.
        assertFalse(app().getPrefs().isLangTopIsSrc());
        assertTrue(radios(action(R.id.action_save)).get(1).isChecked());

        assertEquals("About LingoBrain", shadowOf(action(R.id.help_button)).getTitle().toString());
        assertEquals("Help", shadowOf(action(R.id.prompt_button)).getTitle().toString());
        // help_button, prompt_button and recorder_button each open a dialog with their own title.
        assertEquals("Quiz", shadowOf(action(R.id.recorder_button)).getTitle().toString());
    }

    @Test
    public void questionDirectionAsksDuringQuizThenFlipsTheAskedSide() {
        startApp();
        AlertDialog filter = (AlertDialog) latestDialog();
        // OK with the default choice starts a quiz.
        press(filter, AlertDialog.BUTTON_POSITIVE);
        QuizItem current = app().getQuizDeck().getCurrent();
        TextView question = visiblePage().findViewById(R.id.vocab_main_label);
        // By default the question shows side two, since the settings start reversed.
        assertEquals(current.getSideTwoText(), question.getText().toString().trim());

        AlertDialog direction = action(R.id.results_button);
        radios(direction).get(1).setChecked(true);
        press(direction, AlertDialog.BUTTON_POSITIVE);
        // A direction change during a quiz asks first.
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("Stop the quiz?", shadowOf(confirm).getTitle().toString());
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(app().getLanguageSettings().isReversed());
        // After confirming, the direction is no longer reversed and the same label shows side one
        // of the same item.
        assertEquals(current.getSideOneText(), question.getText().toString().trim());

        // resume opens the filter dialog again
        assertNotSame(confirm, action(R.id.action_play));
        assertEquals("What to practise", shadowOf((AlertDialog) latestDialog()).getTitle().toString());
    }

    @Test
    public void languageChecksFollowThePairCode() {
        // These checks are static and need no app start.
        assertTrue(Settings.isIrish());
        assertTrue(Settings.isNeitherFrenchNorSpanish());
        assertFalse(Settings.isGerman() || Settings.isFrench() || Settings.isSpanish() || Settings.isLatin());
        // Matching follows the cases here: de_la matches la but not de, en_ga does not match en,
        // and en_esme matches es_me.
        assertTrue(TextUtil.equalsCode("en_esme", "es_me"));
        assertTrue(TextUtil.equalsCode("de_la", "la"));
        assertFalse(TextUtil.equalsCode("de_la", "de"));
        assertFalse(TextUtil.equalsCode("en_ga", "en"));

        startApp();
        Settings settings = app().getLanguageSettings();
        Language source = settings.getSourceLanguage();
        assertEquals("ga", source.getCode());
        assertEquals("en", settings.getTargetLanguage().getCode());
        // The pack starts reversed, with Irish as the source and English as the target.
        assertTrue(settings.isReversed());
        settings.selectBottomLanguage();
        // Selecting the bottom language turns the reversal off.
        assertFalse(settings.isReversed());
    }
}
