/*
 * Hosts the navigation drawer, the toolbar and the LgViewMain page, and routes user input from
 * them to that view. onCreate registers the activity with the LgApp singleton, wires the drawer
 * toggle and the drawer menu, hands the view to LgApp and then calls restart; onDestroy clears the
 * activity reference again. Drawer and toolbar selections go to LgViewMain, and context-menu picks
 * go to the QiView row that was pressed. Activity results go to the current mode when one exists.
 * onStop runs the Prefs migrations around saving the file store.
 */
package com.ralderio.lingoaze;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import app.dialog.DialogCallback;
import app.dialog.MessageDialog;

public class LgActivityMain extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
  private LgApp appManager;
  private NavigationView navigationView;
  LgViewMain viewMain;

  /**
   * Asks for confirmation before leaving the app; only the positive button continues with the
   * default back behaviour.
   */
  private void showExitDialog() {//DOMAIN
    String prompt = LgApp.getInstance()
        .getAppTitle();
    String message = String.format(LgApp.getString(R.string.exit_alert_message),
        prompt);
    MessageDialog.showByResIds(prompt, message, R.string.leave_button,
        R.string.cancel_button, -1, this,
        new DialogCallback() {
          @Override
          public void onPositive() {
            // Calls the superclass version directly. Calling this.onBackPressed would run the view
            // and drawer checks again and, with the drawer still open, show this dialog once more.
            LgActivityMain.super.onBackPressed();
          }

        }

    );

  }

  /**
   * Hides the optional item unless Settings.isIrish is true, and the info item unless
   * Settings.isNeitherFrenchNorSpanish is true. The null tint list keeps each icon's own colours.
   */
  private void setupNavigationMenu() {//DOMAIN
    navigationView = findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    navigationView.setItemIconTintList(null);

    Menu menu = navigationView.getMenu();
    if (menu != null) {
      MenuItem irishItem = menu.findItem(R.id.menu_optional);
      if ((irishItem != null) && !Settings.isIrish())
        irishItem.setVisible(false);
      MenuItem htmlItem = menu.findItem(R.id.menu_info);
      if ((htmlItem != null) && !Settings.isNeitherFrenchNorSpanish())
        htmlItem.setVisible(false);
    }

  }

  /**
   * True only when the view exists and its canGoBack call has consumed the back press.
   */
  private boolean isBackHandledByView() {//CONTROL
    return ((getViewMain() != null) && getViewMain()
        .canGoBack());
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {//CONTROL
    if (getViewMain() != null)
      getViewMain().handleMenuItem(item);
    // The drawer is closed after the item has been forwarded, whether or not a view was there to
    // take it.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {//CONTROL
    // The current mode takes every result whenever both the manager and its mode exist; otherwise
    // the default handling runs.
    if ((getAppManager() != null) && (getAppManager()
        .getMode() != null)) {
      getAppManager().getMode()
          .onActivityResult(requestCode, resultCode, data);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {//CONTROL
    // Back is handled in three steps. The page gets the first chance, then a closed drawer is
    // opened, and the exit dialog appears only when the drawer is already open. Example: from a
    // page that cannot go back, the first press opens the drawer and the second asks whether to
    // exit.
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    if (isBackHandledByView())
      return;
    else if (!drawer.isDrawerOpen(GravityCompat.START))
      drawer.openDrawer(GravityCompat.START);
    else
      showExitDialog();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {//VIEW
    if (item == null)
      return super.onContextItemSelected(item);

    // The cast assumes the menu was created for an AdapterView row, and the code that follows
    // requires that row to be a QiView.
    AdapterView.AdapterContextMenuInfo menuInfo =
        (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();

    if (menuInfo != null) {
      QiView view = (QiView)menuInfo.targetView;
      if (view != null) {
        return (view.onContextItem(item));
      }
    }
    return (super.onContextItemSelected(item));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {//CONTROL
    super.onCreate(savedInstanceState);
    LgApp.logInfo("ActivityMain::onCreate.. LgMan.inst");
    // Registering with LgApp comes before setContentView, which constructs LgViewMain, and before
    // setMainView and restart.
    appManager = LgApp.getInstance();
    appManager.setActivity(this);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    DrawerLayout drawer = findViewById(R.id.drawer_layout);
    // The toggle links the toolbar's navigation button to the drawer; syncState sets the icon to
    // match whether the drawer is open or closed.
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,
        drawer, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    toggle.syncState();
    setupNavigationMenu();
    viewMain = findViewById(R.id.lg_page);
    appManager.setMainView(viewMain);
    appManager.restart();
  }

  @Override
  protected void onDestroy() {//CONTROL
    LgApp.logInfo("ActivityMain.onDestroy");
    // Clears the activity that onCreate registered with LgApp.
    LgApp.getInstance().setActivity(null);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {//VIEW
    getMenuInflater().inflate(R.menu.menu_overflow, menu);
    return true;
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
      ContextMenu.ContextMenuInfo menuInfo) {//VIEW
    // called when a child view requests a context menu
    LgApp.logInfo(".. ActivityMain.onCreateContextMenu() ");

    super.onCreateContextMenu(menu, v, menuInfo);
  }

  /**
   * Each toolbar id maps to a view action whose name differs from the id; for example, action_save
   * opens the mode options and exit_button opens the examples dialog. Nothing is called when the
   * view is null, and the superclass result is always returned.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    //use a switch-case for toolbar/menu items
    //don't forget to call the super!
    if (getViewMain() != null)
      switch (item.getItemId()) {
        case R.id.action_save:
          getViewMain().showModeOptions();
          break;
        case R.id.skip_button:
          getViewMain().showPronunciationDialog();
          break;
        case R.id.help_button:
          getViewMain().showAbout();
          break;
        case R.id.exit_button:
          getViewMain().showExamplesDialog();
          break;
        case R.id.recorder_button:
          getViewMain().showPageInfo();
          break;
        case R.id.results_button:
          getViewMain().showDirectionPrompt();
          break;
        case R.id.action_play:
          getViewMain().resumeSession();
          break;
        case R.id.prompt_button:
          getViewMain().showHelpDialog();
          break;
        case R.id.action_forward:
          getViewMain().resumeCurrentPage();
          break;
        case R.id.restart_button:
          getViewMain().showVibrationDialog();
          break;
      }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    if (getViewMain() != null)
      getViewMain().updateOptionsMenu(menu);
    return true;
  }

  @Override
  protected void onStop() {//VIEW
    LgApp.logInfo("ActivityMain.onStop");
    Prefs.migratePrevVer();
    Prefs.migrateLangTop();
    LgApp.getInstance().getFileStore().saveData();
    Prefs.migrateIntFileVer();
    super.onStop();
  }

  LgApp getAppManager() {
    return appManager;
  }

  public NavigationView getNavigationView() {
    return navigationView;
  }

  LgViewMain getViewMain() {//VIEW
    return viewMain;
  }

}
