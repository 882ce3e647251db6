/*
 * Main content view that sits between the activity and a NavigationController created in its
 * constructor, which holds the pages. Toolbar and drawer actions from LgActivityMain arrive here
 * and go to one of three places: the controller for page navigation, the Settings object from the
 * LgApp singleton for settings dialogs, or MessageDialog and a lazily built FilterDialog. Almost
 * every call first checks that the controller, settings or manager is non-null and does nothing
 * otherwise. Settings dialogs carry a DialogCallback that reloads or resets the current page when
 * confirmed.
 */
package com.ralderio.lingoaze;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import app.dialog.DialogCallback;
import app.dialog.FilterDialog;
import app.dialog.MessageDialog;

import com.ralderio.lingoaze.page.BasePage;
import com.ralderio.lingoaze.page.QuestionPage;
import com.ralderio.lingoaze.page.WebPage;

public class LgViewMain extends FrameLayout {
  /**
   * Assigned only in initialize, which the constructor calls.
   */
  private NavigationController presenter;
  /**
   * Built on first use by showFilterDialog and reused for every later call.
   */
  private FilterDialog filterDialog;

  public LgViewMain(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  private NavigationController getPresenter() {
    return presenter;
  }

  public QuestionPage getQuestionPage() {//DOMAIN
    if (getPresenter() != null)
      return getPresenter().getQuestionPage();
    else
      return null;
  }

  public void showHomePage() {//DOMAIN
    showMainPage();
  }

  public DataHelper getBrain() {//DOMAIN
    if (getAppManager() != null)
      return getAppManager().getBrain();
    else
      return null;
  }

  /**
   * Makes the activity prepare its menu again, which reaches updateOptionsMenu, so the toolbar
   * items follow the current page.
   */
  protected void invalidateOptionsMenu() {//ACTION
    if (getActivity() != null)
      getActivity().invalidateOptionsMenu();
  }

  public void showModeDialog() {//ACTION
    if (getSettings() != null)
      getSettings().showModeDialog();
  }

  /**
   * The title doubles as the message when no mode exists; otherwise the mode's hint for this page
   * and height becomes the message. Confirming opens the options page.
   */
  public void showResultDialog(int pageId, int minHeight) {//ACTION
    Application app = LgApp.getInstance().getApplicationRef();
    String
        title = app.getString(R.string.got_questions),
        message = title;
    if (getMode() != null) {
      message = getMode().getHint(pageId, minHeight);
    }
    Context context = getContext();
    MessageDialog dialog = new MessageDialog(title, message,
        LgApp.getString(R.string.leave_button), LgApp.getString(R.string.cancel_button), "",
        context);

    dialog.setCallback(new DialogCallback() {
      @Override
      public void onPositive() {
        openOptionsPage();
      }
    });
    dialog.show();

  }

  /**
   * Confirming this dialog reloads the current page, whereas the examples and vibration dialogs
   * reset it.
   */
  public void showDirectionDialog() {
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        reloadCurrentPage();
      }
    };
    if (getSettings() != null)
      getSettings().showDirectionDialog(dialogCallback);
  }

  void showMessage(String title, String message) {//VIEW
    MessageDialog.showSimple(title, message, getContext());
  }

  /**
   * Passes no page and index 0 with dismissable false, unlike showPageInStack and pushPage, which
   * pass true.
   */
  public void showMainPage() {//ACTION
    showFilterDialog(null, 0, false);
  }

  /**
   * The same FilterDialog instance serves every call; only the page, index and dismissable flag
   * passed here change between showings.
   */
  public void showFilterDialog(BasePage page, int selectedIndex, boolean dismissable) {//VIEW
    if (filterDialog == null) {
      filterDialog = new FilterDialog(getAppManager(), getContext());
    }
    filterDialog.showForPage(page, selectedIndex, dismissable);

  }

  public void resumePractice() {//CONTROL
    if (getPresenter() != null)
      getPresenter().refreshCurrentPage();
  }

  public void showPageInStack() {//CONTROL
    showFilterDialog(null, 0, true);
  }

  public void pushPage(BasePage page, int selectedIndex) {//ACTION
    showFilterDialog(page, selectedIndex, true);
  }

  public void openOptionsPage() {
    if (getPresenter() != null)
      getPresenter().openOptionsPage();
  }

  public void openRatedPage() {
    if (getPresenter() != null)
      getPresenter().openRatedPage();
  }

  protected void openOptionalPage() {
    if (getPresenter() != null)
      getPresenter().openOptionalPage();
  }

  public void openQuestionPage() {//ACTION
    if (getPresenter() != null)
      getPresenter().openQuestionPage();
  }

  public void showHelpMessage() {//VIEW
    showMessage(LgApp.getString(R.string.help_alert_title),
        LgApp.getString(R.string.help_alert_message));
  }

  /**
   * Runs on every menu preparation. With no active page, every page-dependent item is hidden,
   * while the direction, mode and examples items depend only on Settings. Item ids do not match
   * the local names: recorder_button is the page info item and help_button is the about item,
   * matching the actions LgActivityMain calls for them.
   */
  public void updateOptionsMenu(Menu menu) {//VIEW

    BasePage currentPage = null;
    if (getPresenter() != null) {
      currentPage = getPresenter().getActivePage();
    }

    boolean hasInfoDialog = (currentPage != null)
        && (currentPage.hasInfoDialog());
    boolean canEdit = (currentPage != null)
        && (currentPage.isEditable());
    boolean isPackReady = ((getSettings() != null) && (getSettings().isPackReady()));
    boolean isScrollable = (currentPage != null)
        && (currentPage.isScrollable());
    boolean isVocabNotIrish = Settings.isVocabNotIrish();
    boolean isNotIrish = Settings.isNotIrish();

    // Needs all three conditions: for example, with Settings.isIrish true and the active page
    // busy, prompt_button is shown, but it stays hidden while the page is idle.
    boolean showHelp = (Settings.isIrish()) && (currentPage != null)
        && (currentPage.isBusy());

    MenuItem pageInfoButton;
    pageInfoButton = menu.findItem(R.id.recorder_button);
    if (pageInfoButton != null)
      pageInfoButton.setVisible(hasInfoDialog);
    MenuItem sortButton;
    sortButton = menu.findItem(R.id.action_forward);
    if (sortButton != null)
      sortButton.setVisible(canEdit);
    MenuItem directionButton;
    directionButton = menu.findItem(R.id.results_button);
    if (directionButton != null)
      directionButton.setVisible(isVocabNotIrish);
    MenuItem modeButton;
    modeButton = menu.findItem(R.id.action_save);
    if (modeButton != null)
      modeButton.setVisible(isNotIrish);
    MenuItem examplesButton;
    examplesButton = menu.findItem(R.id.exit_button);
    if (examplesButton != null)
      examplesButton.setVisible(isPackReady);
    MenuItem helpButton;
    helpButton = menu.findItem(R.id.prompt_button);
    if (helpButton != null)
      helpButton.setVisible(showHelp);
    MenuItem aboutButton;
    aboutButton = menu.findItem(R.id.help_button);
    if (aboutButton != null)
      aboutButton.setVisible(isScrollable);
  }

  public LgActivityMain getActivity() {//VIEW
    if (getAppManager() != null)
      return getAppManager().getActivityRef();
    else
      return null;
  }

  /**
   * Creates the presenter and shows the home page.
   * Called by the constructor.
   */
  public final void initialize() {//VIEW
    LgApp.logInfo("initViewMain");
    presenter = new NavigationController(this);
    presenter.initPages();
    // The question page is opened first, and the filter dialog is then shown over it with no page
    // and not dismissable.
    getPresenter().openQuestionPage();
    showHomePage();

  }

  /**
   * False until the controller exists and reports its optional page ready; canGoBack depends on
   * this.
   */
  public boolean isReady() {
    return ((getPresenter() != null) ? (getPresenter().isOptionalReady()) : false);
  }

  public Settings getSettings() {
    if (getAppManager() != null)
      return getAppManager().getLanguageSettings();
    else
      return null;
  }

  /**
   * Always returns the LgApp singleton, so the null checks on it in the getters only matter if
   * getInstance itself returns null.
   */
  public LgApp getAppManager() {
    return (LgApp.getInstance());
  }

  public BaseMode getMode() {
    if (getAppManager() != null)
      return getAppManager().getMode();
    else
      return null;
  }

  public FilterDialog getFilterDialog() {
    return filterDialog;
  }

  public void showModeOptions() {//ACTION
    showModeDialog();
  }

  public void showPronunciationDialog() {//ACTION
    if (getSettings() != null)
      getSettings().showPronunciationDialog();
  }

  public void showAbout() {//VIEW
    showMessage(LgApp.getString(R.string.about_alert_title),
        LgApp.getString(R.string.about_alert_message));
  }

  /**
   * Both this and showVibrationDialog reset the page on positive, through different settings
   * dialogs.
   */
  public void showExamplesDialog() {//CONTROL
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        resetPageState();
      }
    };

    if (getSettings() != null)
      getSettings().showExamplesDialog(dialogCallback);
  }

  //CONTROL
  public void showPageInfo() {
    if (getPresenter() != null)
      getPresenter().showCurrentPageInfo();
  }

  //ACTION
  public void showDirectionPrompt() {
    showDirectionDialog();
  }

  //ACTION
  public void resumeSession() {
    resumePractice();
  }

  //ACTION
  public void showHelpDialog() {
    showHelpMessage();
  }

  //ACTION
  public void resumeCurrentPage() {
    if (getPresenter() != null)
      getPresenter().resumeCurrentPage();
  }

  //ACTION
  public void showVibrationDialog() {
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        resetPageState();
      }
    };

    if (getSettings() != null)
      getSettings().showVibrationDialog(dialogCallback);
  }

  //ACTION
  public boolean canGoBack() {
    // Short-circuits: goBackIfPossible is called only when the view is ready and the web page
    // exists. Its result decides whether the activity's back press is consumed.
    return ((isReady()) && (getOptionalPage() != null) && (getOptionalPage()
        .goBackIfPossible()));

  }

  public void resetPageState() {//CONTROL
    if (getPresenter() != null)
      getPresenter().resetCurrentPage();
  }

  public void onFavoriteToggled(QiView view, boolean wasFavorite) {//ACTION
    if (getPresenter() != null)
      getPresenter().fadeOutFavorite(view, wasFavorite);
  }

  public void reloadCurrentPage() {
    if (getPresenter() != null)
      getPresenter().reloadCurrentPage();
  }

  /**
   * Refreshes the options page before saving the DataHelper; each step is skipped when its object
   * is missing.
   */
  public void saveState() {
    if (getPresenter() != null)
      getPresenter().refreshOptionsPage();
    if (getBrain() != null)
      getBrain().save();
  }

  public void handleMenuItem(MenuItem menuItem) {//DELEGATE
    if (getPresenter() != null)
      getPresenter().onMenuItemSelected(menuItem);
  }

  /**
   * Returns true whenever an item and the optional page exist, whatever the search finds. The
   * search runs before the page is opened.
   */
  public boolean searchInOptionalPage(QuizItem item) {//ACTION
    if ((item != null) && (getOptionalPage() != null)) {
      getOptionalPage().searchFor(item);
      openOptionalPage();
      return (true);
    } else
      return false;
  }

  public WebPage getOptionalPage() {//DOMAIN
    if (getPresenter() != null)
      return getPresenter().getOptionalPage();
    else
      return null;
  }

}
