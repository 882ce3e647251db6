/*
 * Base vertical LinearLayout for app pages that keeps the host, page id and name, and reaches
 * shared state through the host, with each such accessor returning null when there is no host.
 * Lifecycle and content hooks are empty or return defaults for subclasses to override. refresh and
 * reload both go to loadContent, and showInfoDialog builds a dialog from getTitle and getMessage
 * only when hasInfoDialog is true.
 */
package com.ralderio.lingoaze.page;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralderio.lingoaze.CategorySet;
import com.ralderio.lingoaze.DataHelper;
import com.ralderio.lingoaze.R;
import com.ralderio.lingoaze.Settings;
import com.ralderio.lingoaze.LgApp;
import com.ralderio.lingoaze.LgViewMain;
import com.ralderio.lingoaze.QuizDeck;

import app.dialog.MessageDialog;

public abstract class BasePage extends LinearLayout {
    private int pageId;
    protected String pageName;
    protected LgApp host;
 
    public BasePage(LgApp host, int id, String name, Context context) {
        super(context);
        this.host = host;
        pageId = id;
        pageName = name;
        setOrientation(VERTICAL);
    }

    public boolean isCentered() {
        return false;
    }

    /**
     * The repository's basket, reached through getRepo, or null without a repository.
     */
    public CategorySet getBook() {
        if (getRepo() != null) {
            return getRepo().getBasket();
        }
        return null;
    }

    public QuizDeck getQuizDeck() {
        if (getHost() != null) {
            return getHost().getQuizDeck();
        }
        return null;
    }

    public int getInfoIcon() {
        return R.drawable.ic_page_info;
    }

    public String getMessage() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    /**
     * True only while this view's own visibility is VISIBLE; parents are not checked.
     */
    public boolean isVisible()	{
        return getVisibility() == View.VISIBLE;
    }

    public Settings getSettings() {
        if (getHost() != null) {
            return getHost().getLanguageSettings();
        }
        return null;
    }

    public LgApp getHost() {
        return host;
    }

    /**
     * refresh and reload both end in loadContent, which does nothing here; subclasses fill
     * it.
     */
    public void refresh() {
        loadContent();
    }

    public void onShow(){
    }

    public void onHide(){
    }

    public void reload() {
        loadContent();
    }

    public void onResume() {
    }

    public int getPageId(){
        return pageId;
    }

    public DataHelper getRepo() {
        if (getHost() != null) {
            return getHost().getBrain();
        }
        return null;
    }

    /**
     * The dialog takes its context from the main view, so the host must supply one.
     */
    public void showInfoDialog() {
        if (!hasInfoDialog()) {
            return;
        }
        MessageDialog infoDialog = new MessageDialog(LgApp.identity(getTitle()), LgApp.identity(getMessage()),
                LgApp.getString(R.string.info_ok), "", "", getMainView().getContext());
        infoDialog.setIcon(getInfoIcon());
        infoDialog.show();
    }

    /**
     * ReviewPage and WrongAnswersPage override this to return an index that their items and
     * navigation use.
     */
    public int getMinHeight() {
        return 0;
    }

    public void loadContent() {
    }

    public LgViewMain getMainView() {
        if (getHost() != null) {
            return getHost().getMainView();
        }
        return null;
    }

    /**
     * Defaults for subclass flags: not scrollable, no info dialog, not editable, not busy.
     */
    public boolean isScrollable() {
        return false;
    }

    public boolean hasInfoDialog() {
        return false;
    }

    public boolean isEditable() {
        return false;
    }

    public boolean isBusy() {
        return false;
    }
}
