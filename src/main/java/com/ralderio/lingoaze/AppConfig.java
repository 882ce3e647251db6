/*
 * Supplies fixed app-wide values, plus a few values derived from the current Settings and from the
 * activity's active mode. Most members are static constants. getFadeDuration and getFadeDelay
 * switch on articles mode. The instance methods reach the mode through the LgApp given to the
 * constructor and return empty text when there is no activity or no mode.
 */
package com.ralderio.lingoaze;

public class AppConfig {

    LgApp activity;

    AppConfig(LgApp activity) {
        this.activity = activity;
    }


    public static int getAccentColor() {
        return CompatHelper.getColorCompat(LgApp.getInstance().getActivityRef(), R.color.colorAccent);
    }

    public static int getDefaultMode() { return 2; }

    public static boolean isTestMode() { return false; }

    public static boolean isReleaseBuild() { return true; }

    public static int getMaxItems() {
        return 100;
    }

    public static int getFadeDuration() {
        // Articles mode fades faster: 750 against 1250 in the other mode, with a matching delay of
        // 250 against 350 below.
        return Settings.isArticlesMode() ? 750 : 1250;
    }

    public static int getFadeDelay() {
        return Settings.isArticlesMode() ? 250 : 350;
    }



    public static int getBuildNumber() {
        return 279;
    }

    public static String getVersionName() {
        return "2.7.9";
    }

    public static boolean isAudioEnabled() { return true; }

    public static boolean isFeatureOn() {
        isReleaseBuild();
        return true;
    }


    public String getTitleSuffix() {
        String modeName = getCurrentMode() != null ? getCurrentMode().getName() : "";
        // A blank mode name gives no suffix, otherwise " (name)".
        return !TextCodec.isBlank(modeName) ? " ("+modeName+")" : "";
    }

    public String getFileSuffix() {
        // The Irish check runs before the German one. A German profile in vocabulary mode gives
        // "_DirStd-Voc", and any other language in articles mode gives "_Art".
        String render = (Settings.isIrishLanguage() ? "DirRev-" : Settings.isGerman() ? "DirStd-" : "");
        String type = (Settings.isArticlesMode() ? "Art" : "Voc");
        return "_" + render + type;
    }


    LgApp getActivity() {
        return activity;
    }


    BaseMode getCurrentMode() {
        // Returns null when there is no activity, so getTitleSuffix must check for null before
        // reading the mode name.
        return getActivity() != null ? getActivity().getMode() : null;
    }


}
