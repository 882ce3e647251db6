/*
 * Tests the model beneath the pages, with the app started but no page driven. It covers the
 * DataHelper store and its level slices, the order of QuizDeck calls, QuizItem ratings and
 * RankCalc tiers, LinkedMap removal, Score text parsing and NavItem sections. Answers go straight
 * to items through applyResult. The deck, ranks and store lists read those same objects, so every
 * answer in a test changes what later calls return.
 */
package com.ralderio.lingoaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The rules the quiz rests on: the store's lists and level cut, the deck, ratings, ranks, scores
 * and the filter sections.
 */
public class ModelRulesTest extends AppTestBase {

    private List<QuizItem> items() {
        // Each call starts the app, so a test that uses it gets a fresh store with nothing
        // answered.
        startApp();
        return app().getBrain().getItemList();
    }

    private static void answer(QuizItem item, boolean... results) {
        for (boolean result : results) {
            // Results are applied in the given order; the order matters for each item's last
            // answer.
            item.applyResult(result);
        }
    }

    @Test
    public void storeCutsFileOrderIntoFourLevelsAndListsFavouritesAnsweredAndCategories() {
        List<QuizItem> all = items();
        DataHelper store = app().getBrain();
        // 24 words in file order are cut into four levels of six.
        assertEquals(all.subList(0, 6), store.getEasyWords());
        assertEquals(all.subList(6, 12), store.getMidWords());
        assertEquals(all.subList(12, 18), store.getHardWords());
        assertEquals(all.subList(18, 24), store.getExpertWords());
        assertEquals(store.getMidWords(), app().getLevels().getWordsFor(1));

        // a caller may shuffle a list without changing the store's order
        java.util.Collections.reverse(store.getItemList());
        // After the reverse, the store's first word is unchanged, so getItemList hands out its own
        // copy.
        assertSame(all.get(0), store.getItemList().get(0));

        all.get(3).setFlagged(true);
        answer(all.get(5), true);
        answer(all.get(1), false);
        assertEquals(Arrays.asList(all.get(3)), store.getFavorites());
        // Last answers follow file order, not answering order: item 5 was answered before item 1
        // yet comes after it.
        assertEquals(Arrays.asList(all.get(1), all.get(5)), store.getLastAnswers());
        assertEquals(AppConfig.getMaxItems(), store.getLastAnswersLimit());

        // "Dia duit", "slán", "go raibh maith agat" and "le do thoil" carry category 0
        assertEquals(all.subList(0, 4), store.getCategoryItems(0));
        assertEquals("Greetings", app().getBrain().getBook().nameAt(0));
        // size2 reports 6 for this book.
        assertEquals(6, app().getBrain().getBook().size2());
    }

    @Test
    public void deckCountsPrioritisesAndLocks() {
        List<QuizItem> all = items();
        QuizDeck deck = app().getQuizDeck();
        answer(all.get(2), false);
        answer(all.get(4), true);
        // With true, the wrongly answered item is moved to the front; with false, as at the later
        // load, that step is not asked for.
        deck.loadQuestions(new ArrayList(all.subList(0, 6)), true);
        // the wrongly answered item comes first
        assertSame(all.get(2), deck.getCurrent());
        assertEquals(6, deck.getCount());

        // checkAnswer returns the item when the answer is right; the answer text is empty here and
        // only the item passed decides the result.
        assertSame(deck.getCurrent(), deck.checkAnswer(deck.getCurrent(), ""));
        // checkAnswer does not advance; nextQuestion must be called to move on.
        deck.nextQuestion();
        QuizItem second = deck.getCurrent();
        // Passing an item other than the current one counts as a wrong answer for the current
        // item.
        deck.checkAnswer(all.get(10), "");
        assertTrue(second.isWrong());
        deck.nextQuestion();
        assertEquals(2, deck.countDoneItems());
        assertEquals(1, deck.getCorrectCount());
        assertEquals(1, deck.getWrongCount());
        // Two done out of six leaves four: 6 − 2 = 4.
        assertEquals(4, deck.getRemainingCount());
        assertEquals(Arrays.asList(all.get(2)), deck.getCorrectItems());

        deck.setBusy(true);
        // A busy deck reports no next question and refuses answers with null.
        assertFalse(deck.hasNext());
        assertNull(deck.checkAnswer(deck.getCurrent(), ""));
        // Loading new questions makes the deck answerable again after setBusy(true).
        deck.loadQuestions(new ArrayList(all.subList(0, 2)), false);
        assertTrue(deck.hasNext());
        deck.nextQuestion();
        deck.nextQuestion();
        assertNull(deck.getCurrent());
        assertNull(deck.nextQuestion());
        // Stepping past the end leaves the index at the list size, 2, and current stays null.
        assertEquals(2, deck.getIndex());
    }

    @Test
    public void ratingBoundsAndRankBands() {
        List<QuizItem> all = items();
        QuizItem item = all.get(0);
        assertEquals(QuizItem.Rating.None, item.computeRating());
        answer(item, true, false);          // (1 - 1) / 2
        assertEquals(QuizItem.Rating.Mid, item.computeRating());
        answer(item, false);                // (1 - 2) / 3 is below -0.33
        assertEquals(QuizItem.Rating.Bad, item.computeRating());
        QuizItem good = all.get(1);
        answer(good, true, true, true, false); // (3 - 1) / 4
        assertEquals(QuizItem.Rating.Good, good.computeRating());

        RankCalc rank = app().getRankCalc();
        // 2 of 48 points
        assertEquals(RankCalc.Tier.Bronze_3, rank.getRank());
        for (QuizItem each : all.subList(2, 12)) {
            answer(each, true);
        }
        // 22 of 48 points lie between 4/9 and 5/9
        assertEquals(22f / 48, rank.getScore(), 0.0001);
        assertEquals(RankCalc.Tier.Silver_2, rank.getRank());
        // 22/48 is about 0.458, between 0.444 and 0.556, which is Silver II.
        assertEquals("Silver II", rank.buildRankInfo().label);
        for (QuizItem each : all) {
            answer(each, true, true, true, true, true);
        }
        // Five more right answers on every word lift the score to the top tier.
        assertEquals(RankCalc.Tier.Gold_1, rank.getRank());
        // no words yet is no score, not the top rank
        app().getBrain().reset();
        assertEquals(RankCalc.Tier.Bronze_3, rank.getRank());
    }

    @Test
    public void linkedMapRemovesAfterAFullWalk() {
        app.linkedmap.LinkedMap<String, Integer> map = new app.linkedmap.LinkedMap<>();
        map.put("a", 1);
        map.put("b", 2);
        java.util.Iterator<java.util.Map.Entry<String, Integer>> walked = map.iterator();
        while (walked.hasNext()) {
            walked.next();
        }
        // Removal still works after an iterator has been run to the end.
        assertEquals(Integer.valueOf(1), map.remove("a"));
        assertEquals("[b=2]", map.toString());
        // The finished iterator stays finished after the removal.
        assertFalse(walked.hasNext());
    }

    @Test
    public void scoreTextRoundTripsAndBadTextKeepsDefaults() {
        // The text holds four comma fields: the passed flag, the outcome, the right count and the
        // wrong count.
        Score score = new Score(null, "+,-,3,1");
        assertTrue(score.isPassed());
        assertEquals(Score.Outcome.InCorrect, score.getOutcome());
        assertEquals(3, score.getCorrectCount());
        assertEquals(1, score.getWrongCount());
        assertEquals("+,-,3,1", score.toString());
        // Text with three fields is rejected as a whole and the defaults "-,0,0,0" come back.
        assertEquals("-,0,0,0", new Score(null, "+,1,2").toString());
    }

    @Test
    public void sectionsMapPagesAndGiveReasons() {
        startApp();
        assertEquals(NavItem.Section.Dict, NavItem.typeFromResId(R.id.page_chapters));
        assertEquals(NavItem.Section.Lev, NavItem.typeFromResId(R.id.page_review));
        assertEquals(NavItem.Section.Cat, NavItem.typeFromResId(R.id.page_wrong));
        assertEquals(NavItem.Section.Favs, NavItem.typeFromResId(R.id.page_favorites));
        assertEquals(NavItem.Section.Revision, NavItem.typeFromResId(R.id.page_answers));
        assertEquals(NavItem.Section.None, NavItem.typeFromResId(R.id.page_main));
        // typeAt(2) is the level section, the third entry in the filter dialog's section spinner.
        assertEquals(NavItem.Section.Lev, NavItem.typeAt(2));

        NavItem easy = NavItem.create(NavItem.Section.Lev, 0);
        // Easy is open and holds its six words.
        assertTrue(easy.isLocal());
        assertEquals(6, easy.getList().size());
        NavItem mid = NavItem.create(NavItem.Section.Lev, 1);
        assertFalse(mid.isLocal());
        // A locked level carries the mode_tip text as its language tag.
        assertEquals(app().getApplicationRef().getString(R.string.mode_tip), mid.getLangTag());
        NavItem favourites = NavItem.create(NavItem.Section.Favs, -1);
        assertFalse(favourites.isLocal());
        // Favourites is empty at start, so it is not open and its tag reads nothing found.
        assertEquals("nothing found", favourites.getLangTag());
        // The whole-dictionary section is open.
        assertTrue(NavItem.create(NavItem.Section.Dict, -1).isLocal());
    }
}
