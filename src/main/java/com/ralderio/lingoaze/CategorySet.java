/*
 * Holds the categories for the current language settings and the index of the selected one.
 * rebuild clears the list and creates one Category for each name in the string-array resource that
 * Settings selects, so category positions and name positions line up. Lookups by position return
 * null, empty text or an empty list when the position is out of range, instead of throwing.
 */
package com.ralderio.lingoaze;

import android.content.Context;

import java.util.ArrayList;

public class CategorySet {

    private ArrayList categories = new ArrayList();
    private int selectedIndex = 0;
    protected LgApp activity;

    public CategorySet(LgApp activity) {
        this.activity = activity;
    }


    public void addCategory (Category cat) {
        getCategories().add(cat);
    }

    public void addItemTo(QuizItem item, int catId) {
        Category lc = categoryAt(catId);
        if (lc != null) {
            lc.addItem(item);
        }
    }

    public Category categoryAt(int position) {
        // Valid positions run from 0 to size minus 1. With 3 categories, position 3 or -1 gives
        // null.
        return getCategories() != null && position >= 0  && position < getCategories().size() ? (Category)getCategories().get(position) : null;
    }

    public String nameAt(int position) {
        Category category = categoryAt(position);
        return category != null ? category.getName() : "";
    }

    /**
     * Returns an empty array when there are no settings, when the resource id is negative or when
     * no app context is available. The names are read from resources again on each call.
     */
    public String[] loadNames() {
        String[] titles = new String[]{};
        if (getSettings() != null) {
            int titlesRes = getSettings().getCategoryNamesRes();
            if (titlesRes >= 0) {
                Context context = LgApplication.getAppContext();
                titles = context != null ? context.getResources().getStringArray(titlesRes) : titles;
            }
        }
        return titles;
    }

    public ArrayList itemsAt(int position) {
        Category category = categoryAt(position);
        // An invalid position gives a new empty list, so anything added to it is not stored.
        return category != null ? category.getItems() : new ArrayList();
    }

    public ArrayList getCategories() {
        return categories;
    }

    public void clearCategories() {
        if (getCategories() == null || getCategories().isEmpty()) {
            return;
        } else {
            getCategories().clear();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedName() {
        return nameAt(getSelectedIndex());
    }

    /**
     * Existing categories and their items are dropped. The new categories start empty and have to
     * be filled again, for example through addItemTo.
     */
    public void rebuild() {
        clearCategories();
        String[] captions = loadNames();
        int qty = captions.length;
        for (int i = 0; i < qty; i++) {
            Category cat = new Category(this, i);
            addCategory(cat);
        }
    }

    public Settings getSettings() {
        return this.getActivity() != null ? getActivity().getLanguageSettings() : null;
    }



    public LgApp getActivity() {
        return activity;
    }

    public int size2() {
        return getCategories() != null ? getCategories().size() : 0;
    }

    public void setSelectedIndex(int index) {
        // No range check is done here; an out-of-range index makes getSelectedName return empty
        // text.
        selectedIndex = index;
    }



}
