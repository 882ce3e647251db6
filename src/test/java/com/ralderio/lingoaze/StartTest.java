/*
 * Checks the first screen after startApp: the quiz page is visible, the 24 vocabulary entries give
 * 24 quiz items (one per entry in this vocabulary), and the "What to practise" dialog is already
 * showing.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ralderio.lingoaze.page.QuestionPage;

import org.junit.Test;

/**
 * Job 1: the app starts on the quiz page with the vocabulary loaded and the filter dialog open.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsQuizPageWithWordsAndFilterDialog() {
        startApp();
        assertTrue(visiblePage() instanceof QuestionPage);
        assertEquals(24, app().getEntryList().getEntries().size());
        assertEquals(24, app().getBrain().getItemCount());
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What to practise", shadowOf(dialog).getTitle().toString());
    }
}
