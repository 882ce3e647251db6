package com.ralderio.lingoaze;

import android.content.Context;
import android.os.Vibrator;

import com.ralderio.lingoaze.page.QuestionPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// -------------------------------------------------------------------------
/**
 *  QuizDeck manages the deck of question cards for LingoBrain.  It tracks the
 *  index of the card currently being shown, the cards already answered, etc.
 */
public class QuizDeck
{
    /**
     * While true, hasNext is false and checkAnswer returns null without evaluating. ProceedDialog
     * in Settings sets it, and loadQuestions clears it.
     */
    boolean busy;

    /**
     * Cards at positions below this index count as done. nextQuestion can leave it equal to
     * getCount(), one past the last card.
     */
    protected int index;
 
    private ArrayList questions;

    protected LgApp app;

    QuizDeck( LgApp app )
    {
        index = 0;
        busy = false;
        this.app = app;
    }

    /**
     * Sorts vocabulary items by their sort key, null items first.
     *
     * @param vocab the items to sort
     *
     * @return the same list, sorted.
     */
    static ArrayList sortByScore( final ArrayList vocab )
    {
        // Sort
        Collections.sort(vocab, new Comparator() {

            // Orders null items before all others, then orders by ascending sort key.
            @Override
            public int compare( Object a, Object b )
            {
                return compareScores((QuizItem) a, (QuizItem) b);
            }

            public int compareScores( QuizItem a, QuizItem b )
            {
                if (a == null && b == null) return 0;
                if (a == null) return -1;
                if (b == null) return 1;

                float sa = a.getRatioValue();
                float sb = b.getRatioValue();
                // Float.compare gives a total order: NaN keys sort after every other key, and -0.0
                // sorts before 0.0.
                return Float.compare(sa, sb);
            }
        });

        // Return the sorted list.
        return vocab;
    }

    private void setQuestions(ArrayList items)
    {
        questions = items;
    }

    /**
     * Shuffles the given list in place and returns that same list, so the caller's list is
     * reordered too.
     */
    public static ArrayList shuffled( ArrayList packed )
    {
        Collections.shuffle(packed);
        return packed;
    }

    /**
     * Puts the items that were answered but not correctly first in the list.  Each group
     * is shuffled and then sorted by its sort key.  Null items are dropped.
     *
     * @param selectedItems the items to arrange
     *
     * @return the prioritized (sorted) list.
     */
    static ArrayList prioritize( ArrayList selectedItems )
    {
        ArrayList top = new ArrayList();
        ArrayList bottom = new ArrayList();
        for (Object item : selectedItems) {
            QuizItem vi = ((QuizItem) item);
            if (vi == null) continue;
            // Only items that were answered and are not correct go first. Unanswered items go to
            // the bottom group even though isCorrect is false.
            boolean wasWrong = !vi.isCorrect() && vi.isAnswered();
            if (wasWrong) {
                // Words answered incorrectly come first.
                top.add(vi);
            } else {
                bottom.add(vi);
            }
        }

        // Shuffle, then sort each group by its sort key.
        top = sortByScore(shuffled(top));
        // Shuffling first matters because Collections.sort is stable. Items with equal sort keys
        // keep the random order from the shuffle, so ties come out in a new order on each load.
        bottom = sortByScore(shuffled(bottom));

        ArrayList prioritized = new ArrayList();
        prioritized.addAll(top);
        prioritized.addAll(bottom);

        return prioritized;
    }

    /**
     * Resets the deck and fills it with the given items.
     *
     * @param origItems
     *            the items to put into the deck
     * @param doPrioritize
     *            whether to prioritize the items instead of only shuffling them
     */
    public void loadQuestions( ArrayList origItems, boolean doPrioritize )
    {
        setIndex(0);
        setBusy(false);
        // Without prioritizing, the caller's list is shuffled in place. prioritize builds new
        // lists and leaves the caller's order alone.
        ArrayList items = origItems;

        if (doPrioritize) {
            items = prioritize(items);
        } else {
            items = shuffled(items);
        }

        // limit the number of items in the deck to 10,000.
        int maxSize = 10000;
        int itemsCount = items.size();
        itemsCount = Math.min(itemsCount, maxSize);
        // Copying the sublist means the deck does not hold a view on the caller's list. For
        // example, 12,000 items keep the first 10,000, and 3 items keep all 3.
        items = new ArrayList(items.subList(0, itemsCount));

        setQuestions(items);
        if (getQuestionPage() != null) {
            // An empty deck passes null as the initial question.
            getQuestionPage().setInitQuestion((items.size() > 0) ? (QuizItem) items.get(0) : null);
        }

        if (getView() != null) {
            getView().openQuestionPage();
        }
    }

    void vibrateOnError()
    {
        Settings settings = getSettings();
        if (settings != null && settings.isVibrateOnWrong()) {
            // Vibrates only when isVibrateOnWrong reports the vibrate-on-wrong preference. The
            // argument is in milliseconds.
            Vibrator vibr = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            vibr.vibrate(250);
        }
    }

    public LgViewMain getView()
    {
        return (getApp() != null) ? getApp().getMainView() : null;
    }

    public LgActivityMain getActivity()
    {
        return (getApp() != null) ? getApp().getActivityRef() : null;
    }

    /**
     * @return the position of the current card in the deck.
     */
    public int getIndex()
    {
        return index;
    }

    protected boolean isIndexValid()
    {
        // Valid positions run from 0 to getCount() - 1. With no questions loaded, the count is 0
        // and no index is valid.
        return getIndex() >= 0 && getIndex() < getCount();
    }

    /**
     * If null is returned then there are no cards left.
     *
     * @return the current card.
     */
    public QuizItem getCurrent()
    {
        // getItem checks the range, so an index at or past the end gives null rather than an
        // exception.
        return (getIndex() >= 0) ? getItem(getIndex()) : null;
    }

    boolean isBusy()
    {
        return busy;
    }

    public boolean hasNext()
    {
        // True while the deck is unlocked and the index still points at a card. This is what
        // Settings.isTestRunning treats as a running test.
        return !isBusy() && isIndexValid();
    }

    protected void advance()
    {
        index += 1;
    }

    public Settings getSettings()
    {
        return (getApp() != null) ? getApp().getLanguageSettings() : null;
    }

    public LgApp getApp()
    {
        return app;
    }

    /**
     * Moves to the next card.
     *
     * @return the new current card, or null if the index was not valid.
     */
    public QuizItem nextQuestion()
    {
        // The index advances only from a valid position, so it stops at getCount(). With 3 cards
        // at index 2, it moves to 3 and null is returned. Later calls return null without moving.
        if (!isIndexValid()) {
            return null;
        }

        advance();
        return getCurrent();
    }

    /**
     * @return the number of cards in the deck.
     */
    public int getCount()
    {
        return (getItems() != null) ? getItems().size() : 0;
    }

    protected int countDoneItems()
    {
        return (getDoneItems() != null) ? getDoneItems().size() : 0;
    }

    public int getCorrectCount()
    {
        // Counts the done cards that are correct. With index 5 and 3 of those cards correct, this
        // gives 3 and getWrongCount gives 2.
        return (getCorrectItems() != null) ? getCorrectItems().size() : 0;
    }

    protected int getWrongCount()
    {
        return countDoneItems() - getCorrectCount();
    }

    protected int getRemainingCount()
    {
        // For example, 10 cards at index 4 leave 6 remaining.
        return getCount() - countDoneItems();
    }

    /**
     * Evaluates an answer against the current card and vibrates when it is wrong.
     *
     * @param item
     *            the chosen item
     * @param submittedAnswer
     *            the answer text, used in articles mode.
     *
     * @return the current card, or null if the answer was not accepted.
     */
    public QuizItem checkAnswer( QuizItem item, String submittedAnswer )
    {
        // In articles mode the answer text must be supplied, otherwise an item.
        boolean isArticlesMode = Settings.isArticlesMode();

        // Note: In articles mode the item may be null.
        if ((!isArticlesMode && item == null) || (isArticlesMode && TextCodec.isBlank(submittedAnswer))) {
            return null;
        } else if (isBusy()) {
            // The deck is locked.
            return null;
        } else {
            // With no current card, the answer counts as wrong and vibrateOnError still runs. The
            // method then returns null.
            QuizItem current = getCurrent();
            boolean result = (current != null) ? current.evaluate(item, submittedAnswer) : false;
            if (!result) {
                vibrateOnError();
            }
            return current;
        }
    }

    public QuestionPage getQuestionPage()
    {
        return (getView() != null) ? getView().getQuestionPage() : null;
    }

    /**
     * Returns an item by index or null if there is no such item.
     *
     * @param i the index
     *
     * @return the item.
     */
    public QuizItem getItem( int i )
    {
        if ((getItems() != null) && i >= 0 && i < getItems().size()) {
            return (QuizItem) getItems().get(i);
        } else {
            return null;
        }
    }

    /**
     * @return all cards of the deck.
     */
    public ArrayList getItems()
    {
        return questions;
    }

    /**
     * @return the cards before the current index.
     */
    public ArrayList getDoneItems()
    {
        ArrayList topItems = new ArrayList();
        // Adds one entry for each position below the index, so the size equals the index. An index
        // past the end adds null entries.
        for (int i = 0; i < getIndex(); i++) {
            topItems.add(getItem(i));
        }
        return topItems;
    }

    /**
     * @return the cards before the current index that were answered correctly.
     */
    public ArrayList getCorrectItems()
    {
        ArrayList items = new ArrayList();
        for (int i = 0; i < getIndex(); i++) {
            QuizItem item = getItem(i);
            if (item != null && item.isCorrect()) {
                items.add(item);
            }
        }
        return items;
    }

    protected void setIndex( int index )
    {
        this.index = index;
    }

    void setBusy( boolean isBusy )
    {
        this.busy = isBusy;
    }
}
