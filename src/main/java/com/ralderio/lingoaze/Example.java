/*
 * Holds one example pair, a sentence and its translation, parsed from "sentence (:) translation",
 * and renders it as HTML or back in that text form. Which half counts as primary follows the flag
 * setting reached through the owning card.
 */
package com.ralderio.lingoaze;

import util.TextUtil;

public class Example {

    private String sentence = "";
    private String translation = "";
    Card card;

    public Example(Card parent, String data) {
        card = parent;

        // Exactly two parts are required. Any other count logs an error and leaves both texts
        // empty, so isComplete() is false and Card drops the example.
        String[] parts = TextUtil.splitKeep(data, "(:)");
        int count = parts.length;

        if (count != 2) {
            LgApp.logError("expecting 2 Example strings but got " + count + " in " + data);
            return;
        }
        sentence = TextUtil.trim(parts[0]);
        translation = TextUtil.trim(parts[1]);
    }

    // translation first when the card's flag is set
    public String getPrimaryText() {
        return isSwapped() ? getTranslation() : getSentence();
    }

    public String toHtml() {
        // Secondary text in bold above the primary text in italics; empty for an incomplete pair.
        return !isComplete() ? "" :
                "<strong> " + getSecondaryText() + " </strong> <br> <i> "
                        + getPrimaryText() + "</i>";
    }

    public String getTranslation() {
        return translation;
    }

    public boolean isComplete() {
        return TextUtil.hasContent(getSentence())
                && TextUtil.hasContent(getTranslation());
    }

    protected boolean isSwapped() {
        return card!=null ? card.isFlagSet(): false;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSecondaryText() {
        return isSwapped() ? getSentence() : getTranslation();
    }

    @Override
    public String toString() {
        return !isComplete() ? "" :
            getSentence() + " (:) " + getTranslation();
    }
}
