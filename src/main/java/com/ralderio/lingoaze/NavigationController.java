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
   * Insertion order sets the order of pageIds() and the search order of pageIdForMenu. page_wrong
   * and page_review have no entry, so menuIdOf returns -1 for them and they are reached through
   * the chooser dialogs instead.
   */
  private static LinkedHashMap pageToMenu = buildPageToMenuMap();
  private LgViewMain mainView;
  private LinkedHashMap pages = new LinkedHashMap();

  public NavigationController(LgViewMain paramLgViewMain) {
    this.mainView = paramLgViewMain;
  }

  static int menuIdOf(int paramInt)
  {
    int i;
    if (getPageToMenu().containsKey(paramInt))
      i = ((Integer)getPageToMenu().get(paramInt)).intValue();
    else i = -1;
    return i;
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

  private void confirmAndOpen(final int pageId, final int paramInt) {
    guardPageSwitch(pageId, new BaseAction()
    {
      public void onStart() {
        NavigationController.this.checkMenuItem(R.id.menu_main);
      }

      public void execute()
      {
        NavigationController.this.openPage(pageId, paramInt);
      }
    });
  }

  private void openPage(int pageId, int index)
  {
    BasePage localBasePage = getPage(pageId);
    checkMenuItem(menuIdOf(pageId));
    // The index is applied before showPage so the page's refresh sees it. The title is read after
    // both, because titles for page_review and page_wrong come from the current level and book.
    if (pageId == getListPage().getPageId())
      NavItem.getBook().setSelectedIndex(index);
    else if (pageId == getFilterPage().getPageId())
      getStats().setLevelAt(index);
    showPage(pageId);
    ActionBar localActionBar = getActivity().getSupportActionBar();
    if (localActionBar != null)
      localActionBar.setTitle(getPageTitle(pageId));
  }

  /**
   * Direct opens pass index -1, which is applied only when the target is page_wrong or
   * page_review.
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
   * Nothing happens when the page can't be created. Confirmation is asked only while the session
   * still has a next item and the target page's isCentered is false. Cancel runs the action's
   * onStart; confirm marks the session busy and then runs execute.
   */
  private void guardPageSwitch(final int pageId, final BaseAction action)
  {
    BasePage localBasePage = getPage(pageId);
    if (localBasePage != null) {
      final boolean warned = localBasePage.isCentered();
      boolean bool = needsConfirmation();
      if ((bool) && (!warned))
        new MessageDialog(LgApp.getString(R.string.message_confirm_navigation_title), LgApp.getString(R.string.message_confirm_navigation_heading), LgApp.getString(R.string.message_confirm_navigation_body), LgApp.getString(R.string.text_cancel), getContext2())
        {
          public void onNegative()
          {
            if (action != null)
              action.onStart();
          }

          public void onPositive()
          {
            // needsConfirmation was true only with a session present, so this guard fails only if
            // the session vanished while the dialog was open; then nothing is opened.
            if (NavigationController.this.getSession() != null) {
              NavigationController.this.getSession().setBusy(true);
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

  private void addPage(BasePage paramBasePage) {
    if (paramBasePage != null) {
      pageMap().put(paramBasePage.getPageId(), paramBasePage);
      if (getMainView() != null)
        getMainView().addView(paramBasePage);
    }
  }

  private BasePage createPage(int paramInt)
  {
    BasePage localObject;
    switch (paramInt) {
    case R.id.page_answers:
      localObject = new LastAnswersPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_about:
      localObject = new AboutPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_wrong:
      localObject = new WrongAnswersPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_settings:
      localObject = new OptionsPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_favorites:
      localObject = new FavoritesPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_rated:
      localObject = new RatedPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_info:
      localObject = new InfoPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_review:
      localObject = new ReviewPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    // The optional page exists only when Settings.isIrish() is true. Otherwise control falls into
    // the default case and no page is created or registered.
    case R.id.page_optional:
      if (Settings.isIrish()) {
        localObject = new WebPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
      }
      // falls through: no optional page when it is disabled
    default:
      localObject = null;
      break;
    case R.id.page_main:
      localObject = new QuestionPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    case R.id.page_chapters:
      localObject = new WordListPage(getApp(), paramInt, getPageTitle(paramInt), getContext2()); break;
    }

    if (localObject != null)
      addPage((BasePage)localObject);
    return localObject;
  }

  private static LinkedHashMap buildPageToMenuMap()
  {
    LinkedHashMap localLinkedHashMap = new LinkedHashMap();
    localLinkedHashMap.put(Integer.valueOf(R.id.page_main), Integer.valueOf(R.id.menu_main));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_favorites), Integer.valueOf(R.id.menu_favorites));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_rated), Integer.valueOf(R.id.menu_rated));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_chapters), Integer.valueOf(R.id.menu_chapters));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_settings), Integer.valueOf(R.id.menu_settings));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_about), Integer.valueOf(R.id.menu_about));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_answers), Integer.valueOf(R.id.menu_answers));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_info), Integer.valueOf(R.id.menu_info));
    localLinkedHashMap.put(Integer.valueOf(R.id.page_optional), Integer.valueOf(R.id.menu_optional));
    return localLinkedHashMap;
  }

  private void showPage(int pageId)
  {
    LgApp.logInfo("makeVisible " + pageId);
    BasePage localBasePage = getPage(pageId);
    setActivePage(localBasePage);
    if (getMainView() != null)
      getMainView().exitActivity();
  }

  /**
   * Every loaded page except the target is hidden, so at most one stays visible; getActivePage
   * relies on this. The target is refreshed before it becomes visible.
   */
  private void setActivePage(BasePage paramBasePage)
  {
    Iterator localIterator = loadedPages().iterator();
    while (localIterator.hasNext()) {
      BasePage localBasePage = (BasePage)localIterator.next();
      if (localBasePage != null) {
        if (localBasePage == paramBasePage) {
          localBasePage.refresh();
          localBasePage.setVisibility(View.VISIBLE);
        } else {
          localBasePage.setVisibility(View.INVISIBLE);
          localBasePage.onShow();
        }
      }
    }
  }

  /**
   * Linear search over the map. It returns the first page whose menu id matches, or -1 if none
   * does.
   */
  static int pageIdForMenu(int paramInt)
  {
    Iterator localIterator = pageIds().iterator();
    while (localIterator.hasNext()) {
      int i = ((Integer)localIterator.next()).intValue();
      if (((Integer)getPageToMenu().get(Integer.valueOf(i))).intValue() == paramInt)
        return i;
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
   * A page missing from the map is created, attached to the main view and kept hidden until
   * showPage selects it. A null result is not stored, so later calls try to create it again.
   */
  BasePage getPage(int paramInt)
  {
    BasePage localBasePage = (BasePage)pageMap().get(Integer.valueOf(paramInt));
    if (localBasePage == null) {
      localBasePage = createPage(paramInt);
      if (localBasePage != null)
        localBasePage.setVisibility(View.INVISIBLE);
      return localBasePage;
    }
    return localBasePage;
  }

  /**
   * Each of these getters creates and attaches its page on first call, so checks such as
   * isReviewReady can add a page as a side effect.
   */
  public OptionsPage getStudyPage()
  {
    return (OptionsPage)getPage(R.id.page_settings);
  }

  public WrongAnswersPage getListPage() {
    return (WrongAnswersPage)getPage(R.id.page_wrong);
  }

  public FavoritesPage getReviewPage() {
    return (FavoritesPage)getPage(R.id.page_favorites);
  }

  public ReviewPage getFilterPage() {
    return (ReviewPage)getPage(R.id.page_review);
  }

  /**
   * Unknown ids get an empty title.
   */
  public String getPageTitle(int paramInt)
  {
    String str = "";
    switch (paramInt)
    {
    case R.id.page_review:
      str = LgApp.identity(getStats().getLevelName());
      break;
    case R.id.page_info:
      str = LgApp.getString(R.string.title_page_info);
      break;
    case R.id.page_wrong:
      str = LgApp.identity(NavItem.getBook().getSelectedName());
      break;
    case R.id.page_rated:
      str = LgApp.getString(R.string.title_page_rated);
      break;
    case R.id.page_favorites:
      str = LgApp.getString(R.string.title_page_favorites);
      break;
    case R.id.page_chapters:
      str = LgApp.getString(R.string.title_page_chapters);
      break;
    case R.id.page_answers:
      str = LgApp.getString(R.string.title_page_answers);
      break;
    case R.id.page_about:
      str = LgApp.getString(R.string.title_page_about);
      break;
    case R.id.page_settings:
      str = LgApp.getString(R.string.title_page_settings);
      break;
    case R.id.page_optional:
      str = LgApp.getString(R.string.title_page_optional);
      break;
    case R.id.page_main:
      str = LgApp.getString(R.string.title_page_main);
    }

    return str;
  }

  public WebPage getOptionalPage()
  {
    return (WebPage)getPage(R.id.page_optional);
  }

  public QuestionPage getSettingsPage() {
    return (QuestionPage)getPage(R.id.page_main);
  }

  /**
   * All checks are cleared first so that at most one item stays checked; an id of -1 leaves the
   * menu fully cleared.
   */
  public void checkMenuItem(int paramInt)
  {
    clearMenuChecks();
    if ((getNavigationView() != null) && (getNavigationView().getMenu() != null))
    {
      MenuItem localMenuItem = getNavigationView().getMenu().findItem(paramInt);
      if (localMenuItem != null)
        localMenuItem.setChecked(true);
    }
  }

  public void showFirstChooser() {
    CategoryAdapter localCategoryAdapter = new CategoryAdapter(getApp(), getContext2());
    DialogInterface.OnClickListener local4 = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        NavigationController.this.confirmAndOpen(R.id.page_wrong, paramInt);
      }
    };
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    localBuilder.setAdapter(localCategoryAdapter, local4);
    localBuilder.create().show();
  }

  public void showSecondChooser() {
    EntryListAdapter localEntryListAdapter = new EntryListAdapter(getApp(), getContext2());
    DialogInterface.OnClickListener local5 = new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        NavigationController.this.confirmAndOpen(R.id.page_review, paramInt);
      }
    };
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    localBuilder.setAdapter(localEntryListAdapter, local5);
    localBuilder.create().show();
  }

  public void openStudyPage()
  {
    openPageDirect(R.id.page_settings);
  }

  public void openReviewPage()
  {
    openPageDirect(R.id.page_rated);
  }

  public void openOptionalPage() {
    openPageDirect(R.id.page_optional);
  }

  public void openSettingsPage() {
    openPageDirect(R.id.page_main);
  }

  /**
   * When there is no mode object, or it refuses this page id and height, a result dialog is shown
   * instead of pushing the page.
   */
  public void refreshCurrentPage()
  {
    if ((getMainView() == null) || (getActivePage() == null))
      return;
    int i = getActivePage().getPageId();
    int j = getActivePage().getMinHeight();
    if ((getSettings() == null) || (!getSettings().canAnswer(i, j))) {
      getMainView().showResultDialog(i, j);
      return;
    }
    getMainView().pushPage(getActivePage(), j);
  }

  public void resetCurrentPage()
  {
    if (getActivePage() != null)
      getActivePage().onHide();
  }

  public void playCurrentPage() {
    BasePage localBasePage = getActivePage();
    if (localBasePage != null)
      localBasePage.showInfoDialog();
  }

  public void stopCurrentPage() {
    if (getActivePage() != null)
      getActivePage().reload();
  }

  public LgActivityMain getActivity()
  {
    return getMainView() != null ? getMainView().getActivity() : null;
  }

  public void pauseCurrentPage() {
    BasePage localBasePage = getActivePage();
    if (localBasePage != null)
      localBasePage.onResume();
  }

  /**
   * Returns the first visible page in load order, or null when none is visible yet.
   */
  public BasePage getActivePage()
  {
    Iterator localIterator = loadedPages().iterator();
    while (localIterator.hasNext()) {
      BasePage localBasePage = (BasePage)localIterator.next();
      if (localBasePage.isVisible())
        return localBasePage;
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
   * If showCategoriesHint returns false, the chooser opens at once; otherwise it opens from the
   * hint's positive button.
   */
  public void chooseFirstDialog() {
    if (!PrefDialogs.showCategoriesHint(new DialogCallback()
    {
      public void onPositive() {
        NavigationController.this.showFirstChooser();
      }
    }))
      showFirstChooser();
  }

  public void chooseSecondDialog()
  {
    if (!PrefDialogs.showLevelsHint(new DialogCallback()
    {
      public void onPositive()
      {
        NavigationController.this.showSecondChooser();
      }
    }))
      showSecondChooser();
  }

  boolean needsConfirmation() {
    return getSession() != null ? getSession().hasNext() : false;
  }

  public QuizDeck getSession() {
    return getApp() != null ? getApp().getQuizDeck() : null;
  }

  Context getContext2() {
    return getMainView() != null ? getMainView().getContext() : null;
  }

  /**
   * shouldSkipInit always returns true here, so pages are built only on first lookup through
   * getPage, in the order they are first asked for.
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

  public boolean isReviewReady()
  {
    return (getReviewPage() != null) && (getReviewPage().isVisible());
  }

  public boolean isOptionalReady() {
    return (getOptionalPage() != null) && (getOptionalPage().isVisible());
  }

  public DifficultyLevels getStats() {
    return getApp() != null ? getApp().getLevels() : null;
  }

  public LgApp getApp() {
    return getMainView() != null ? getMainView().getAppManager() : null;
  }

  public BaseMode getSettings() {
    return getApp() != null ? getApp().getMode() : null;
  }

  public void applyFilter(QiView paramView, boolean paramBoolean) {
    if (isReviewReady())
      getReviewPage().fadeOut(paramView, paramBoolean);
  }

  public void refreshPractice()
  {
    if (getStudyPage() != null)
      getStudyPage().refreshButtons();
  }

  /**
   * menu_review and menu_wrong first show a chooser whose row position becomes the page index. Any
   * other item maps back to a page id. An unknown item gives -1, which getPage cannot create, so
   * guardPageSwitch does nothing.
   */
  public void onMenuItemSelected(MenuItem paramMenuItem)
  {
    int i = paramMenuItem.getItemId();
    if (i == R.id.menu_review)
      chooseSecondDialog();
    else if (i == R.id.menu_wrong)
      chooseFirstDialog();
    else
      confirmAndOpen(pageIdForMenu(i), -1);
  }
}
