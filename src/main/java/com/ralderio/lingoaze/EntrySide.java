/*
 * Holds one side of a dictionary entry: a list of cards parsed from text split on "(,)", plus
 * whether this is the source side or the destination side. It answers questions across all of its
 * cards: whether any card has a label or a key, whether every card has a meaning, and how its
 * cards compare with another side's cards. The language for the side comes from the entry's
 * profile.
 */
package com.ralderio.lingoaze;

import java.util.ArrayList;

import app.language.Language;
import util.TextUtil;

public class EntrySide {

    private ArrayList parts = new ArrayList();
    private DictionaryEntry entry;
    private String text = "";

    private Side side = Side.SideSrc;

    public enum Side {
        SideSrc
        ,SideDst
        ,SideNone
    };

    public EntrySide(DictionaryEntry entry, String text, Side side) {
        this.entry = entry;
        this.side = side;

        if (LgApp.isLogging()) {
            // The original text is kept only while logging is on.
            this.text = text;
        }

        // Each piece between "(,)" separators becomes one Card.
        String[] values = TextUtil.splitKeep(text, "(,)");

        // When there are no pieces the side has no cards, and allNonEmpty returns true for it.
        if (values.length < 1) {
            LgApp.getInstance().logError("LgEntrySide cannot parse Str: " + text);
            return;
        }

        for (String value : values) {
            Card card = new Card(this, value);
            getParts().add(card);
        }
    }

    public DictionaryEntry getEntry() {
        return entry;
    }

    public boolean hasFlaggedA() {
        for (Object o : getParts()) {
            Card part = ((Card)o);
            if (part.hasLabel()) return true;
        }
        return false;
    }

    public boolean hasFlaggedB() {
        for (Object o : getParts()) {
            Card part = ((Card)o);
            if (part.hasKey()) return true;
        }
        return false;
    }

    /**
     * True only when every card of this side conflictsWith every card of the other side. An empty
     * side on either end gives true.
     */
    public boolean matchesSide(EntrySide otherSide) {
        for (Object o : getParts()) {
            Card qi0 = (Card)o;
            for (Object o1 : otherSide.getParts()) {
                Card qi1 = (Card)o1;
                if (!qi0.conflictsWith(qi1)) return false;
            }
        }
        return true;
    }


    boolean isSource() {
        return side == Side.SideSrc;
    }

    /**
     * A side with no cards counts as complete.
     */
    public boolean allNonEmpty() {
        for (Object o : getParts()) {
            Card part = (Card)o;
            if (!part.hasMeaning()) return false;
        }
        return true;
    }

    /**
     * The source side uses the profile's source language; the destination side and SideNone use
     * the target language. Without a profile the result is null.
     */
    protected Language getDataSide() {
        Settings profile = getProfile();
        if (profile == null) {
            return null;
        }
        return isSource() ? profile.getSourceLanguage() : profile.getTargetLanguage();
    }


    public Settings getProfile() {
        return getEntry() != null ? getEntry().getProfile() : null;
    }

    public ArrayList getParts() {
        return parts;
    }




    @Override
    public String toString() {
        // Uses the same "(,)" token the constructor passes to TextUtil.splitKeep, padded with spaces. Null
        // parts are skipped.
        String separatorStr = " (,) ";

        ArrayList parts = new ArrayList();
        for(Object o : getParts()) {
            Card part = (Card)o;
            if (part != null) {
                parts.add(part.toString());
            }
        }
        String text = TextUtil.join(parts, separatorStr);
        return text;
    }
}
