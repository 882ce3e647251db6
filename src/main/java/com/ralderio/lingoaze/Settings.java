/*
 * Holds the current language pair as a LanguageSelection built from a fixed pair code, answers
 * which language and mode are active, and shows the settings dialogs. Each dialog seeds its check
 * box or radio view from a stored value and, on the positive button, writes the choice back
 * through Prefs and then runs the caller's follow-up callback. Most getters fall back to null, an
 * empty string or false when no pack exists, because createPack returns null for a code it has no
 * case for. Changing the question direction goes through ConfirmAction, which asks before
 * interrupting a running test on the shared QuizDeck.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.widget.CheckBox;

import app.dialog.BaseDialog;
import app.dialog.DialogCallback;
import app.dialog.MessageDialog;
import app.language.English;
import app.language.French;
import app.language.German;
import app.language.Irish;
import app.language.Language;
import app.language.LanguageSelection;
import app.language.Latin;
import app.language.Spanish;
import util.TextUtil;

import java.util.Locale;

// -------------------------------------------------------------------------
/**
 *  Holds the selected language pair and the study settings, and shows the
 *  settings dialogs.
 */
public class Settings {
    /**
     * The language pair, or null when the code has no case in createPack; the null-guarded getters
     * below allow for that.
     */
    LanguageSelection pack;
    /**
     * Starts true and only setLangTopIsSrc changes it; isUsingMainVocab reads the Prefs object,
     * not this field.
     */
    private boolean langTopIsSrc = true;

    protected LgApp app;

    Settings( LgApp app )
    {
        this.app = app;
        // Built from getLanguageCode, which returns a fixed code, so the pack pairs Irish with
        // English.
        this.pack = createPack(getLanguageCode());
    }

    public static boolean isNeitherFrenchNorSpanish()
    {
        return !isFrench() && !isSpanish();
    }

    public static boolean isIrish()
    {
        return isIrishLanguage();
    }


    public static boolean isVocabNotIrish()
    {
        return isVocabMode() && !isIrishLanguage();
    }

    public static boolean isNotIrish()
    {
        return !isIrishLanguage();
    }

    /**
     * Returns a fixed mode, so isVocabMode is true and isArticlesMode is false for every caller.
     */
    public static String getMode()
    {
        return "vocab";
    }

    public static String getLanguageCode()
    {
        return "en_ga";
    }

    public static boolean isArticlesMode()
    {
        return getMode().equals("articles");
    }

    public static boolean isVocabMode()
    {
        return getMode().equals("vocab");
    }

    public static boolean isFrench()
    {
        // Delegates the comparison to TextUtil.equalsCode with the fixed code from
        // getLanguageCode.
        return TextUtil.equalsCode(getLanguageCode(), "fr");
    }

    public static boolean isGerman()
    {
        return TextUtil.equalsCode(getLanguageCode(), "de");
    }

    public static boolean isIrishLanguage()
    {
        return TextUtil.equalsCode(getLanguageCode(), "ga");
    }

    public static boolean isLatin()
    {
        return TextUtil.equalsCode(getLanguageCode(), "la");
    }

    public static boolean isSpanish()
    {
        // Two codes count as Spanish, the plain one and the es_me one.
        return TextUtil.equalsCode(getLanguageCode(), "es") || TextUtil.equalsCode(getLanguageCode(), "es_me");
    }

    Language getBottomLanguage()
    {
        return getPack() != null ? getPack().getBottom() : null;
    }

    String getBottomDisplayName()
    {
        return getPack() != null ? getPack().getBottomDisplayName() : "";
    }

    String getTopDisplayName()
    {
        return getPack() != null ? getPack().getTopDisplayName() : "";
    }

    Language getTopLanguage()
    {
        return getPack() != null ? getPack().getTop() : null;
    }

    /**
     * Can be null: Not chosen.
     *
     * @return the selected language.
     */
    Language getSelectedLanguage()
    {
        return getPack() != null ? getPack().getSelected() : null;
    }

    public boolean isTopSelected()
    {
        // Unlike the other pack getters this has no null check, so it needs a pack to exist.
        return getPack().isTopSelected();
    }

    public LgApp getApp() {
        return this.app;
    }

    /**
     * Creates a language pack for a language pair code.
     *
     * @param code the language pair code
     *
     * @return the pack, or null for an unknown code.
     */
    public LanguageSelection createPack( String code )
    {
        // A switch on a String throws NullPointerException for a null code, and a code with no
        // case yields a null pack.
        switch (code) {
            case "en_de":
                return new LanguageSelection(this, new English(), new German(), true, R.drawable.de_en_subpack);
            case "de_la":
                return new LanguageSelection(this, new German(), new Latin(), true, R.drawable.de_subpack);
            case "en_es":
                return new LanguageSelection(this, new Spanish(), new English(), true, R.drawable.es_en_subpack);
            // Both Spanish codes build the same pair with the same drawable.
            case "en_esme":
                return new LanguageSelection(this, new Spanish(), new English(), true, R.drawable.es_en_subpack);
            case "en_fr":
                return new LanguageSelection(this, new French(), new English(), true, R.drawable.fr_en_subpack);
            case "en_ga":
                return new LanguageSelection(this, new Irish(), new English(), true, R.drawable.ga_en_subpack);
            default:
                return null;
        }
    }

    void saveRadioChoice( RadioChoiceView view )
    {
        // Stores whether the first radio option was chosen as the lang-top preference; the pack's
        // current selection is left unchanged.
        saveLangTop(view.isFirstSelected());
    }

    void applyRadioChoice( RadioChoiceView view, DialogCallback callback )
    {
        // A null view falls to the else branch and selects the bottom language; the callback runs
        // only after the selection has changed.
        if (view != null && view.isFirstSelected()) {
            selectTopLanguage();
        } else {
            selectBottomLanguage();
        }
        if (callback != null) {
            callback.onPositive();
        }
    }

    LanguageSelection getPack()
    {
        return pack;
    }

    /**
     * The language of the data's left (source) side: the pack's top language.
     */
    public Language getSourceLanguage()
    {
        return getTopLanguage();
    }

    /**
     * The language of the data's right (destination) side: the pack's bottom language.
     */
    public Language getTargetLanguage()
    {
        return getBottomLanguage();
    }

    /**
     * The quiz direction. With the top language selected (the first option of the question
     * direction dialog) the source side is asked and spoken.
     */
    public boolean isReversed()
    {
        // False when there is no pack, so without a pack the bottom side counts as the direction.
        return getPack() != null && getPack().isTopSelected();
    }

    /**
     * Examples show the translation as their main text while the top language is the source.
     */
    public boolean isFlagged()
    {
        // Delegates to isUsingMainVocab, so it is true when no Prefs object exists.
        return isUsingMainVocab();
    }

    public boolean isLangTopIsSrc()
    {
        return langTopIsSrc;
    }

    /**
     * The live lang-top value. It stays true until Prefs.applyLangTop applies a stored one.
     */
    public void setLangTopIsSrc( boolean value )
    {
        langTopIsSrc = value;
    }

    void saveLangTop( boolean isLangTop )
    {
        // Writes through the static Prefs setter; the langTopIsSrc field is not touched here.
        Prefs.setLangTopIsSrc(isLangTop);
    }

    public void setTopSelected( boolean value )
    {
        // true selects the top language and false the bottom one; both do nothing without a pack.
        if (value) {
            selectTopLanguage();
        } else {
            selectBottomLanguage();
        }
    }

    public Prefs getPrefs()
    {
        return (getApp() != null) ? getApp().getPrefs() : null;
    }

    /**
     * Selects the bottom language of the pack.
     */
    void selectBottomLanguage()
    {
        if (getPack()  != null) {
            getPack().selectBottom();
        }
    }

    /**
     * Selects the top language of the pack.
     */
    void selectTopLanguage()
    {
        if (getPack() != null) {
            getPack().selectTop();
        }
    }

    /**
     * @param on
     *            Whether words are pronounced automatically.
     */
    void saveAudioAutoPronounce( boolean on )
    {
        // Each save method stores one check box value through a static Prefs setter and leaves the
        // pack alone.
        Prefs.setAudioAutoPronounce(on);
    }

    void saveShowEgs( boolean on )
    {
        Prefs.setShowEgs(on);
    }

    void saveVibrate( boolean on )
    {
        Prefs.setVibrate(on);
    }

    /**
     * Shows a dialog with the auto pronounce option.
     */
    void showPronunciationDialog()
    {
        // Needs the app and its main view to exist, because none of the dialog methods check them
        // for null.
        Context context = getApp().getMainView().getContext();
        final MessageDialog dialog = new MessageDialog(
                LgApp.getString(R.string.skip_settings),
                "",
                LgApp.getString(R.string.ok),
                LgApp.getString(R.string.cancel),
                context);

        // Show the options:
        final CheckBox checkBox = new CheckBox(dialog.getContext());
        checkBox.setText(LgApp.getString(R.string.play_on_distracter));

        // Seeded from the stored auto-pronounce value; the positive callback writes the box state
        // back with no follow-up action.
        checkBox.setChecked(isSoundOn());
        dialog.setView(checkBox);

        DialogCallback action = new DialogCallback() {
            @Override
            public void onPositive()
            {
                saveAudioAutoPronounce(checkBox.isChecked());
            }
        };
        dialog.setCallback(action);

        dialog.show();
    }

    /**
     * Shows the examples dialog.
     *
     * @param action
     *            What to do after the choice is saved.
     */
    void showExamplesDialog( final DialogCallback action )
    {
        Context context = getApp().getMainView().getContext();
        BaseDialog dialog = new BaseDialog(
                LgApp.getString(R.string.answer_navigation),
                "",
                LgApp.getString(R.string.ok),
                LgApp.getString(R.string.cancel),
                LgApp.getString(R.string.reset),
                context);

        dialog.setDialogTitle(LgApp.getString(R.string.reset_answers));
        dialog.setDialogMessage(LgApp.getString(R.string.session_message));

        // Show the check option:
        final CheckBox showEgsCheck = new CheckBox(dialog.getContext());
        showEgsCheck.setText(LgApp.getString(R.string.show_egs));

        // This checkbox starts from the show-examples preference and saveShowEgs stores it again.
        showEgsCheck.setChecked(isShowEgs());
        dialog.setView(showEgsCheck);

        DialogCallback yesClick = new DialogCallback() {
            @Override
            public void onPositive()
            {
                // Saves before running the caller's action, so the action already sees the new
                // show-examples value.
                saveShowEgs(showEgsCheck.isChecked());
                if (action != null) {
                    action.onPositive();
                }
            }
        };
        dialog.setCallback(yesClick);

        dialog.show();
    }

    /**
     * Shows a dialog for changing the learning/testing mode.
     */
    void showModeDialog()
    {
        Context context = getApp().getMainView().getContext();
        BaseDialog dialog = new BaseDialog(
                LgApp.getString(R.string.app_mode),
                "",
                LgApp.getString(R.string.ok),
                LgApp.getString(R.string.cancel),
                LgApp.getString(R.string.reset),
                context);

        dialog.setDialogTitle(LgApp.getString(R.string.mode));
        dialog.setDialogMessage(LgApp.getString(R.string.mode_specific_intro));

        isUsingMainVocab();
        // The radio starts on the first option when the lang-top preference is set; OK only stores
        // the choice through saveRadioChoice and does not switch the pack's selected language.
        final RadioChoiceView view = new RadioChoiceView(this, context, isUsingMainVocab());
        dialog.setView(view);
        DialogCallback action = new DialogCallback() {
            @Override
            public void onPositive()
            {
                saveRadioChoice(view);
            }
        };
        dialog.setCallback(action);

        dialog.show();
    }

    /**
     * @param action
     *            What to do after the choice is applied.
     */
    void showDirectionDialog( final DialogCallback action )
    {
        Context context = getApp().getMainView().getContext();
        BaseDialog dialog = new BaseDialog(
                LgApp.getString(R.string.import_button),
                "",
                LgApp.getString(R.string.ok),
                LgApp.getString(R.string.cancel),
                LgApp.getString(R.string.reset),
                context);

        dialog.setDialogTitle(LgApp.getString(R.string.quantify_message));
        dialog.setDialogMessage(LgApp.getString(R.string.quantify_explanation));

        // Seeded from the pack's current selection rather than from Prefs, unlike the mode dialog.
        final RadioChoiceView view = new RadioChoiceView(this, context, isTopSelected());
        dialog.setView(view);

        // OK is routed through ConfirmAction, so a running test is not interrupted without a
        // second confirmation.
        DialogCallback yesClick = new ConfirmAction(this, view, action);
        dialog.setCallback(yesClick);

        dialog.show();
    }

    /**
     * @param action
     *            What to do after the choice is saved.
     */
    void showVibrationDialog( final DialogCallback action )
    {
        Context context = getApp().getMainView().getContext();
        final MessageDialog dialog = new MessageDialog(
                LgApp.getString(R.string.answer_pronunciation),
                "",
                LgApp.getString(R.string.ok),
                LgApp.getString(R.string.cancel),
                context);

        // Show the options:
        final CheckBox vibrateCheck = new CheckBox(dialog.getContext());
        vibrateCheck.setText(LgApp.getString(R.string.distracter_pronunciation));

        vibrateCheck.setChecked(isVibrateOnWrong());

        dialog.setView(vibrateCheck);

        DialogCallback action2 = new DialogCallback() {
            @Override
            public void onPositive()
            {
                // Same order as the examples dialog: store the vibrate preference first, then run
                // the follow-up action.
                saveVibrate(vibrateCheck.isChecked());
                if (action != null) {
                    action.onPositive();
                }
            }
        };
        dialog.setCallback(action2);

        dialog.show();
    }

    public LgViewMain getView()
    {
        return (getApp() != null) ? getApp().getMainView() : null;
    }

    public boolean isSoundOn()
    {
        // Reads the static value that the pronunciation dialog saves.
        return Prefs.isAudioAutoPronounce();
    }

    public String getFirstArticle()
    {
        // Empty string without a pack; the three article getters share this fallback.
        return (getPack() != null ? getPack().getSelectedArticle() : "");
    }

    public String getSecondArticle()
    {
        return (getPack() != null ? getPack().getSelectedSecondArticle() : "");
    }

    public String getThirdArticle()
    {
        return (getPack() != null ? getPack().getSelectedThirdArticle() : "");
    }

    public boolean isShowEgs()
    {
        return Prefs.isShowEgs();
    }

    public boolean isVibrateOnWrong()
    {
        // QuizDeck.vibrateOnError reads this before vibrating on a wrong answer.
        return Prefs.isVibrateOnWrong();
    }

    // --------------------------------------------------------------------------------------------------
    // Nested Classes
    // --------------------------------------------------------------------------------------------------
    /**
     * Applies the radio choice of the import dialog, asking first while a test is running.
     */
    class ConfirmAction extends DialogCallback
    {
        /**
         * The caller's follow-up, passed on to applyRadioChoice once the choice is applied.
         */
        final DialogCallback action;
        final Settings settings;
        final RadioChoiceView view;

        ConfirmAction( Settings settings, final RadioChoiceView view, final DialogCallback action )
        {
            this.settings = settings;
            this.view = view;
            this.action = action;
        }

        @Override
        public void onPositive()
        {
            // Context is null when there is no app or main view.
            Context context = settings.getView() != null ? settings.getView().getContext() : null;
            // A test counts as running while the deck is not busy and its index still points at a
            // card.
            if (settings.isTestRunning()) {
                (new ProceedDialog(this, LgApp.getString(R.string.dialog_title_confirm), LgApp.getString(R.string.stop_test_and_continue), LgApp.getString(R.string.ok),
                        LgApp.getString(R.string.cancel), context)).show();
            } else {
                // With no running test the choice is applied at once and the follow-up runs.
                settings.applyRadioChoice(view, action);
            }
        }

        /**
         * Confirmation dialog shown while a test is running; locks the deck before applying the choice.
         */
        class ProceedDialog extends MessageDialog
        {
            /**
             * The outer callback, through which this dialog reaches the settings, the radio view
             * and the follow-up.
             */
            final ConfirmAction action;

            ProceedDialog( final ConfirmAction action, String title, String message, String posText, String negText, Context context )
            {
                super(title, message, posText, negText, context);
                this.action = action;
            }

            @Override
            public void onPositive()
            {
                // Marking the deck busy first makes hasNext false, so isTestRunning stops
                // reporting a test and checkAnswer rejects further answers before the language
                // switches.
                if (action.settings.getDeck() != null) {
                    action.settings.getDeck().setBusy(true);
                }
                action.settings.applyRadioChoice(action.view, action.action);
            }
        }
    }

    public boolean isPackReady()
    {
        // True only when a pack exists and reports itself enabled.
        return getPack() != null && getPack().isEnabled();
    }

    /**
     * @return the resource id for the current language pair, depending on whether vocab mode is on;
     *         -1 for an unknown pair.
     */
    public int getCategoryNamesRes()
    {
        // Stays -1 when the code matches no case.
        int resourceId = -1;
        boolean isVocab = isVocabMode();

        // With the fixed code "en_ga" and vocab mode this picks R.array.egab; outside vocab mode
        // it would pick R.array.ega.
        switch (getLanguageCode()) {
            case "de_la":
                resourceId = (isVocab) ? R.array.gla : R.array.gl;
                break;
            case "en_de":
                resourceId = (isVocab) ? R.array.egb : R.array.eg;
                break;
            case "en_es":
                resourceId = (isVocab) ? R.array.esb : R.array.es;
                break;
            // Both Spanish codes share the esb and es arrays.
            case "en_esme":
                resourceId = (isVocab) ? R.array.esb : R.array.es;
                break;
            case "en_fr":
                resourceId = (isVocab) ? R.array.efb : R.array.ef;
                break;
            case "en_ga":
                resourceId = isVocab ? R.array.egab : R.array.ega;
                break;
        }
        return resourceId;
    }

    /**
     * Checks if a language pairing is available.
     *
     * In articles mode for German, the result depends on whether the top language is German.
     * Otherwise the pairing is not available when the top language matches the device language.
     *
     * @return whether the pairing is available.
     */
    public boolean isLanguageAvailable()
    {
        // Without both languages the pairing is treated as available.
        if (getBottomLanguage() == null || getTopLanguage() == null) {
            return true;
        }

        if (isIrishLanguage()) {
            getTopLanguage().isIrish();
        }

        boolean isBottomGerman = isGerman();

        // German in articles mode is available only when the top language itself is German.
        if (isBottomGerman && Settings.isArticlesMode()) {
            return getTopLanguage().isGerman();
        }

        // Compares the top language with the device's default locale language; for a device set to
        // "en", a top language matching "en" makes the pairing unavailable.
        String myLanguageCode = Locale.getDefault().getLanguage();
        return !getTopLanguage().matchesCode(myLanguageCode);
    }

    public String getLabel()
    {
        // The pack label, empty without a pack, followed by a bracketed suffix only in articles
        // mode.
        return ((getPack() != null) ? getPack().getLabel() : "") + (isArticlesMode() ? " (" + LgApp.getString(R.string.relative_dates) + ")" : "");
    }

    boolean isTestRunning()
    {
        // False without a deck; otherwise it follows QuizDeck.hasNext, which turns false once the
        // deck is busy.
        return getDeck() != null ? getDeck().hasNext() : false;
    }

    public QuizDeck getDeck()
    {
        return (getApp() != null) ? getApp().getQuizDeck() : null;
    }

    public boolean hasThirdArticle()
    {
        return getPack() != null ? getPack().selectedHasThirdArticle() : false;
    }

    public String getFirstText()
    {
        // No null checks, so this needs a pack with both languages; the main-vocab preference
        // picks the top language's code, otherwise the bottom's.
        return isUsingMainVocab() ? getTopLanguage().getCode() : getBottomLanguage().getCode();
    }

    public String getSecondText()
    {
        // Code of the pack's other language; getActivePack is null without a pack, so this needs
        // one to exist.
        return getActivePack().getCode();
    }

    public String getThirdText()
    {
        // getSelectedLanguage can be null when nothing is chosen, so this needs a selection first.
        return getSelectedLanguage().getCode();
    }

    public boolean isUsingMainVocab()
    {
        final Prefs p = getPrefs();
        // With no Prefs object the main vocabulary is assumed, which matches the langTopIsSrc
        // field's starting value.
        return (p != null) ? p.isLangTopIsSrc() : true;
    }

    Language getActivePack()
    {
        return getPack() != null ? getPack().getOther() : null;
    }
}
