/*
 * Holds one quiz category: its position in the owning CategorySet, which also indexes that set's
 * loaded names, and the quiz items added to it.
 */
package com.ralderio.lingoaze;

import java.util.ArrayList;

public class Category {

    protected CategorySet group;
    private int index;

    private ArrayList items = new ArrayList();

    public Category(CategorySet group, int id) {
        this.group = group;
        this.index = id;
    }

    private int getIndex() {
        return index;
    }

    public void addItem (QuizItem item) {
        getItems().add(item);
    }

    public CategorySet getGroup() {
        return group;
    }

    public String getName() {
        String[] names = getGroup().loadNames();
        int quantity = names.length;
        int index = getIndex();
        // Names are reloaded from resources on every call. An index past the end gives empty text,
        // for example index 5 when there are 4 names.
        return index < quantity ? names[index] : "";
    }

    public ArrayList getItems() {
        return items;
    }


}
