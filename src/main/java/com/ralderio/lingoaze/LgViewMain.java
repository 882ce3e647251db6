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

/**
 * Forwards actions to NavigationController and the LgApp singleton; most methods do nothing when
 * that collaborator is null.
 */
public class LgViewMain extends FrameLayout {
  private NavigationController presenter;
  private FilterDialog pageController;

  public LgViewMain(Context context, AttributeSet atrributes) {
    super(context, atrributes);
    // Runs during inflation, so the presenter exists from construction.
    initialize();
  }

  private NavigationController getPresenter() {
    return presenter;
  }

  public QuestionPage getCurrentPage() {//DOMAIN
    if (getPresenter() != null)
      return getPresenter().getSettingsPage();
    else
      return null;
  }

  public void showHomePage() {//DOMAIN
    showMainPage();
  }

  public DataHelper getSessionHelper() {//DOMAIN
    if (getAppManager() != null)
      return getAppManager().getBrain();
    else
      return null;
  }

  protected void exitActivity() {//ACTION
    if (getActivity() != null)
      getActivity().invalidateOptionsMenu();
  }

  public void refreshDeck() {//ACTION
    if (getLessonManager() != null)
      getLessonManager().showModeDialog();
  }

  public void showResultDialog(int correctAnswers, int totalQuestions) {//ACTION
    Application app = LgApp.getInstance().getApplicationRef();
    String
        title = app.getString(R.string.got_questions),
        message = title;
    if (getScoreCalculator() != null) {
      message = getScoreCalculator().getHint(correctAnswers, totalQuestions);
    }
    Context context = getContext();
    MessageDialog dialog = new MessageDialog(title, message,
        LgApp.getString(R.string.leave_button), LgApp.getString(R.string.cancel_button), "",
        context);

    dialog.setCallback(new DialogCallback() {
      @Override
      public void onPositive() {
        finishCurrentPage();
      }
    });
    dialog.show();

  }

  public void showRetryDialog() {
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        reloadExercise();
      }
    };
    if (getLessonManager() != null)
      getLessonManager().showImportDialog(dialogCallback);
  }

  void showMessage(String title, String message) {//VIEW
    MessageDialog.showSimple(title, message, getContext());
  }

  public void showMainPage() {//ACTION
    showPage(null, 0, false);
  }

  public void showPage(BasePage settings, int overrideMode, boolean isFollowUp) {//VIEW
    // Created on first use and reused for later pages.
    if (pageController == null) {
      pageController = new FilterDialog(getAppManager(), getContext());
    }
    pageController.showForPage(settings, overrideMode, isFollowUp);

  }

  public void resumePractice() {//CONTROL
    if (getPresenter() != null)
      getPresenter().refreshCurrentPage();
  }

  public void showPageInStack() {//CONTROL
    showPage(null, 0, true);
  }

  public void pushPage(BasePage settings, int overrideMode) {//ACTION
    showPage(settings, overrideMode, true);
  }

  public void finishCurrentPage() {
    if (getPresenter() != null)
      getPresenter().openStudyPage();
  }

  public void advanceExercise() {
    if (getPresenter() != null)
      getPresenter().openReviewPage();
  }

  protected void onExerciseDone() {
    if (getPresenter() != null)
      getPresenter().openOptionalPage();
  }

  public void restartExercise() {//ACTION
    if (getPresenter() != null)
      getPresenter().openSettingsPage();
  }

  public void showHelpMessage() {//VIEW
    showMessage(LgApp.getString(R.string.help_alert_title),
        LgApp.getString(R.string.help_alert_message));
  }

  /**
   * Items missing from the menu are skipped. Visibility is recomputed each time the menu is
   * prepared.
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
    boolean isPackReady = ((getLessonManager() != null) && (getLessonManager().isPackReady()));
    boolean hasConversations = (currentPage != null)
        && (currentPage.isScrollable());
    boolean isVocabMode = Settings.isVocabIrish();
    boolean isIrish = Settings.isNotIrish();

    // Requires Irish, an active page, and that page reporting busy.
    boolean includePlus = (Settings.isIrish()) && (currentPage != null)
        && (currentPage.isBusy());

    MenuItem recorderButton;
    recorderButton = menu.findItem(R.id.recorder_button);
    if (recorderButton != null)
      recorderButton.setVisible(hasInfoDialog);
    MenuItem forwardButton;
    forwardButton = menu.findItem(R.id.action_forward);
    if (forwardButton != null)
      forwardButton.setVisible(canEdit);
    MenuItem resultsButton;
    resultsButton = menu.findItem(R.id.results_button);
    if (resultsButton != null)
      resultsButton.setVisible(isVocabMode);
    MenuItem saveButton;
    saveButton = menu.findItem(R.id.action_save);
    if (saveButton != null)
      saveButton.setVisible(isIrish);
    MenuItem exitButton;
    exitButton = menu.findItem(R.id.exit_button);
    if (exitButton != null)
      exitButton.setVisible(isPackReady);
    MenuItem helpButton;
    helpButton = menu.findItem(R.id.prompt_button);
    if (helpButton != null)
      helpButton.setVisible(includePlus);
    MenuItem aboutButton;
    aboutButton = menu.findItem(R.id.help_button);
    if (aboutButton != null)
      aboutButton.setVisible(hasConversations);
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
    getPresenter().openSettingsPage();
    showHomePage();

  }

  public boolean isReady() {
    // False until the presenter exists.
    return ((getPresenter() != null) ? (getPresenter().isOptionalReady()) : false);
  }

  public Settings getLessonManager() {
    if (getAppManager() != null)
      return getAppManager().getLanguageSettings();
    else
      return null;
  }

  public LgApp getAppManager() {
    return (LgApp.getInstance());
  }

  public BaseMode getScoreCalculator() {
    if (getAppManager() != null)
      return getAppManager().getMode();
    else
      return null;
  }

  public FilterDialog getPageControllerRef() {
    return pageController;
  }

  public void refreshView() {//ACTION
    refreshDeck();
  }

  public void goToNextItem() {//ACTION
    if (getLessonManager() != null)
      getLessonManager().showSkipDialog();
  }

  public void showAbout() {//VIEW
    showMessage(LgApp.getString(R.string.about_alert_title),
        LgApp.getString(R.string.about_alert_message));
  }

  /**
   * Both this and showRestartConfirm reset the page on positive, through different settings
   * dialogs.
   */
  public void showExitConfirm() {//CONTROL
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        resetPageState();
      }
    };

    if (getLessonManager() != null)
      getLessonManager().showResetDialog(dialogCallback);
  }

  //CONTROL
  public void startListening() {
    if (getPresenter() != null)
      getPresenter().playCurrentPage();
  }

  //ACTION
  public void showRetryPrompt() {
    showRetryDialog();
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
  public void skipItem() {
    if (getPresenter() != null)
      getPresenter().pauseCurrentPage();
  }

  //ACTION
  public void showRestartConfirm() {
    DialogCallback dialogCallback = new DialogCallback() {
      @Override
      public void onPositive() {
        resetPageState();
      }
    };

    if (getLessonManager() != null)
      getLessonManager().showSoundDialog(dialogCallback);
  }

  //ACTION
  public boolean canGoBack() {
    // goBackIfPossible is evaluated last, so it runs only when the view is ready and an optional
    // page exists.
    return ((isReady()) && (getSessionState() != null) && (getSessionState()
        .goBackIfPossible()));

  }

  public void resetPageState() {//CONTROL
    if (getPresenter() != null)
      getPresenter().resetCurrentPage();
  }

  public void applyResult(QiView view, boolean wasCorrect) {//ACTION
    if (getPresenter() != null)
      getPresenter().applyFilter(view, wasCorrect);
  }

  public void reloadExercise() {
    if (getPresenter() != null)
      getPresenter().stopCurrentPage();
  }

  public void saveState() {
    // The presenter refreshes before the helper saves.
    if (getPresenter() != null)
      getPresenter().refreshPractice();
    if (getSessionHelper() != null)
      getSessionHelper().save();
  }

  public void handleMenuItem(MenuItem menuItem) {//DELEGATE
    if (getPresenter() != null)
      getPresenter().onMenuItemSelected(menuItem);
  }

  /**
   * Returns false for a null term or no optional page; otherwise it searches and opens the
   * optional page.
   */
  public boolean addEntry(QuizItem searchTerm) {//ACTION
    if ((searchTerm != null) && (getSessionState() != null)) {
      getSessionState().searchFor(searchTerm);
      onExerciseDone();
      return (true);
    } else
      return false;
  }

  public WebPage getSessionState() {//DOMAIN
    if (getPresenter() != null)
      return getPresenter().getOptionalPage();
    else
      return null;
  }

}
