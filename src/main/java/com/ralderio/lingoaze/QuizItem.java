/*
 * Wraps one dictionary entry as a quiz question with two cards and a score record. isSwapped,
 * which is true when the entry exists and is not reversed, decides which card supplies each
 * displayed text, so most public text getters and HTML builders pick side one or side two through
 * it. Answer checking compares item identity, or in articles mode the cue text against typed
 * input, and applyResult records the outcome on the score. The rating uses the score's counters to
 * classify the item's history.
 */
package com.ralderio.lingoaze;

import com.ralderio.lingoaze.Score.Outcome;

import util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class QuizItem {
    private DictionaryEntry lesson;
    private Score score;
    private Card sideOne;
    private Card sideTwo;

    public QuizItem(DictionaryEntry lesson, Card sideTwo, Card sideOne, Score score) {
        this.lesson = lesson;
        this.sideTwo = sideTwo;
        this.sideOne = sideOne;
        this.score = score;
    }

    /**
     * Each private side accessor returns an empty string when its card is null, so the has...
     * checks and HTML builders get empty text rather than null for a missing card.
     */
    private String getSideOneAlt() {
        return this.getSideOne() != null ? this.getSideOne().getFormattedMeaning() : "";
    }

    private String getSideTwoAlt() {
        return this.getSideTwo() != null ? this.getSideTwo().getFormattedMeaning() : "";
    }

    private String getSideOneReading() {
        return this.getSideOne() != null ? this.getSideOne().getLabel() : "";
    }

    private String getSideTwoReading() {
        return this.getSideTwo() != null ? this.getSideTwo().getLabel() : "";
    }

    private String getSideOneNote() {
        return this.getSideOne() != null ? this.getSideOne().getFormattedText() : "";
    }

    private String getSideTwoNote() {
        return this.getSideTwo() != null ? this.getSideTwo().getFormattedText() : "";
    }

    private String getSideOneExtra() {
        return this.getSideOne() != null ? this.getSideOne().getCategoriesText() : "";
    }

    private String getSideTwoExtra() {
        return this.getSideTwo() != null ? this.getSideTwo().getCategoriesText() : "";
    }

    private String getSideOneHint() {
        return this.getSideOne() != null ? this.getSideOne().getKeyFormatted() : "";
    }

    private String getSideTwoHint() {
        return this.getSideTwo() != null ? this.getSideTwo().getKeyFormatted() : "";
    }

    /**
     * Tests the hint chosen by getHintOrAlt, the same text buildListHtml and buildAnswerHtml
     * append.
     */
    public boolean hasExtraText() {
        return TextUtil.isNotEmpty(this.getHintOrAlt());
    }

    public void markPracticed() {
        if (this.getScoreData() != null) {
            this.getScoreData().incrementCorrect();
        }

    }

    public void markReviewed() {
        if (this.getScoreData() != null) {
            this.getScoreData().incrementWrong();
        }

    }

    /**
     * Returns false for null and for the item itself; otherwise two distinct items are similar
     * when their lessons match.
     */
    public boolean isSimilarTo(QuizItem paramLgQi) {
        boolean bool = true;
        if (paramLgQi != null) {
            if (paramLgQi != this) {
                bool = this.getLesson().matches(paramLgQi.getLesson());
            } else {
                bool = false;
            }
        } else {
            bool = false;
        }

        return bool;
    }

    public boolean isAnswered() {
        return this.getOutcome() != Outcome.None;
    }

    public boolean isCorrect() {
        return this.getOutcome() == Outcome.Correct;
    }

    /**
     * Outside articles mode the answer is right only when the chosen item is this very instance
     * and the text is ignored; in articles mode only the text counts, matched against the cue
     * text.
     */
    public boolean checkAnswer(QuizItem paramLgQi, String paramString) {
        boolean bool = true;
        if (!Settings.isArticlesMode()) {
            bool = paramLgQi == this;
        } else {
            bool = TextUtil.matches(this.getCueText(), paramString);
        }
        return bool;
    }

    /**
     * Reads the passed flag of the score, the same flag setFlagged writes.
     */
    public boolean isFlagged() {
        boolean bool = false;
        if (this.getScoreData() != null) {
            bool = this.getScoreData().isPassed();
        }
        return bool;
    }

    /**
     * True only when there is an outcome and it is not Correct.
     */
    public boolean isWrong() {
        return this.isAnswered() && !this.isCorrect();
    }

    public boolean isSwapped() {
        return this.getLesson() != null && !this.getLesson().isReverse();
    }

    /**
     * Input is normalised by both cards' formatText in turn. It then matches if contained in the
     * alt text (when a cue exists), display text B, the hint text (when an answer text exists) or
     * display text A, checked in that order.
     */
    public boolean matchesInput(String inputText) {
        boolean bool = true;
        String processed = this.getSideTwo().formatText(inputText);
        processed = this.getSideOne().formatText(processed);
        if (!this.hasAltText() || !TextUtil.containsText(this.getAltText(), processed)) {
            if (!TextUtil.containsText(this.getDisplayTextB(), processed)) {
                if (!this.hasNote() || !TextUtil.containsText(this.getHintText(), processed)) {
                    if (!TextUtil.containsText(this.getDisplayTextA(), processed)) {
                        bool = false;
                    }
                }
            }
        }

        return bool;
    }

    public int getCorrectCount() {
        int count = 0;
        if (this.getScoreData() != null) {
            count = this.getScoreData().getCorrectCount();
        }
        return count;
    }

    /**
     * Derived as total minus correct, so it is only meaningful while the correct count never
     * exceeds the wrong counter read by getTotalCount.
     */
    public int getIncorrectCount() {
        return this.getTotalCount() - this.getCorrectCount();
    }

    /**
     * Reads the score's wrong counter; applyResult increments it on every result, which makes it
     * the attempt count used as the rating denominator.
     */
    public int getTotalCount() {
        int count = 0;
        if (this.getScoreData() != null) {
            count = this.getScoreData().getWrongCount();
        }
        return count;
    }

    /**
     * Every call bumps the wrong counter via markReviewed, and only a correct result also bumps
     * the correct counter; for example one right and one wrong answer give correct 1, total 2.
     */
    public void applyResult(boolean isCorrect) {
        this.setCorrectFlag(isCorrect);
        if (isCorrect) {
            this.markPracticed();
        }
        this.markReviewed();
    }

    /**
     * Checks the answer and records it in one step; calling it twice for one answer counts the
     * attempt twice.
     */
    public boolean evaluate(QuizItem item, String inputText) {
        boolean isCorrect = this.checkAnswer(item, inputText);
        this.applyResult(isCorrect);
        return isCorrect;
    }

    /**
     * Zero attempts give None. Otherwise the ratio is compared against ±0.33 exclusive. For
     * example, 3 correct of 4 attempts gives (3 - 1) / 4 = 0.5, which is Good. 1 correct of 3
     * gives (1 - 2) / 3 ≈ -0.333, which is Bad because it is below -0.33.
     */
    Rating computeRating() {
        Rating rating;
        if (this.getTotalCount() == 0) {
            rating = Rating.None;
        } else {
            double ratioValue = (double) this.getRatioValue();
            if (ratioValue < -0.33) {
                rating = Rating.Bad;
            } else if (ratioValue > 0.33) {
                rating = Rating.Good;
            } else {
                rating = Rating.Mid;
            }
        }

        return rating;
    }

    /**
     * Ranges from -1 (all wrong) to 1 (all correct), with 0 for no attempts; for example 2 correct
     * of 4 gives (2 - 2) / 4 = 0.
     */
    float getRatioValue() {
        return this.getTotalCount() == 0 ? 0.0F : ((float) this.getCorrectCount() - (float) this.getIncorrectCount()) / (float) this.getTotalCount();
    }

    public void setCorrectFlag(boolean correctFlag) {
        if (this.getScoreData() != null) {
            this.getScoreData().setCorrect(correctFlag);
        }

    }

    public void setFlagged(boolean flagged) {
        if (this.getScoreData() != null) {
            this.getScoreData().setPassed(flagged);
        }

    }

    public Score getScoreData() {
        return this.score;
    }

    /**
     * Swapped items show side one's meaning as primary, unswapped items side two's;
     * getSecondaryText is always the other side.
     */
    public String getPrimaryText() {
        return this.isSwapped() ? this.getSideOneText() : this.getSideTwoText();
    }

    public String getSecondaryText() {
        return this.isSwapped() ? this.getSideTwoText() : this.getSideOneText();
    }

    public String getDisplayTextA() {
        return this.isSwapped() ? this.getSideTwoAlt() : this.getSideOneAlt();
    }

    public String getSideOneText() {
        return this.getSideOne() != null ? this.getSideOne().getMeaning() : "";
    }

    public Outcome getOutcome() {
        return this.getScoreData() != null ? this.getScoreData().getOutcome() : Outcome.None;
    }

    public String getDisplayTextB() {
        return this.isSwapped() ? this.getSideOneAlt() : this.getSideTwoAlt();
    }

    public String getCueText() {
        return this.isSwapped() ? this.getSideOneReading() : this.getSideTwoReading();
    }

    public String getSideTwoText() {
        return this.getSideTwo() != null ? this.getSideTwo().getMeaning() : "";
    }

    public String getAnswerText() {
        return this.isSwapped() ? this.getSideTwoReading() : this.getSideOneReading();
    }

    public String getSpokenText() {
        return this.isSwapped() ? this.getSideOneText() : this.getSideTwoText();
    }

    /**
     * getActiveSide and getInactiveSide always return opposite cards for the same swap state.
     */
    public Card getActiveSide() {
        return this.isSwapped() ? this.getSideTwo() : this.getSideOne();
    }

    /**
     * Splits the lesson notes on commas, trims each token and keeps non-negative integers; for
     * example "3, x, -1,5" yields [3, 5], with "x" logged as unparseable.
     */
    public List getCategoryIds() {
        List categoryIds = new ArrayList();
        String categories = this.getCategories();

        String[] tokens = TextUtil.split(categories, ",");
        if (categories != null) {
            String[] categoryId = tokens;
            int id = tokens.length;

            for (int i = 0; i < id; ++i) {
                String token = categoryId[i];
                String trimmedToken = TextUtil.trim(token);
                int num = -1;

                try {
                    num = Integer.parseInt(trimmedToken);
                } catch (NumberFormatException e) {
                    LgApp.logError("couldnt parse int in LgQi cats: " + trimmedToken);
                }

                if (num >= 0) {
                    categoryIds.add(num);
                }
            }
        }

        return categoryIds;
    }

    public Card getSideOne() {
        return this.sideOne;
    }

    /**
     * The lesson's notes hold the comma-separated category ids read by getCategoryIds; with no
     * lesson this is empty.
     */
    public String getCategories() {
        return this.getLesson() != null ? this.getLesson().getNotes() : "";
    }

    public Card getSideTwo() {
        return this.sideTwo;
    }

    public String getHintText() {
        return this.isSwapped() ? this.getSideTwoNote() : this.getSideOneNote();
    }

    public Card getInactiveSide() {
        return this.isSwapped() ? this.getSideOne() : this.getSideTwo();
    }

    /**
     * The answer text prefix appears only when it is non-empty; the extra text is wrapped in
     * parentheses only when present, otherwise a single space stands in.
     */
    public String buildCardHtml() {
        String cueHtml = this.hasNote() ? this.getAnswerText() + " " : "";
        String extraHtml = this.hasExtra() ? " <i><small> (" + this.getExtraText() + ") </small> </i>" : " ";
        return "<i><small>" + cueHtml + "</small></i>  &nbsp;" + this.getSecondaryText() + extraHtml;
    }

    public String getAltText() {
        return this.isSwapped() ? this.getSideOneNote() : this.getSideTwoNote();
    }

    /**
     * Produces an empty string outside articles mode, so callers show no detail line there.
     */
    public String buildDetailHtml() {
        String html;
        if (!Settings.isArticlesMode()) {
            html = "";
        } else {
            String cueHtml = this.hasAltText() ? this.getAnswerText() + " " : "";
            String hintHtml = this.hasExtraText() ? " " + this.getExtraOrHint() : "";
            String extraHtml = this.hasExtra() ? " (" + this.getExtraText() + ")" : " ";
            html = "<i><small>" + cueHtml + "</small></i> " + this.getSecondaryText() + "<i><small>" + hintHtml + extraHtml + "</small> </i>";
        }

        return html;
    }

    /**
     * The cue prefix is dropped in articles mode; otherwise it appears only when the cue text is
     * non-empty.
     */
    public String buildListHtml() {
        String mainText = this.getPrimaryText();
        String cueHtml = Settings.isArticlesMode() ? "" : (this.hasAltText() ? this.getCueText() + " " : "");
        String extraHtml = this.hasNoteText() ? " (" + this.getNoteText() + ")" : " ";
        String hintHtml = this.hasExtraText() ? " " + this.getHintOrAlt() : "";
        return "<i><small>" + cueHtml + "</small></i> " + mainText + "<i><small>" + hintHtml + extraHtml + "</small> </i>";
    }

    public String toDebugString() {
        return this.getSideTwo().toString() + " -- " + this.getSideOne().toString() + " -- " + this.getScoreData().toString();
    }

    /**
     * Unlike the other builders, the hint is always appended, even when empty.
     */
    public String buildSummaryHtml() {
        String mainText = this.getSecondaryText();
        String hint = this.getExtraOrHint();
        String extra = this.getExtraText();
        String cueHtml = this.hasNote() ? "<i><small>" + this.getAnswerText() + "</small></i> " : "";
        String extraHtml = this.hasExtra() ? "(" + extra + ")" : "";
        return cueHtml + mainText + "<i> " + hint + " " + extraHtml + "</i>";
    }

    public String getNoteText() {
        return this.isSwapped() ? this.getSideOneExtra() : this.getSideTwoExtra();
    }

    /**
     * The inactive side's examples come first; the break is inserted only when both parts are
     * non-blank, so one empty side leaves no stray break.
     */
    public String buildSidesHtml() {
        String html = this.getInactiveSide().getExamplesText();
        String html1 = this.getActiveSide().getExamplesText();
        return html + (TextUtil.isNonBlank(html) && TextUtil.isNonBlank(html1) ? "<br>" : "") + html1;
    }

    public String getExtraText() {
        return this.isSwapped() ? this.getSideTwoExtra() : this.getSideOneExtra();
    }

    /**
     * The primary text is bolded; hint and note follow in small italics, the note only when
     * non-empty.
     */
    public String buildAnswerHtml() {
        String primary = this.getPrimaryText();
        String hint = this.getHintOrAlt();
        String extra = this.getNoteText();
        String cueHtml = this.hasAltText() ? "<i><small>" + this.getCueText() + "</small></i> " : "";
        String extraHtml = this.hasNoteText() ? "(" + extra + ")" : "";
        return cueHtml + "<b>" + primary + "</b><small> <i>" + hint + " " + extraHtml + "</i></small>";
    }

    public DictionaryEntry getLesson() {
        return this.lesson;
    }

    public String getHintOrAlt() {
        return this.isSwapped() ? this.getSideOneHint() : this.getSideTwoHint();
    }

    public String getExtraOrHint() {
        return this.isSwapped() ? this.getSideTwoHint() : this.getSideOneHint();
    }

    public boolean hasAltText() {
        return TextUtil.isNotEmpty(this.getCueText());
    }

    public boolean hasNote() {
        return TextUtil.isNotEmpty(this.getAnswerText());
    }

    /**
     * Distinct from isFlagged: this reads the lesson's notes presence, not the score's passed
     * flag, and is false when there is no lesson.
     */
    public boolean isLessonFlagged() {
        boolean flagged;
        if (this.getLesson() != null) {
            flagged = this.getLesson().hasNotes();
        } else {
            flagged = false;
        }

        return flagged;
    }

    public boolean hasNoteText() {
        return TextUtil.isNotEmpty(this.getNoteText());
    }

    public boolean hasExtra() {
        return TextUtil.isNotEmpty(this.getExtraText());
    }

    public enum Rating {
        None,
        Bad,
        Mid,
        Good
    }
}
