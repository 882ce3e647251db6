/*
 * Robolectric tests for two things: that progress survives a restart, and that words are
 * pronounced. The progress tests save scores, favourites and last answers to an encrypted file
 * when the activity stops, then read them back in a fresh app instance. They also check how a
 * saved file is merged with the bundled vocabulary after a version change, and how one entry line
 * is parsed and written back. The audio tests check which asset the shadowed MediaPlayer plays.
 * Each test calls startApp first, uses practiseAll to leave the start dialog, and uses
 * pause().stop() before restart so that the save runs first.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralderio.lingoaze.page.QuestionPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Jobs 11 and 12: progress kept across starts, and pronunciation.
 */
public class PersistenceAudioTest extends AppTestBase {

    /**
     * Name of the progress file in the activity's files directory; the first test shows that
     * stopping the activity writes it, and writeFile replaces it.
     */
    private static final String FILE = "MyLingoFile_DirRev-Voc";

    /**
     * Confirms the dialog that the start shows, using its positive button; idle then lets the
     * posted work run so a question is current.
     */
    private void practiseAll() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches the item list in order by primary text and returns null when nothing matches, so a
     * missing word fails in the caller's assert.
     */
    private QuizItem find(String irish) {
        for (Object o : app().getBrain().getItemList()) {
            if (((QuizItem) o).getPrimaryText().equals(irish)) {
                return (QuizItem) o;
            }
        }
        return null;
    }

    /**
     * A new process: a new app singleton and a new start on the same files and preferences.
     */
    private void restart() throws Exception {
        newApp();
        startApp();
    }

    /**
     * Encrypts each line on its own and writes one per line in UTF-8; with no arguments it writes
     * an empty file, which emptySavedFileFallsBackToTheAsset relies on.
     */
    private void writeFile(String... lines) throws Exception {
        List<String> encoded = new ArrayList<>();
        for (String line : lines) {
            encoded.add(TextCodec.encrypt(line));
        }
        Files.write(new File(activity.getFilesDir(), FILE).toPath(), encoded, StandardCharsets.UTF_8);
    }

    @Test
    public void leavingSavesScoresAndFavouritesAndNextStartLoadsThem() throws Exception {
        startApp();
        practiseAll();
        QuizItem first = app().getQuizDeck().getCurrent();
        answerButton(first, true).performClick();
        idle();
        QuizItem second = app().getQuizDeck().getCurrent();
        answerButton(second, false).performClick();
        idle();
        ((QuestionPage) visiblePage()).getQiView().getFavIcon().performClick();
        assertTrue(second.isFlagged());
        // Stopping the activity is what writes the progress file that is read below.
        controller.pause().stop();

        List<String> saved = Files.readAllLines(new File(activity.getFilesDir(), FILE).toPath());
        // One saved line per dictionary entry, the same 24 that StartTest finds in the bundled
        // vocabulary.
        assertEquals(24, saved.size());
        assertTrue(Prefs.hasWroteIntXor());
        // decryptDefault reads back the first line, which has the same "word = translation
        // <<{...}>> {{...}}" form that entryLineRoundTripsThroughText parses.
        assertTrue(TextCodec.decryptDefault(saved.get(0)).startsWith("Dia duit = hello <<{0}>> {{"));

        restart();
        assertEquals(24, app().getBrain().getItemCount());
        QuizItem firstAgain = find(first.getPrimaryText());
        QuizItem secondAgain = find(second.getPrimaryText());
        assertEquals(1, firstAgain.getCorrectCount());
        assertTrue(firstAgain.isCorrect());
        assertTrue(secondAgain.isWrong());
        assertTrue(secondAgain.isFlagged());
        assertEquals(List.of(secondAgain), app().getBrain().getFavorites());
        // Both answers given before leaving come back after the restart.
        assertEquals(2, app().getBrain().getLastAnswers().size());
    }

    @Test
    public void versionChangeMergesSavedScoresIntoTheAsset() throws Exception {
        startApp();
        controller.pause().stop();
        // a file saved by an older version: one entry that the asset still has, one it changed
        writeFile("slán = goodbye <<{0}>> {{-,+,4,5}}", "Dia duit = hi <<{0}>> {{+,+,9,9}}");
        // A stored previous version code makes the next start treat the file as one saved by
        // another version; commit writes it at once, before restart reads it.
        activity.getSharedPreferences("MyLingoPrefs", 0).edit().putInt("prevVerCode", 278).commit();
        restart();
        assertEquals(24, app().getBrain().getItemCount());
        // "slán" is unchanged in the asset, so its saved correct count of 4 is carried over.
        assertEquals(4, find("slán").getCorrectCount());
        // The asset's translation replaces the saved "hi", and the scores saved with the changed
        // entry are dropped, so the item is unanswered.
        assertEquals("hello", find("Dia duit").getSecondaryText());
        assertFalse(find("Dia duit").isAnswered());

        // the same file without a version change is taken as it is
        controller.pause().stop();
        // Written again because the stop just before saved the merged 24 entries over the test's
        // file.
        writeFile("slán = goodbye <<{0}>> {{-,+,4,5}}", "Dia duit = hi <<{0}>> {{+,+,9,9}}");
        restart();
        // Without a version change only the file's two entries load, and the asset is not merged
        // in.
        assertEquals(2, app().getBrain().getItemCount());
        assertEquals("hi", find("Dia duit").getSecondaryText());
    }

    @Test
    public void emptySavedFileFallsBackToTheAsset() throws Exception {
        startApp();
        controller.pause().stop();
        writeFile();
        restart();
        // An empty file gives the 24 asset entries rather than an empty quiz.
        assertEquals(24, app().getBrain().getItemCount());
    }

    @Test
    public void entryLineRoundTripsThroughText() {
        startApp();
        // After the word there is an example segment <<[ ... ]>>, then the translation, the
        // category segment <<{2}>> and the score group {{+,-,3,1}}.
        String line = "uisce <<[ Ba mhaith liom uisce (:) I would like water ]>> = water <<{2}>> {{+,-,3,1}}";
        DictionaryEntry entry = new DictionaryEntry(app(), line);
        // toString rebuilds exactly the parsed line, so parsing and writing are inverse for this
        // form.
        assertEquals(line, entry.toString());
        QuizItem water = (QuizItem) entry.getItems().get(0);
        assertTrue(water.isFlagged());
        assertEquals(3, water.getCorrectCount());
        assertEquals(List.of(2), water.getCategoryIds());
        // a wrong number of score groups gives fresh scores
        assertEquals("a = b {{-,0,0,0}}", new DictionaryEntry(app(), "a = b {{+,+,1,1; +,+,1,1}}").toString());
        // a segment between two identical delimiters
        TextCodec.ParsedSegment quoted = TextCodec.parseBetween("a'bc'd", "'", "'");
        // With the same open and close delimiter, "a'bc'd" splits into inner "bc" and outer "ad",
        // the text on both sides joined.
        assertEquals("bc", quoted.inner);
        assertEquals("ad", quoted.outer);
    }

    /**
     * Builds the DataSource that Robolectric records for an asset in audio/en_ga, so that it can
     * be compared with the player's.
     */
    private DataSource assetSource(String name) throws Exception {
        AssetFileDescriptor asset = activity.getAssets().openFd("audio/en_ga/" + name);
        return DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
    }

    @Test
    public void newQuestionsAndTheSpeakerPlayTheIrishWord() throws Exception {
        // Keys every descriptor source by its offset alone, so that two descriptors opened
        // separately for the same asset give equal DataSources.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        startApp();
        practiseAll();
        ShadowMediaPlayer player = shadowOf(app().getAudioPlayer().player);
        QuizItem current = app().getQuizDeck().getCurrent();
        // The asset name is the URI-encoded Irish word passed through encodeScrambled, with ".mp3"
        // appended.
        String name = TextCodec.encodeScrambled(android.net.Uri.encode(current.getPrimaryText())) + ".mp3";
        assertEquals(assetSource(name), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        // "slán" is stored under this name
        assertEquals("7pyjmDyZGDhS", TextCodec.encodeScrambled(android.net.Uri.encode("slán")));

        answerButton(current, true).performClick();
        idle();
        QiView answered = ((QuestionPage) visiblePage()).getQiView();
        long now = SystemClock.uptimeMillis();
        // Reset to IDLE so that STARTED afterwards can only come from the touch.
        player.setState(ShadowMediaPlayer.State.IDLE);
        // The speaker icon is driven by an ACTION_UP touch event, not a click.
        answered.getTouchIcon().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals(assetSource(name), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void autoPronounceOffPlaysNothingAndAMissingFileIsOnlyLogged() {
        startApp();
        // Turned off before the dialog is confirmed, so the first question never sets a data
        // source.
        Prefs.setAudioAutoPronounce(false);
        practiseAll();
        ShadowMediaPlayer player = shadowOf(app().getAudioPlayer().player);
        assertNull(player.getDataSource());

        // a real MediaPlayer refuses to prepare without a data source
        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        QuizItem unknown = (QuizItem) new DictionaryEntry(app(), "focal = word").getItems().get(0);
        app().getAudioPlayer().play(unknown, app.language.LanguageSelection.Position.LangTop);
        idle();
        // Playing a word that has no asset leaves no data source, and the call returns to the test
        // without throwing.
        assertNull(player.getDataSource());
    }
}
