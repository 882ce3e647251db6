/*
 * Tracks one entry's quiz state: a passed flag, the last Outcome, and counts of correct and wrong
 * answers. toString writes these as four comma-separated fields, and the two-argument constructor
 * reads them back.
 */
package com.ralderio.lingoaze;

import util.TextUtil;

public class Score {
    public enum Outcome { None, Correct, InCorrect; }

    private DictionaryEntry source;
    private boolean passed = false;
    private Outcome outcome = Outcome.None;
    private int correctCount = 0;
    private int wrongCount = 0;

    public Score() {}

    public Outcome getOutcome() { return outcome; }

    /**
     * None gives "0", Correct "+" and InCorrect "-".
     */
    protected String outcomeSymbol() {
        String symbol = "0";
        switch (getOutcome()) {
            case Correct: symbol = "+"; break;
            case InCorrect: symbol = "-"; break;
        }
        return symbol;
    }

    public boolean isPassed() { return passed; }

    protected String passedSymbol() {
        return isPassed() ? "+" : "-";
    }

    public void incrementCorrect() { ++correctCount; }

    public void incrementWrong() { ++wrongCount; }

    public int getCorrectCount() { return correctCount; }

    protected String correctText() { return Integer.toString(getCorrectCount()); }

    public int getWrongCount() { return wrongCount; }

    protected String wrongText() { return Integer.toString(getWrongCount()); }

    public void setOutcome(Outcome result) { outcome = result; }

    public void setCorrect(boolean outcome) {
        // true gives Correct and false gives InCorrect; this setter cannot go back to None.
        setOutcome(outcome ? Score.Outcome.Correct : Score.Outcome.InCorrect);
    }

    public void setPassed( boolean value) { passed = value; }

    @Override
    public String toString() {
        // e.g. passed, outcome InCorrect, 3 correct and 1 wrong give "+,-,3,1".
        return passedSymbol() + "," + outcomeSymbol() + "," + correctText() + "," + wrongText();
    }

    public Score(DictionaryEntry parent) {  source = parent; }

    public Score(DictionaryEntry parent, String data) {
        source = parent;

        String[] parts = TextUtil.split(data, ",");
        // Any other field count keeps every default: not passed, None and zero counts.
        if (parts.length != 4) {
            return;
        }
        passed =  parts[0].trim().equals("+");
        String outcomeText = parts[1].trim();
        outcome = Outcome.None;

        // Any symbol other than + or -, such as "0", leaves the outcome at None.
        if ( outcomeText.equals("+") ) outcome = Outcome.Correct;
        else if ( outcomeText.equals("-")) {  outcome = Outcome.InCorrect; }

        // Integer.parseInt throws NumberFormatException on a non-numeric count, after passed and
        // outcome have already been set.
        correctCount = Integer.parseInt(parts[2].trim());
        wrongCount  = Integer.parseInt((parts[3].trim()));
    }
}
