/*
 * Stores a sound toggle and a tutorial-finished flag as booleans in a private preferences file,
 * which the synchronized accessors open lazily.
 */
package com.studio.game.roblox;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	/**
	 * Set on first use and reused afterwards, whatever Context later calls pass.
	 */
	private static SharedPreferences _preferences = null;
	// Shared preferences keys:
	private final static String CONFIG_FILE_NAME = "config";
	private final static String CONFIG_SOUND_ENABLED_KEY = "sound_enabled";
	private final static String CONFIG_NOVICE_TUTORIAL_KEY = "novice_tutorial";
	
	private static void ensureInit(Context ctx) {
		if (_preferences == null) {
			_preferences = ctx.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		}
	}
	
	public static synchronized void saveSoundOption(Context ctx, boolean enableVoice) {
		ensureInit(ctx);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(CONFIG_SOUND_ENABLED_KEY, enableVoice);
		// commit writes synchronously, so the value is stored before this returns.
		editor.commit();
	}
	
	public static synchronized boolean getSoundOption(Context ctx) {
		ensureInit(ctx);
		// Defaults to true, so sound is on until false is saved.
		return _preferences.getBoolean(CONFIG_SOUND_ENABLED_KEY, true);
	}
	
	public static synchronized void saveTutorialFinishedState(Context ctx, boolean val) {
		ensureInit(ctx);
		SharedPreferences.Editor editor = _preferences.edit();
		editor.putBoolean(CONFIG_NOVICE_TUTORIAL_KEY, val);
		editor.commit();
	}
	
	public static synchronized boolean getTutorialFinishedState(Context ctx) {
		ensureInit(ctx);
		// Defaults to false until true is saved.
		return _preferences.getBoolean(CONFIG_NOVICE_TUTORIAL_KEY, false);
	}
}
