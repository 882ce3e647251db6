/*
 * Keeps the dictionary entries parsed from text lines. addEntry builds a DictionaryEntry, which
 * registers its quiz items with the DataHelper while it is constructed, and keeps the entry only
 * when both of its sides are complete. clearEntries resets the DataHelper together with the list
 * so the two stay in step.
 */
package com.ralderio.lingoaze;

import util.TextUtil;

import java.util.ArrayList;

public class EntryList {

    private ArrayList entries = new ArrayList();
    protected LgApp activity;

    EntryList(LgApp activity) {
        this.activity = activity;
    }


    public void addEntry(String line) {
        DictionaryEntry le = new DictionaryEntry(getActivity(), line);

        if (le.isComplete()) {
            getEntries().add(le);
        }
    }

    public void clearEntries() {
        if (getEntries() == null || getEntries().isEmpty()) {
            return;
        } else {
            // The DataHelper is reset only when there are entries to clear.
            getBrain().reset();
            getEntries().clear();
        }
    }

    public ArrayList getEntries() {
        return entries;
    }

    public String toText() {
        return TextUtil.join(getEntries(), TextCodec.lineSeparator());
    }

    /**
     * Each string uses DictionaryEntry.toString, the same line format the constructor parses.
     */
    public ArrayList getEntryStrings() {
        ArrayList result = new ArrayList();
        for(Object o : getEntries()) {
            DictionaryEntry entry = (DictionaryEntry)o;
            result.add(entry.toString());
        }
        return result;
    }

    public LgApp getActivity() {
        return activity;
    }


    public DataHelper getBrain() {
        return getActivity() != null ? getActivity().getBrain() : null;
    }
}
