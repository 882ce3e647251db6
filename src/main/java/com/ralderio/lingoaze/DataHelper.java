/*
 * Keeps the loaded vocabulary as one list of QuizItem objects and builds every view the pages need
 * from it: favorites, answered items, level slices and category lists. Items arrive through
 * addItem after prepare, and markLoaded then opens save, so the file store writes progress only
 * for a complete list. The difficulty levels and the category set are created once with the app,
 * and each is handed out under two getter names.
 */
package com.ralderio.lingoaze;

import java.util.ArrayList;

/**
 * The vocabulary store: every QuizItem of the loaded entries in file order, with the difficulty
 * levels and the categories built over them. Every list it hands out is a new list, so callers
 * may shuffle it without changing the file order.
 */
public class DataHelper {
    /**
     * Raw list that holds only QuizItem objects, in the order they were added; the casts in
     * getFavorites and getLastAnswers rely on that.
     */
    private final ArrayList items = new ArrayList();
    private final DifficultyLevels levels;
    private final CategorySet book;
    /**
     * Set by markLoaded and cleared by prepare; save checks only this flag and the app reference.
     */
    private boolean loaded = false;
    protected LgApp app;

    DataHelper(LgApp app) {
        this.app = app;
        levels = new DifficultyLevels(app);
        book = new CategorySet(app);
    }

    /**
     * Returns the DataHelper owned by the LgApp singleton, not an instance built elsewhere.
     */
    public static DataHelper getInstance() {
        return LgApp.getInstance().getBrain();
    }

    public void addItem(QuizItem item) {
        items.add(item);
    }

    /**
     * Called before a load: the categories are built anew, and nothing counts as loaded until
     * markLoaded.
     */
    public void prepare() {
        loaded = false;
        book.rebuild();
    }

    /**
     * Clears the items only; the loaded flag and the categories keep their state, and prepare is
     * what resets those.
     */
    public void reset() {
        items.clear();
    }

    public void markLoaded() {
        loaded = true;
    }

    /**
     * Saves only a list that has finished loading, so saved progress is never overwritten by a
     * partial or empty list.
     */
    public void save() {
        if (loaded && app != null) {
            app.getFileStore().saveData();
        }
    }

    public DifficultyLevels getLevels() {
        return levels;
    }

    public DifficultyLevels getLevelSet() {
        return levels;
    }

    public CategorySet getBook() {
        return book;
    }

    public CategorySet getBasket() {
        return book;
    }

    public int getItemCount() {
        return items.size();
    }

    public ArrayList getItemList() {
        return new ArrayList(items);
    }

    public ArrayList getDictItems() {
        return getItemList();
    }

    public ArrayList getQuizItems() {
        return getItemList();
    }

    /**
     * The pool that the quiz page draws similar items from.
     */
    public ArrayList getQuestionPage() {
        return getItemList();
    }

    public ArrayList getFavorites() {
        ArrayList favorites = new ArrayList();
        for (Object o : items) {
            if (((QuizItem) o).isFlagged()) {
                favorites.add(o);
            }
        }
        return favorites;
    }

    public ArrayList getFavItems() {
        return getFavorites();
    }

    public int getLastAnswersLimit() {
        return AppConfig.getMaxItems();
    }

    /**
     * The answered items in file order, at most getLastAnswersLimit of them.
     */
    public ArrayList getLastAnswers() {
        ArrayList answered = new ArrayList();
        for (Object o : items) {
            // Answered items past the limit are skipped, so the result holds the earliest answered
            // items in file order, not the latest ones; the limit is read from AppConfig on every
            // pass.
            if (answered.size() < getLastAnswersLimit() && ((QuizItem) o).isAnswered()) {
                answered.add(o);
            }
        }
        return answered;
    }

    public ArrayList getRevisionItems() {
        return getLastAnswers();
    }

    public ArrayList getCategoryItems(int index) {
        return new ArrayList(book.itemsAt(index));
    }

    public ArrayList getEasyWords() {
        return levelPart(0);
    }

    public ArrayList getMidWords() {
        return levelPart(1);
    }

    public ArrayList getHardWords() {
        return levelPart(2);
    }

    public ArrayList getExpertWords() {
        return levelPart(3);
    }

    /**
     * The items in file order cut into one equal, consecutive part per level.
     */
    private ArrayList levelPart(int part) {
        // Integer division makes the bounds cover every item exactly once: with 4 levels and 10
        // items the cuts fall at 0, 2, 5, 7 and 10, so the parts hold 2, 3, 2 and 3 items and can
        // differ in size by one.
        int parts = DifficultyLevels.getLevelCount();
        int size = items.size();
        return new ArrayList(items.subList(part * size / parts, (part + 1) * size / parts));
    }
}
