/*
 * Runs the normal start-up once and prints what a user would first see: the toolbar title, the
 * visible page and its title, how many words were loaded and, when a dialog is open, its title,
 * message and three button labels. It then draws the activity window into a bitmap with native
 * graphics and saves it as a PNG under target.
 */
package com.ralderio.lingoaze;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralderio.lingoaze.page.BasePage;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric and prints what its first screen shows. Not part of the test
 * run: mvn -q test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        startApp();
        BasePage page = visiblePage();
        System.out.println("Toolbar title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Page showing:  " + (page == null ? "none" : page.getClass().getSimpleName() + " \"" + page.getTitle() + "\""));
        System.out.println("Words loaded:  " + app().getBrain().getItemCount());
        // A missing dialog stays null through the cast, and the null check below skips the dialog
        // lines.
        AlertDialog dialog = (AlertDialog) latestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog title:  " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
            System.out.println("Dialog message: " + org.robolectric.Shadows.shadowOf(dialog).getMessage());
            System.out.println("Dialog buttons: " + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + " | "
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + " | " + dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        }
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved:  target/app-start.png");
    }
}
