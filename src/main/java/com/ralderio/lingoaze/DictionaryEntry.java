/*
 * Parses one dictionary line of the form "src = dst <<{notes}>> {{s1; s2; ...}}" into source and
 * destination sides, notes and one Score per card pair, and toString writes the same form back.
 * Each side can hold several cards, and one QuizItem is built for each source/destination card
 * pair. Every item is registered with the shared DataHelper, and lesson-flagged items are also
 * added to the category book. The scores are matched to the pairs by source-major position.
 */
package com.ralderio.lingoaze;

import util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DictionaryEntry {

    private EntrySide
            destination;

    private EntrySide
            source;

    String rawText = "";

    private ArrayList
            statsList = new ArrayList();

    private String
            notes = "";

    private ArrayList items = new ArrayList();

    protected LgApp activity;

    public DictionaryEntry(LgApp activity, String line) {
        this.activity = activity;
        // The raw line is kept only while logging is on.
        if (LgApp.isLogging()) this.rawText = line;

        // The notes are taken out first, so their content cannot affect the "=" split or the stats
        // block.
        TextCodec.ParsedSegment notesParts = TextCodec.parseBetween(line, "<<{", "}>>");
        this.notes = TextUtil.trim(notesParts.inner);

        line = notesParts.outer;
        // Everything from "{{" on belongs to the stats block and is left out of the text that is
        // split into sides.
        String mainText = TextUtil.contains(line, "{{") ? TextCodec.truncateBefore(line,"{{") : line;

        String[] values = TextUtil.split(mainText, "=");

        // Exactly one "=" is required. Otherwise both sides stay null, isComplete returns false
        // and EntryList discards the entry.
        if (values.length != 2) {
            LgApp.getInstance().logError("LgEntry cannot parse Str: " + mainText);
            return;
        }

        this.source = new EntrySide(this, values[0], EntrySide.Side.SideSrc);
        this.destination = new EntrySide(this, values[1], EntrySide.Side.SideDst);

        // stats
        parseStats(line);
        // Must run after parseStats, because buildItems reads the scores by pair index.
        buildItems();


        // Notes are allowed only on an entry that yields exactly one quiz item. More than one item
        // with notes is logged as a data error, but the entry is kept.
        if (getItems().size() > 1 && hasNotes()) {
            LgApp.logError("Found compound Entry with cats .. data error .. can only have cats on simple entries ie containing exactly one qi");
        }
    }

    private void addItem(QuizItem qi) {
        // Each item goes into this entry's list and into the shared DataHelper. A lesson-flagged
        // item is also added to every category whose id it lists, and addItemTo ignores ids that
        // are out of range.
        items.add(qi);
        getBrain().addItem(qi);

        if (qi.isLessonFlagged() && NavItem.getBook() != null) {
            qi.getCategories();
            List<Integer> ids = (List<Integer>) qi.getCategoryIds();
            for (int catId : ids) {
                NavItem.getBook().addItemTo(qi, catId);
            }
            NavItem.getBook().categoryAt(0);
        }
    }

    public String getNotes() {
        return notes;
    }


    public boolean hasMarked() {
        return getDestination().hasFlaggedA() || getSource().hasFlaggedA();
    }

    public boolean hasNotes() {
        return notes != null && !notes.isEmpty();
    }

    public boolean hasFlagged() {
        return getDestination().hasFlaggedB() || getSource().hasFlaggedB();
    }

    public void buildItems() {
        ArrayList srcs = getSource().getParts();
        ArrayList dsts = getDestination().getParts();

        // In articles mode only the first card of one side is kept: the first source card
        // normally, the first destination card when the profile is reversed.
        if (Settings.isArticlesMode()) {
            Card src = srcs.isEmpty() ? null : (Card)srcs.get(0);
            Card dst = dsts.isEmpty() ? null : (Card)dsts.get(0);
            if (!isReverse()) {
                srcs = new ArrayList();
                srcs.add(src);
            } else {
                dsts = new ArrayList();
                dsts.add(dst);
            }
        }

        // stdx numbers the pairs source-major. With 2 source and 3 destination parts the pairs are
        // 0..5, and source 1 with destination 0 is pair 3. A missing Score is replaced by a fresh
        // one. Destination parts that articles mode dropped still count, so stdx stays that index.
        int stdx = 0;
        for (Object o : srcs) {
            Card srcPart = ((Card)o);
            for (Object m : dsts) {
                Card dstPart = ((Card)m);
                // When fewer scores exist than this pair index, the pair gets a new Score.
                Score s = getStats() != null && getStats().size() > stdx ? (Score) getStats().get(stdx) : new Score();
                addItem(new QuizItem(this, srcPart, dstPart, s));
                ++stdx;
            }
            stdx += getDestination().getParts().size() - dsts.size();
        }
    }

    /**
     * The expected count is source cards times destination cards, so 2 and 3 give 6. The "{{...}}"
     * text is split on ";". If the block is missing or the count differs, every pair gets a fresh
     * Score and any parsed values are discarded, so the scores always line up with the pair
     * indices.
     */
    public void parseStats(String line) {
        boolean parsed = true;

        int expectedItemCount = getSource().getParts().size() * getDestination().getParts().size();

        String statsText =  TextUtil.trim(TextUtil.extractBetween(line, "{{", "}}"));
        String[] parts = TextUtil.hasText(statsText) ? TextUtil.split(statsText, ";") : null;
        if (parts == null) {
             parsed = false;
        }
        else if (parts.length != expectedItemCount) {
            parsed = false;
            LgApp.getInstance().logInfo("--- In LgEntry() expecting " + expectedItemCount + " StatsGps but found " + parts.length);
        }

        if (parsed) {
            for (String s : parts) {
                Score score = new Score(this, s);
                getStats().add(score);
            }
        } else {
            for (int i = 0; i < expectedItemCount; i++) {
                Score score = new Score(this);
                getStats().add(score);
            }
        }
    }

    /**
     * Compares all four pairings of sides: destination with destination, destination with source,
     * source with destination and source with source. matchesSide needs conflictsWith to hold for
     * every card pair, and the first pairing that fails stops the check.
     */
    public boolean matches(DictionaryEntry other) {

        if (!getDestination().matchesSide(other.getDestination())) return false;
        if (!getDestination().matchesSide(other.getSource())) return false;
        if (!getSource().matchesSide(other.getDestination())) return false;
        if (!getSource().matchesSide(other.getSource())) return false;

        return true;
    }

    /**
     * Also false when the "=" split failed and the sides were never built.
     */
    public boolean isComplete() {
        return getSource() != null
                && getSource().allNonEmpty()
                && getDestination() != null
                && getDestination().allNonEmpty();
    }



    public Settings getProfile() {
        return getActivity() != null ? getActivity().getLanguageSettings() : null;
    }

    protected boolean isReverse() {
        return getProfile() != null ? getProfile().isReversed() : false;
    }


    public LgApp getActivity() {
        return activity;
    }


    public DataHelper getBrain() {
        return LgApp.getInstance().getBrain();
    }

    public ArrayList getItems() {
        return items;
    }

    public EntrySide getDestination() {
        return destination;
    }

    public EntrySide getSource() {
        return source;
    }

    public ArrayList getStats() {
        return statsList;
    }

    @Override
    public String toString() {
        // Scores are joined with "; " and wrapped in " {{...}}" only when the result is non-empty.
        // Notes are written before the stats, the same order the constructor removes them in.
        String statsStr = TextUtil.join(getStats().toArray(), "; ");
        if (TextUtil.hasText(statsStr)) {
            statsStr = " {{" + statsStr + "}}";
        } else {
            statsStr = "";
        }

        return (getSource() != null ? getSource().toString() : "")
                + " = "
                + (getDestination() != null ? getDestination().toString() : "")
                + (TextUtil.hasText(getNotes()) ? " <<{"
                                                + getNotes()
                                                + "}>>"
                                                : "")
                + statsStr;
    }
}
