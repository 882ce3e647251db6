/*
 * Reads and writes the app's preferences in one private SharedPreferences file, and records the
 * last seen build number, default mode and top-language choice so changes can be detected. Each
 * get and put goes through the LgApp singleton, so it must exist before any call; writes use
 * commit and finish before returning. The migrate methods store the current value under a "prev"
 * key when it differs, and the upToDate checks compare stored against current. An instance keeps
 * the app only to supply the default for isLangTopIsSrc.
 */
package com.ralderio.lingoaze;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs
{
	/***********
	INSTANCE
	**********/
	LgApp app;
	/// lifetime
	Prefs(LgApp app)
	{
		this.app = app;
	}
	/***********
	ALL STATICS
	**********/
	public static void setShowEgs(boolean b)
	{ Prefs.putBool(Prefs.showEgsKey(), b); }
	public static void setVibrate(boolean b)
	{ Prefs.putBool(Prefs.vibrateKey(), b); }
	public static void setWroteIntXor(boolean b)
	{ Prefs.putBool("wroteFileIntXor",b); }
	public static void putBool(String key, boolean val)
	{
		SharedPreferences sp = LgApp.getInstance().
			getApplicationRef().
			getSharedPreferences(Prefs.prefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putBoolean(key, val);
		spe.commit();
	}
	private static void putInt(String key, int val)
	{
		SharedPreferences sp = LgApp.getInstance().
			getApplicationRef().
			getSharedPreferences(Prefs.prefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(key, val);
		spe.commit();
	}
	/**
	 * Afterwards fileVerUpToDate holds until the default mode from AppConfig changes.
	 */
	public static void migrateIntFileVer()
	{
		if (! Prefs.fileVerUpToDate())
		{
			// hardwired
			putInt(Prefs.prevFileVerKey(), Prefs.getFileVer());
		}
	}
	/**
	 * Copies the current settings value into langTopIsSrc; calling it before applyLangTop makes
	 * applyLangTop return early, so apply must run first.
	 */
	public static void migrateLangTop()
	{
		if (! Prefs.langTopUpToDate())
		{
			putBool(Prefs.langTopKey(), Prefs.getSrcDefault());
		}
	}
	public static void migratePrevVer()
	{
		if (! Prefs.verUpToDate())
		{
			putInt(Prefs.prevVerKey(), Prefs.getAppVer());
		}
	}
	public static boolean isAudioAutoPronounce()
	{
		return getBool(
			Prefs.audioPronounceKey(),
			/*hardwired default*/true);
	}
    private static String audioPronounceKey()
	{ return "LgPrefsKey_AudioAutoPronounce"; }
	public static boolean isShowEgs()
	{
		return getBool(
			Prefs.showEgsKey(),
			/*hardwired default*/true);
	}
    private static String showEgsKey()
	{ return "LgPrefsKey_ShowEgs"; }
	public static boolean isVibrateOnWrong()
	{
		return getBool(
			Prefs.vibrateKey(),
			/*hardwired default*/true);
	}
    private static String vibrateKey()
	{ return "LgPrefsKey_VibratePhoneOnWrongAnswers"; }
	public static boolean hasWroteIntXor()
	{ return Prefs.getBool("wroteFileIntXor", false); }

	/**
	 * Pushes the stored langTopIsSrc value into the language settings and reloads the page, only
	 * when it differs from what the settings hold now.
	 */
	public static void applyLangTop()
	{
		if (Prefs.langTopUpToDate())
		{
			return; // prevent application if no changes happened
		}
		if (LgApp.getInstance() == null)
		{
			return;
		}
		if (LgApp.getInstance().getLanguageSettings() == null)
		{
			return;
		}
		// DETERMINED VALUE
		boolean val = Prefs.getLangTopDefault();
		// APPLY THE VALUE
		LgApp.getInstance().getLanguageSettings().setLangTopIsSrc(val);
		// The main view is used without a null check, so this needs the main view to exist.
		LgApp.getInstance().getMainView().reloadCurrentPage();
	}
	private static int getAppVer()
	{ return AppConfig.getBuildNumber(); }
	public static int getFileVer()
	{ return AppConfig.getDefaultMode(); }
	private static boolean getSrcDefault()
	{
		boolean r = true;
		if (LgApp.getInstance() != null)
		{
			if (LgApp.getInstance().getLanguageSettings() != null)
			{
				r = LgApp.getInstance().getLanguageSettings().isLangTopIsSrc();
			}
		}
		return r;
	}
	private boolean getSrcValue()
	{
		boolean r = true;
		if (this.getSettings() != null)
		{
			r = this.getSettings().isLangTopIsSrc();
		}
		return r;
	}
	public static boolean needsMigration()
	{
		return !Prefs.verUpToDate();
	}
	private static String langIsSrcKey()
	{ return "LgPrefsKey_LangAudioIsSrc"; }
	private static String prefsName()
	{ return "MyLingoPrefs"; }

	private static int getPrevVerStored()
	{ return Prefs.getInt(Prefs.prevVerKey()); }
	private static String prevVerKey()
	{ return "prevVerCode"; }
	public static boolean getBool(String key, boolean defaultVal)
	{
		SharedPreferences sp = LgApp.getInstance().
			getApplicationRef().
			getSharedPreferences(Prefs.prefsName(), Context.MODE_PRIVATE);
		boolean r = sp.getBoolean(key, defaultVal);
		return r;
	}
	private static int getInt(String key)
	{
		SharedPreferences sp = LgApp.getInstance().
			getApplicationRef().
			getSharedPreferences(Prefs.prefsName(), Context.MODE_PRIVATE);
		// An absent key reads as -1, so on first run a version check fails unless the current
		// value is itself -1.
		int r = sp.getInt(key, /*absent*/-1);
		return r;
	}
	private static int getPrevFileVer()
	{ return Prefs.getInt(Prefs.prevFileVerKey()); }
	private static String prevFileVerKey()
	{ return "prevIntFileVer"; }
	/**
	 * With no stored value the default is the inverse of Settings.isGerman().
	 */
	private static boolean getLangTopDefault()
	{
		boolean r = !Settings.isGerman();
		return getBool(Prefs.langTopKey(), r);
	}
	private static String langTopKey()
	{ return "langTopIsSrc"; }
    private static boolean sameBool(boolean a, boolean b)
	{
		if (a == b)
		{
			return true;
		}
		return false;
	}
	private static boolean sameInt(int a, int b)
	{
		if (a == b)
		{
			return true;
		}
		return false;
	}
	public static boolean fileVerUpToDate()
	{
		int prev = Prefs.getPrevFileVer();
		boolean r = sameInt(prev, Prefs.getFileVer());
		return r;
	}
	private static boolean langTopUpToDate()
	{
		// Compares the stored or defaulted langTopIsSrc value with the live settings value, which
		// is true when there are no settings.
		boolean prev = Prefs.getLangTopDefault();
		boolean r = sameBool(prev, Prefs.getSrcDefault());
		return r;
	}
	private static boolean verUpToDate()
	{
		int prev = Prefs.getPrevVerStored();
		boolean r = sameInt(prev, Prefs.getAppVer());
		return r;
	}
	/// from langTop control.
	static public void setLangTopIsSrc(boolean v)
	{ Prefs.putBool(Prefs.langIsSrcKey(), v); }
	public static void setAudioAutoPronounce(boolean v)
	{ Prefs.putBool(Prefs.audioPronounceKey(), v); }
	/**
	 * Reads a different key from the migration code; when unset it falls back to this instance's
	 * settings, and to true without them.
	 */
	public boolean isLangTopIsSrc()
	{
		boolean r = true;
		r = Prefs.getBool(Prefs.langIsSrcKey(), this.getSrcValue());
		return r;
	}
	Settings getSettings()
	{
		Settings r = null;
		if (this.getApp() != null)
		{
			r = this.getApp().getLanguageSettings();
		}
		return r;
	}
	LgApp getApp()
	{ return this.app; }
}
