/*
 * Parses one vocabulary line into a key, a label derived from that key, a meaning, categories,
 * notes and examples, and toString writes the card back in the same marker syntax. The constructor
 * strips one marked section at a time. Each ClozeParts.parse call gives the enclosed text as
 * answer and passes the remaining text, as hint, to the next parse, so whatever is left after the
 * examples section becomes the meaning. Label lookup and text formatting go through the owning
 * EntrySide's Language. Each of them falls back to an empty string or the unchanged text when
 * there is no lesson or Language.
 */
package com.ralderio.lingoaze;

import app.language.Language;
import util.TextUtil;

import java.util.ArrayList;

public class Card {

    /**
     * Empty unless the lesson's Language supplies a label for the key; trimmed at the end of
     * parsing.
     */
    private String label = "";
    private String key = "";
    private String meaning = "";
    /**
     * Categories and notes hold trimmed, non-blank Strings; examples holds only complete Example
     * objects.
     */
    private ArrayList categories = new ArrayList();
    /**
     * Filled only while logging is on; otherwise it stays empty.
     */
    private String rawText = "";
    private ArrayList notes = new ArrayList();
    private ArrayList examples = new ArrayList();
    private EntrySide lesson;

    public Card(EntrySide parentOwner, String source) {
        if (LgApp.isLogging()) {
            rawText = source;
        }
        lesson = parentOwner;

        // The key is parsed first, so every later section is searched only in the text outside <(
        // )>.
        ClozeParts keyData = ClozeParts.parse("<(", ")>", source);
        key = keyData.answer;
        // Computed from the untrimmed key; a card without a lesson keeps an empty label.
        label = lessonFormatter() != null ? lessonFormatter().article(key) : "";

        ClozeParts categoryData = ClozeParts.parse("<:", ":>", keyData.hint);
        String categoriesText = categoryData.answer;

        ClozeParts notesData = ClozeParts.parse("<{", "}>", categoryData.hint);
        String notesText = notesData.answer;

        ClozeParts examplesData = ClozeParts.parse("<<[", "]>>", notesData.hint);
        String examplesText = examplesData.answer;
        // The meaning is the text left over once key, categories, notes and examples have been
        // taken out, trimmed just below.
        meaning =  examplesData.hint;
        label = TextUtil.trim(label);
        meaning = TextUtil.trim(meaning);

        if (TextUtil.hasText(categoriesText)) {
            // Pieces are trimmed and blank ones skipped, so empty slots between separators add no
            // category.
            String[] cats = TextUtil.splitKeep(categoriesText,"(.)");
            for (String item : cats) {
                String category = TextUtil.trim(item);
                if (TextUtil.hasText(category)) {
                    categories.add(category);
                }
            }
        }

        if (TextUtil.hasText(notesText)) {
            String[] noteArray = TextUtil.splitKeep(notesText,"(;)");
            for (String note : noteArray) {
                String entry = TextUtil.trim(note);
                if (TextUtil.hasText(entry)) {
                    notes.add(entry);
                }
            }
        }

        if (TextUtil.hasText(examplesText)) {
            // Each (::)-separated record becomes an Example; records that do not form a complete
            // sentence/translation pair are dropped.
            String[] exampleArray = TextUtil.splitKeep(examplesText,"(::)");
            for (String record : exampleArray) {
                Example instance = new Example(this,record);
                if (instance.isComplete()) {
                    examples.add(instance);
                }
            }
        }
    }

    /**
     * Null when the card has no lesson; every caller here checks for null before using it.
     */
    private Language lessonFormatter() { return (lesson != null) ? lesson.getDataSide() : null; }

    public String getLabel() { return label; }

    /**
     * Label and meaning joined by a space, e.g. label "der" and meaning "Hund" give "der Hund";
     * with a blank label it is only the meaning.
     */
    public String getFullText() {
        String meaning = getMeaning();
        return ! TextUtil.isBlank(getLabel()) ? getLabel() + " " + meaning : meaning;
    }

    public String getFormattedText() {
        return formatText(getFullText());
    }

    public String getCategoriesText() {
        ArrayList labels = getCategories();
        return !labels.isEmpty() ? TextUtil.join(labels,", ") : "";
    }

    public ArrayList getCategories() { return categories; }

    public ArrayList getExamples() { return examples; }

    /**
     * Each example's HTML joined with " <br> "; empty when the card has no examples.
     */
    public String getExamplesText() {
        ArrayList<String> lines = new ArrayList<>();
        ArrayList<Example> records = getExamples();

        if (!records.isEmpty()) {
            for (Example entry : records) {
                lines.add(entry.toHtml());
            }
        }

        return lines.isEmpty() ? "" : TextUtil.join(lines," <br> ");
    }

    /**
     * Requires a lesson, because getLesson() is dereferenced without a null check.
     */
    public DictionaryEntry getLanguage() { return getLesson().getEntry(); }

    public String getKey() { return key; }

    /**
     * Empty without a Language or when the Language uses articles; otherwise the key's prefix from
     * Language.genderPrefix.
     */
    public String getKeyFormatted() {
        Language formatter = lessonFormatter();
        if (formatter==null) {return "";}
        if (formatter.hasArticles()) {return "";}
        return Language.genderPrefix(getKey());
    }

    public boolean hasLabel() {
        return TextUtil.hasText(getLabel());
    }

    public boolean hasKey() {
        return TextUtil.hasText(getKey());
    }

    /**
     * Returns false for null, for cards that differ in marked or flagged state, or when the other
     * card's full text contains any of this card's notes. Otherwise it is true only if the other
     * card has a meaning that differs from this one.
     */
    public boolean conflictsWith(Card comparison) {
        if (comparison == null) { return false; }

        if (getLanguage().hasMarked() && !comparison.getLanguage().hasMarked()
            || !getLanguage().hasMarked() && comparison.getLanguage().hasMarked()) {
            return false;
        }
        if (getLanguage().hasFlagged() && !comparison.getLanguage().hasFlagged()
                || !getLanguage().hasFlagged() && comparison.getLanguage().hasFlagged()) {
            return false;
        }
        // Notes act as exceptions: with a note "plural", any other card whose label or meaning
        // contains "plural" never conflicts.
        for (Object note : getNotes()) {
            if (comparison.matches((String) note))
                return false;
        }
        return (( TextUtil.hasText(comparison.getMeaning())
                    && !TextUtil.sameText(getMeaning(), comparison.getMeaning()))
                );
    }

    public boolean hasMeaning() { return TextUtil.hasText(getMeaning());
    }

    public Settings getSettings() {
        return (LgApp.getInstance() != null) ? LgApp.getInstance().getLanguageSettings() : null;
    }

    /**
     * Reads the app-wide settings, not anything on this card, so all cards give the same answer;
     * false without an app or settings.
     */
    protected boolean isFlagSet () {
        return (getSettings() != null) ? getSettings().isFlagged() : false;
    }

    /**
     * Searches label plus meaning only, not notes or examples; the matching rules are those of
     * TextUtil.contains.
     */
    public boolean matches(String query) {
        String searchTerm = TextUtil.trim(query);
        return TextUtil.contains(getFullText(), searchTerm);
    }

    public EntrySide getLesson() { return lesson; }

    public String getMeaning() { return meaning; }

    public String getFormattedMeaning() {
        return formatText(getMeaning());
    }

    /**
     * Accents are replaced only when a Language is available; otherwise the input is returned as
     * it is.
     */
    public String formatText(String source) {
        return (lessonFormatter()!=null) ? lessonFormatter().replaceAccents(source) : source;
    }

    public ArrayList getNotes() { return notes; }

    @Override
    public String toString() {
        // Rebuilds the marker syntax the constructor parses, with the same separators. For
        // example, key k, meaning m and one note n give "<(k)> m <{ n }> " before normalizing.
        String front = getMeaning();
        String key = getKey();
        String encode = TextUtil.hasText(key) ? "<(" + key + ")> " + front : front;

        ArrayList categoryList = getCategories();
        String categories = encode + (!categoryList.isEmpty()
                ? " <: " + TextUtil.join(categoryList, " (.) ") + " :> " : "");

        ArrayList noteStrings = getNotes();
        String notes = categories + (!noteStrings.isEmpty()
                ? " <{ " + TextUtil.join(noteStrings, " (;) ") + " }> " : "");

        ArrayList exampleStrings = getExamples();
        ArrayList exampleList = new ArrayList();
        // Example.toString returns "" for an incomplete pair, but only complete ones were kept
        // during parsing.
        for (int i = 0; i < exampleStrings.size(); i++) {
            exampleList.add(exampleStrings.get(i).toString());
        }
        String examples = notes + (!exampleList.isEmpty()
                ? " <<[ " + TextUtil.join(exampleList, " (::) ") + " ]>> " : "");

        String normalized = TextUtil.normalize(examples);
        return normalized;
    }
}
