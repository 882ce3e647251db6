/*
 * Gives each test the same starting point: a new LgApp singleton bound to the Robolectric
 * application, and a media player shadow that accepts any source. startApp drives the launcher
 * activity, takes the intent it started, builds the main activity from that intent and then drains
 * the main looper. The helpers that follow act on that running activity and on the main view it
 * set: they pick drawer entries, close dialogs, walk view trees and find the page that is showing.
 * Most helpers run the looper after acting, so posted work and dialog changes are visible to the
 * next assertion.
 */
package com.ralderio.lingoaze;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralderio.lingoaze.page.BasePage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app as a user does: the launcher activity, then the activity it starts. Each test
 * gets a new app singleton, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<LgActivityMain> controller;
    protected LgActivityMain activity;

    @Before
    public void newApp() throws Exception {
        Field instance = LgApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The new LgApp builds its own helpers, so nothing from an earlier test carries over
        // through the singleton.
        instance.set(null, new LgApp());
        LgApp.getInstance().setApplication(org.robolectric.RuntimeEnvironment.getApplication());
        // Robolectric's MediaPlayer plays any data source it is told about.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * Starts LgActivitySplash and follows its intent to the main activity.
     */
    protected LgActivityMain startApp() {
        // setup runs the splash through create, start, resume and visible, so it has already
        // started its next activity when it is read below.
        LgActivitySplash splash = Robolectric.buildActivity(LgActivitySplash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(LgActivityMain.class, next).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Closes the filter dialog of the start with its Cancel button.
     */
    protected void cancelFilterDialog() {
        ((android.app.AlertDialog) latestDialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Picks a drawer entry as a user does.
     */
    protected void openDrawerItem(int menuId) {
        // Calls the navigation callback directly, without opening or closing the drawer.
        activity.onNavigationItemSelected(activity.getNavigationView().getMenu().findItem(menuId));
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every view of the given type under root, in layout order.
     */
    protected static <T extends View> List<T> findAll(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Root is checked before its children, so the order is depth-first and a matching parent
        // comes before its descendants.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /**
     * The quiz page's three answer buttons.
     */
    protected List<android.widget.Button> answerButtons() {
        // Takes the first three buttons in layout order, so the page must show its answer buttons
        // before any other button; with fewer than three, subList throws.
        return findAll(visiblePage(), android.widget.Button.class).subList(0, 3);
    }

    /**
     * The answer button that shows the item (right) or another item (not right).
     */
    protected android.widget.Button answerButton(QuizItem item, boolean right) {
        for (android.widget.Button button : answerButtons()) {
            boolean shows = button.getText().toString().contains(item.getSecondaryText());
            // The length check keeps an empty button from counting as a wrong answer, since its
            // text never contains the item's secondary text.
            if (shows == right && button.getText().length() > 0) {
                return button;
            }
        }
        throw new AssertionError("no button for " + item.getSecondaryText());
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected LgApp app() {
        return LgApp.getInstance();
    }

    /**
     * The page that the main view shows.
     */
    protected BasePage visiblePage() {
        // getMainView is null until the activity sets it, so call this only after startApp.
        ViewGroup main = app().getMainView();
        for (int i = 0; i < main.getChildCount(); i++) {
            View child = main.getChildAt(i);
            // Only direct children of the main view are checked, and the first visible page wins.
            if (child instanceof BasePage && child.getVisibility() == View.VISIBLE) {
                return (BasePage) child;
            }
        }
        return null;
    }
}
