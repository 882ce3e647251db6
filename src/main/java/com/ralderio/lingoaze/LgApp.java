/*
 * Holds one application-wide instance that creates and owns every helper of the dictionary app:
 * configuration, the vocabulary store, file storage, the quiz deck, the mode, settings,
 * preferences, ranking and audio. The Android objects are attached later through setApplication,
 * setActivity and setMainView, so string lookups work only after setApplication has run. Static
 * helpers wrap string resources, API-level checks and logging, and logging reaches
 * android.util.Log only in AppConfig's test mode. restart links the pieces by starting the mode,
 * applying the language preference and refreshing the file store.
 */
package com.ralderio.lingoaze;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

/**
 * LgApp provides common, static access to the various instances in this dictionary application.
 */
public class LgApp
{
    /**
     * Singleton instance.
     */
    private static LgApp instance = new LgApp();
    /**
     * The view, activity and application stay null until their setters run, so getters elsewhere
     * check for null.
     */
    private LgViewMain mainView;
    private LgActivityMain activity;
    private Application application;
    private AppConfig config;
    private EntryList entryList;
    /**
     * The vocabulary store; getLevels and DataHelper.getInstance both reach it through getBrain.
     */
    private DataHelper brain;
    private RankCalc rankCalc;
    private AudioPlayer audioPlayer;
    private FileStore fileStore;
    /**
     * Currently selected mode.
     */
    private BaseMode mode;
    /**
     * Manages the deck of questions.
     */
    private QuizDeck quizDeck;
    /**
     * Language and study settings.
     */
    private Settings settings;
    /**
     * Storage for preferences.
     */
    private Prefs prefs;

    /**
     * Package-private, so only code in this package can build another instance; the static field
     * builds the first one when the class loads.
     */
    LgApp()
    {
        super();

        // Every helper receives this instance while it is still being constructed. Settings is
        // built before Prefs, which works because its constructor only reads the fixed language
        // code.
        config = new AppConfig(this);
        entryList = new EntryList(this);
        brain = new DataHelper(this);
        fileStore = new FileStore(this);
        quizDeck = new QuizDeck(this);
        mode = new BrainMode(this);
        settings = new Settings(this);
        prefs = new Prefs(this);
        rankCalc = new RankCalc(this);
        audioPlayer = new AudioPlayer(this);

        log("...Lingoaze... ", "LgMan()");
    }

    /**
     * @param resId the string resource id
     *
     * @return the application string resource, or "" if it does not exist.
     */
    public static String getString( int resId )
    {
        String result;
        try {
            // Needs setApplication to have been called first. Only a missing resource is caught
            // and turned into "".
            result = LgApp.getInstance().getApplicationRef().getString(resId);
        }
        catch (Resources.NotFoundException nfe) {
            result = "";
            // The exception message goes through logInfo, so it appears only in test mode.
            logInfo("tried to get non-existent string resource ... " + nfe.getMessage());
        }
        return result;
    }

    /**
     * @param resId the string resource id
     *
     * @param params the format arguments
     *
     * @return the string resource formatted with the specified parameters.
     */
    public static String getFormattedString( int resId, Object... params )
    {
        String format = getString(resId);
        // Formats with the default locale. A missing resource gives "" and so an empty result.
        return String.format(format, params);
    }

    /**
     * @param value any text
     *
     * @return the parameter value.
     */
    public static String identity( String value )
    {
        return value;
    }

    /**
     * @return the single instance of this application cache.
     */
    public static LgApp getInstance()
    {
        return instance;
    }

    public static boolean isLogging()
    {
        // Logging is on exactly when AppConfig reports test mode; log, logInfo and logError all
        // depend on this check.
        return AppConfig.isTestMode();
    }

    /**
     * @param api
     *            The minimum API level.
     *
     * @return whether the version of the Android API matches the required minimum.
     */
    public static boolean isApiAtLeast( int api )
    {
        // SDK_INT is the API level of the device the app runs on, so isApiAtLeast(11) is true on
        // level 11 and above.
        return Build.VERSION.SDK_INT >= api;
    }

    /**
     * @return whether the app runs on API level 11 or later.
     */
    public static boolean isHoneycombOrLater()
    {
        // HONEYCOMB is API level 11.
        return isApiAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    public static void logError( String message )
    {
        // Differs from logInfo only in its tag; both pass the same test-mode check in log.
        log("...Lingoaze...Error ", message);
    }

    public static void logInfo( String message )
    {
        log("...Lingoaze... ", message);
    }

    /**
     * Logs only when logging is enabled.
     */
    public static void log( String tag, String message )
    {
        if (isLogging()) {
            // Every message is written at error level, including info messages.
            Log.e(tag, message);
        }
    }

    /**
     * @return the list item layout for activated items, depending on the API level.
     */
    public static int getActivatedListLayout()
    {
        // The activated layout needs API level 11. Older versions use the checked layout.
        return LgApp.isHoneycombOrLater() ? android.R.layout.simple_list_item_activated_1 : android.R.layout.simple_list_item_checked;
    }

    /**
     * @return the spinner item layout, depending on the API level.
     */
    public static int getSpinnerLayout()
    {
        // Level 11 and later use simple_list_item_1 for spinner rows, and older levels use
        // simple_spinner_item.
        return LgApp.isHoneycombOrLater() ? android.R.layout.simple_list_item_1 : android.R.layout.simple_spinner_item;
    }

    public RankCalc getRankCalc()
    {
        return rankCalc;
    }

    public LgViewMain getMainView()
    {
        return this.mainView;
    }

    public LgActivityMain getActivityRef()
    {
        return this.activity;
    }

    public Application getApplicationRef()
    {
        return application;
    }

    /**
     * @return the app title, with the mode name if there is one.
     */
    public String getAppTitle()
    {
        // A null mode is treated like a blank name, so the title never fails when no mode is set.
        String modeTitle = getMode() != null ? getMode().getName() : "";
        // A mode named "Quiz" gives "LingoBrain (Quiz)". A blank name, which is the BaseMode
        // default, gives plain "LingoBrain".
        return (!TextCodec.isBlank(modeTitle) ? "LingoBrain" + " (" + modeTitle + ")" : "LingoBrain");
    }

    public AudioPlayer getAudioPlayer()
    {
        return audioPlayer;
    }

    public AppConfig getConfig()
    {
        return config;
    }

    public EntryList getEntryList()
    {
        return entryList;
    }

    public FileStore getFileStore()
    {
        return fileStore;
    }

    public QuizDeck getQuizDeck()
    {
        return quizDeck;
    }

    public void restart()
    {
        // The mode session starts before the lang-top preference is applied and the file store
        // reloads the vocabulary.
        getMode().start();
        Prefs.applyLangTop();
        getFileStore().refresh();
    }

    /**
     * @return the settings instance for this application.
     */
    public Settings getLanguageSettings()
    {
        return settings;
    }

    public DifficultyLevels getLevels()
    {
        // The levels belong to DataHelper. This is null only when there is no DataHelper.
        return (getBrain() != null) ? getBrain().getLevels() : null;
    }

    public BaseMode getMode()
    {
        return mode;
    }

    public DataHelper getBrain()
    {
        return brain;
    }

    public void setActivity( LgActivityMain activity )
    {
        this.activity = activity;
    }

    public void setApplication( Application application )
    {
        this.application = application;
    }

    public Prefs getPrefs()
    {
        return prefs;
    }

    public void setMainView( LgViewMain mainView )
    {
        this.mainView = mainView;
    }
}
