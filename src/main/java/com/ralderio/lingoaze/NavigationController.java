/*
 * Manages the app's swappable pages and the navigation drawer that selects them. Pages are built
 * lazily by getPage, stored in an insertion-ordered map keyed by page id, and attached to the main
 * view hidden; at most one is shown at a time, and the active page is whichever loaded page
 * reports itself visible. Drawer selections and the level and category chooser dialogs all funnel
 * into guardPageSwitch, which asks for confirmation while the quiz deck still has items. It then
 * runs openPage, which stores the chosen index, shows the page, checks its menu item and sets the
 * action bar title.
 */
package com.ralderio.lingoaze;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;
import app.dialog.PrefDialogs;

import com.google.android.material.navigation.NavigationView;
import com.ralderio.lingoaze.page.AboutPage;
import com.ralderio.lingoaze.page.BasePage;
import com.ralderio.lingoaze.page.FavoritesPage;
import com.ralderio.lingoaze.page.InfoPage;
import com.ralderio.lingoaze.page.LastAnswersPage;
import com.ralderio.lingoaze.page.QuestionPage;
import com.ralderio.lingoaze.page.RatedPage;
import com.ralderio.lingoaze.page.ReviewPage;
import com.ralderio.lingoaze.page.OptionsPage;
import com.ralderio.lingoaze.page.WebPage;
import com.ralderio.lingoaze.page.WordListPage;
import com.ralderio.lingoaze.page.WrongAnswersPage;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class NavigationController
{
  /**
   * Static page-id to menu-id table shared by all instances; its insertion order decides the order
   * of pageIds() and which page pageIdForMenu finds first.
   */
  private static LinkedHashMap pageToMenu = buildPageToMenuMap();
  private LgViewMain mainView;
  /**
   * Lazily filled cache of created pages keyed by boxed page id; insertion order is creation
   * order, which getActivePage and setActivePage iterate.
   */
  private LinkedHashMap pages = new LinkedHashMap();

  public NavigationController(LgViewMain mainView) {
    this.mainView = mainView;
  }

  /**
   * Yields -1 for pages without a drawer entry, such as page_review and page_wrong, which this
   * table does not hold.
   */
  static int menuIdOf(int pageId)
  {
    int menuId;
    if (getPageToMenu().containsKey(pageId))
      menuId = ((Integer)getPageToMenu().get(pageId)).intValue();
    else menuId = -1;
    return menuId;
  }

  static Collection pageIds() {
    return getPageToMenu().keySet();
  }

  private LinkedHashMap pageMap() {
    return this.pages;
  }

  private Collection loadedPages()
  {
    return pageMap().values();
  }

  /**
   * On cancel, the BaseAction's onStart re-checks the main menu item, so the drawer highlight
   * falls back to the main entry instead of the one just tapped.
   */
  private void confirmAndOpen(final int pageId, final int index) {
    guardPageSwitch(pageId, new BaseAction()
    {
      public void onStart() {
        NavigationController.this.checkMenuItem(R.id.menu_main);
      }

      public void execute()
      {
        NavigationController.this.openPage(pageId, index);
      }
    });
  }

  /**
   * The index is stored before showPage and the title lookup, so getPageTitle reads the newly
   * chosen book entry or level name; -1 is passed for pages that take no index.
   */
  private void openPage(int pageId, int index)
  {
    getPage(pageId);
    checkMenuItem(menuIdOf(pageId));
    if (pageId == getWrongAnswersPage().getPageId())
      NavItem.getBook().setSelectedIndex(index);
    else if (pageId == getReviewPage().getPageId())
      getLevels().setLevelAt(index);
    showPage(pageId);
    ActionBar actionBar = getActivity().getSupportActionBar();
    if (actionBar != null)
      actionBar.setTitle(getPageTitle(pageId));
  }

  /**
   * Same guard as confirmAndOpen, but its action overrides only execute, so cancelling runs no
   * override.
   */
  private void openPageDirect(final int pageId) {
    guardPageSwitch(pageId, new BaseAction()
    {
      public void execute()
      {
        NavigationController.this.openPage(pageId, -1);
      }
    });
  }

  /**
   * getPage creates and attaches the page even when the user then cancels. An unknown id gets a
   * null page and nothing happens, so for example menu id lookup failures (-1) are silently
   * ignored.
   */
  private void guardPageSwitch(final int pageId, final BaseAction action)
  {
    BasePage page = getPage(pageId);
    if (page != null) {
      // A page whose isCentered() is true skips the dialog even while the deck has remaining
      // items.
      final boolean warned = page.isCentered();
      if (needsConfirmation() && (!warned))
        new MessageDialog(LgApp.getString(R.string.message_confirm_navigation_title), LgApp.getString(R.string.message_confirm_navigation_heading), LgApp.getString(R.string.message_confirm_navigation_body), LgApp.getString(R.string.text_cancel), getContext())
        {
          public void onNegative()
          {
            if (action != null)
              action.onStart();
          }

          // The quiz deck is marked busy before the switch runs; if the deck has become null by
          // then, the action is not executed at all.
          public void onPositive()
          {
            if (NavigationController.this.getQuizDeck() != null) {
              NavigationController.this.getQuizDeck().setBusy(true);
              if (action != null)
                action.execute();
            }
          }
        }
        .show();
      else
        if (action != null)
          action.execute();
    }
  }

  private LgViewMain getMainView() {
    return this.mainView;
  }

  /**
   * Registers the page in the map and adds it as a child of the main view; a null page or missing
   * main view leaves the view tree untouched.
   */
  private void addPage(BasePage page) {
    if (page != null) {
      pageMap().put(page.getPageId(), page);
      if (getMainView() != null)
        getMainView().addView(page);
    }
  }

  /**
   * The returned page is already attached through addPage. Unknown ids return null and nothing is
   * registered.
   */
  private BasePage createPage(int pageId)
  {
    BasePage page;
    switch (pageId) {
    case R.id.page_answers:
      page = new LastAnswersPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_about:
      page = new AboutPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_wrong:
      page = new WrongAnswersPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_settings:
      page = new OptionsPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_favorites:
      page = new FavoritesPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_rated:
      page = new RatedPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_info:
      page = new InfoPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_review:
      page = new ReviewPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    // The optional page is built only when Settings.isIrish() is true; otherwise control falls
    // into default and null is returned, so getOptionalPage can be null.
    case R.id.page_optional:
      if (Settings.isIrish()) {
        page = new WebPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
      }
      // falls through: no optional page when it is disabled
    default:
      page = null;
      break;
    case R.id.page_main:
      page = new QuestionPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    case R.id.page_chapters:
      page = new WordListPage(getApp(), pageId, getPageTitle(pageId), getContext()); break;
    }

    if (page != null)
      addPage(page);
    return page;
  }

  private static LinkedHashMap buildPageToMenuMap()
  {
    LinkedHashMap map = new LinkedHashMap();
    map.put(Integer.valueOf(R.id.page_main), Integer.valueOf(R.id.menu_main));
    map.put(Integer.valueOf(R.id.page_favorites), Integer.valueOf(R.id.menu_favorites));
    map.put(Integer.valueOf(R.id.page_rated), Integer.valueOf(R.id.menu_rated));
    map.put(Integer.valueOf(R.id.page_chapters), Integer.valueOf(R.id.menu_chapters));
    map.put(Integer.valueOf(R.id.page_settings), Integer.valueOf(R.id.menu_settings));
    map.put(Integer.valueOf(R.id.page_about), Integer.valueOf(R.id.menu_about));
    map.put(Integer.valueOf(R.id.page_answers), Integer.valueOf(R.id.menu_answers));
    map.put(Integer.valueOf(R.id.page_info), Integer.valueOf(R.id.menu_info));
    map.put(Integer.valueOf(R.id.page_optional), Integer.valueOf(R.id.menu_optional));
    return map;
  }

  /**
   * invalidateOptionsMenu makes the activity rebuild its options menu for the page that just
   * became active.
   */
  private void showPage(int pageId)
  {
    LgApp.logInfo("makeVisible " + pageId);
    BasePage page = getPage(pageId);
    setActivePage(page);
    if (getMainView() != null)
      getMainView().invalidateOptionsMenu();
  }

  /**
   * Each loaded page is visited: the target is refreshed before being made visible, and every
   * other page is hidden and then gets onShow.
   */
  private void setActivePage(BasePage target)
  {
    Iterator iterator = loadedPages().iterator();
    while (iterator.hasNext()) {
      BasePage page = (BasePage)iterator.next();
      if (page != null) {
        if (page == target) {
          page.refresh();
          page.setVisibility(View.VISIBLE);
        } else {
          page.setVisibility(View.INVISIBLE);
          page.onShow();
        }
      }
    }
  }

  /**
   * Linear scan of the table in insertion order; a menu id with no entry, such as menu_review or
   * menu_wrong, yields -1.
   */
  static int pageIdForMenu(int menuId)
  {
    Iterator iterator = pageIds().iterator();
    while (iterator.hasNext()) {
      int pageId = ((Integer)iterator.next()).intValue();
      if (((Integer)getPageToMenu().get(Integer.valueOf(pageId))).intValue() == menuId)
        return pageId;
    }
    return -1;
  }

  private static LinkedHashMap getPageToMenu() {
    return pageToMenu;
  }

  private NavigationView getNavigationView()
  {
    return getActivity() == null ? null : getActivity().getNavigationView();
  }

  /**
   * Lazy factory: a page not yet cached is created, attached and set INVISIBLE so it stays off
   * screen until setActivePage picks it. Ids createPage does not know return null every time,
   * since nothing is cached for them.
   */
  BasePage getPage(int pageId)
  {
    BasePage page = (BasePage)pageMap().get(Integer.valueOf(pageId));
    if (page == null) {
      page = createPage(pageId);
      if (page != null)
        page.setVisibility(View.INVISIBLE);
      return page;
    }
    return page;
  }

  /**
   * Each of these getters creates and attaches its page on first call, so checks such as
   * isFavoritesReady can add a page as a side effect.
   */
  public OptionsPage getOptionsPage()
  {
    return (OptionsPage)getPage(R.id.page_settings);
  }

  public WrongAnswersPage getWrongAnswersPage() {
    return (WrongAnswersPage)getPage(R.id.page_wrong);
  }

  public FavoritesPage getFavoritesPage() {
    return (FavoritesPage)getPage(R.id.page_favorites);
  }

  public ReviewPage getReviewPage() {
    return (ReviewPage)getPage(R.id.page_review);
  }

  /**
   * Unlisted ids give an empty title. The review and wrong titles are read live from the current
   * level and book selection, so they change with the chooser index.
   */
  public String getPageTitle(int pageId)
  {
    String title = "";
    switch (pageId)
    {
    case R.id.page_review:
      title = LgApp.identity(getLevels().getLevelName());
      break;
    case R.id.page_info:
      title = LgApp.getString(R.string.title_page_info);
      break;
    case R.id.page_wrong:
      title = LgApp.identity(NavItem.getBook().getSelectedName());
      break;
    case R.id.page_rated:
      title = LgApp.getString(R.string.title_page_rated);
      break;
    case R.id.page_favorites:
      title = LgApp.getString(R.string.title_page_favorites);
      break;
    case R.id.page_chapters:
      title = LgApp.getString(R.string.title_page_chapters);
      break;
    case R.id.page_answers:
      title = LgApp.getString(R.string.title_page_answers);
      break;
    case R.id.page_about:
      title = LgApp.getString(R.string.title_page_about);
      break;
    case R.id.page_settings:
      title = LgApp.getString(R.string.title_page_settings);
      break;
    case R.id.page_optional:
      title = LgApp.getString(R.string.title_page_optional);
      break;
    case R.id.page_main:
      title = LgApp.getString(R.string.title_page_main);
    }

    return title;
  }

  public WebPage getOptionalPage()
  {
    return (WebPage)getPage(R.id.page_optional);
  }

  public QuestionPage getQuestionPage() {
    return (QuestionPage)getPage(R.id.page_main);
  }

  /**
   * Clearing first leaves at most one drawer item checked; an id not in the menu leaves all
   * unchecked.
   */
  public void checkMenuItem(int menuId)
  {
    clearMenuChecks();
    if ((getNavigationView() != null) && (getNavigationView().getMenu() != null))
    {
      MenuItem item = getNavigationView().getMenu().findItem(menuId);
      if (item != null)
        item.setChecked(true);
    }
  }

  /**
   * The tapped row's position becomes the book index for the wrong-answers page via
   * confirmAndOpen.
   */
  public void showCategoryChooser() {
    CategoryAdapter adapter = new CategoryAdapter(getApp(), getContext());
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int position) {
        NavigationController.this.confirmAndOpen(R.id.page_wrong, position);
      }
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setAdapter(adapter, listener);
    builder.create().show();
  }

  /**
   * The tapped row's position becomes the level index that openPage sets before showing the review
   * page.
   */
  public void showLevelChooser() {
    EntryListAdapter adapter = new EntryListAdapter(getApp(), getContext());
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int position) {
        NavigationController.this.confirmAndOpen(R.id.page_review, position);
      }
    };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setAdapter(adapter, listener);
    builder.create().show();
  }

  public void openOptionsPage()
  {
    openPageDirect(R.id.page_settings);
  }

  public void openRatedPage()
  {
    openPageDirect(R.id.page_rated);
  }

  public void openOptionalPage() {
    openPageDirect(R.id.page_optional);
  }

  public void openQuestionPage() {
    openPageDirect(R.id.page_main);
  }

  /**
   * When there is no mode, or the mode reports that the page cannot be answered at its minimum
   * height, a result dialog is shown instead of pushing the page.
   */
  public void refreshCurrentPage()
  {
    if ((getMainView() == null) || (getActivePage() == null))
      return;
    int pageId = getActivePage().getPageId();
    int minHeight = getActivePage().getMinHeight();
    if ((getMode() == null) || (!getMode().canAnswer(pageId, minHeight))) {
      getMainView().showResultDialog(pageId, minHeight);
      return;
    }
    getMainView().pushPage(getActivePage(), minHeight);
  }

  public void resetCurrentPage()
  {
    if (getActivePage() != null)
      getActivePage().onHide();
  }

  public void showCurrentPageInfo() {
    BasePage page = getActivePage();
    if (page != null)
      page.showInfoDialog();
  }

  public void reloadCurrentPage() {
    if (getActivePage() != null)
      getActivePage().reload();
  }

  public LgActivityMain getActivity()
  {
    return getMainView() != null ? getMainView().getActivity() : null;
  }

  public void resumeCurrentPage() {
    BasePage page = getActivePage();
    if (page != null)
      page.onResume();
  }

  /**
   * Returns the first visible page in creation order, or null before any page has been shown.
   */
  public BasePage getActivePage()
  {
    Iterator iterator = loadedPages().iterator();
    while (iterator.hasNext()) {
      BasePage page = (BasePage)iterator.next();
      if (page.isVisible())
        return page;
    }
    return null;
  }

  public void clearMenuChecks()
  {
    if ((getNavigationView() != null) && (getNavigationView().getMenu() != null)) {
      int i = getNavigationView().getMenu().size();
      for (int j = 0; j < i; j++)
        if (getNavigationView().getMenu().getItem(j) != null)
          getNavigationView().getMenu().getItem(j).setChecked(false);
    }
  }

  final boolean shouldSkipInit() {
    return true;
  }

  /**
   * showCategoriesHint returns false when it shows no hint, and the chooser then opens directly;
   * when a hint is shown, the chooser opens only from the hint's positive button.
   */
  public void chooseCategory() {
    if (!PrefDialogs.showCategoriesHint(new DialogCallback()
    {
      public void onPositive() {
        NavigationController.this.showCategoryChooser();
      }
    }))
      showCategoryChooser();
  }

  public void chooseLevel()
  {
    if (!PrefDialogs.showLevelsHint(new DialogCallback()
    {
      public void onPositive()
      {
        NavigationController.this.showLevelChooser();
      }
    }))
      showLevelChooser();
  }

  /**
   * Navigation needs confirmation only while the quiz deck reports a next item; with no app or
   * deck it never does.
   */
  boolean needsConfirmation() {
    return getQuizDeck() != null ? getQuizDeck().hasNext() : false;
  }

  public QuizDeck getQuizDeck() {
    return getApp() != null ? getApp().getQuizDeck() : null;
  }

  Context getContext() {
    return getMainView() != null ? getMainView().getContext() : null;
  }

  /**
   * shouldSkipInit always returns true, so this returns at once and pages are created only on
   * demand through getPage.
   */
  protected void initPages()
  {
    if (shouldSkipInit())
      return;

    createPage(R.id.page_main);
    createPage(R.id.page_favorites);
    createPage(R.id.page_rated);
    createPage(R.id.page_chapters);
    createPage(R.id.page_settings);
    createPage(R.id.page_review);
    createPage(R.id.page_info);
    createPage(R.id.page_about);
    createPage(R.id.page_optional);
    createPage(R.id.page_answers);
    createPage(R.id.page_wrong);
  }

  /**
   * Calls the favorites getter, which can create the page as a side effect; it is ready only while
   * it is the visible page.
   */
  public boolean isFavoritesReady()
  {
    return (getFavoritesPage() != null) && (getFavoritesPage().isVisible());
  }

  public boolean isOptionalReady() {
    return (getOptionalPage() != null) && (getOptionalPage().isVisible());
  }

  public DifficultyLevels getLevels() {
    return getApp() != null ? getApp().getLevels() : null;
  }

  public LgApp getApp() {
    return getMainView() != null ? getMainView().getAppManager() : null;
  }

  public BaseMode getMode() {
    return getApp() != null ? getApp().getMode() : null;
  }

  /**
   * The fade animation runs only when the favorites page is on screen; otherwise the call does
   * nothing.
   */
  public void fadeOutFavorite(QiView view, boolean wasFavorite) {
    if (isFavoritesReady())
      getFavoritesPage().fadeOut(view, wasFavorite);
  }

  public void refreshOptionsPage()
  {
    if (getOptionsPage() != null)
      getOptionsPage().refreshButtons();
  }

  /**
   * Review and wrong-answers items need an index, so they open a chooser dialog first; every other
   * item maps to a page id, and unmapped ids end as a no-op in guardPageSwitch.
   */
  public void onMenuItemSelected(MenuItem item)
  {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_review)
      chooseLevel();
    else if (itemId == R.id.menu_wrong)
      chooseCategory();
    else
      confirmAndOpen(pageIdForMenu(itemId), -1);
  }
}
