/*
 * Reads and writes single int, String and boolean values in the default SharedPreferences through
 * static helpers, keyed by the constants declared here. Each call looks up the preferences again
 * from AppGlobalContext's application context, so that context must be set before any call. Saves
 * use apply(), which updates the in-memory values at once and writes to disk in the background, so
 * a read right after a save in the same process already sees the new value.
 */
package com.brivefen.screenrecorder.AppUtils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppSharedPrefreance {


    public static final String KEY_AUDIO = "KEY_AUDIO";
    public static final String KEY_STOP = "KEY_STOP";
    public static final String KEY_FILE_NAME = "KEY_FILE_NAME";
    public static final String KEY_SCREEN = "KEY_SCREEN";
    public static final String KEY_CURRENT_FILE_NAME = "KEY_CURRENT_FILE_NAME";
    public static final String KEY_ENTERED_FILENAME = "KEY_ENTERED_FILENAME";
    public static final String KEY_RESUOLUTION = "KEY_RESUOLUTION";
    public static final String KEY_BITRATE = "KEY_BITRATE";

    public static final String BACK_BUTTON_COUNT= "BACK_BUTTON_COUNT";
    public static final String DONTSHOW_RATE_US = "DONTSHOW_RATE_US";
    public static final String IMAGE_X_VALUE_KEY = "IMAGE_X_VALUE_KEY";
    public static final String IMAGE_Y_VALUE_KEY = "IMAGE_Y_VALUE_KEY";

    /**
     * Both fields are overwritten on every call and only hold what the latest call used; no method
     * relies on their values from an earlier call.
     */
    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor editor;


    /**
     * Returns defValue when the key is absent. A key that was stored with another type makes
     * getInt throw ClassCastException instead of returning the default.
     */
    public static int fetchIntPrefernce(String key, int defValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();

        return sharedPref.getInt(key, defValue);
    }

    @SuppressLint("NewApi")
    public static void saveIntPrefernce(String key, int value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();
        editor.putInt(key, value);
        // apply() returns before the disk write finishes and reports no write failure to the
        // caller.
        editor.apply();
    }

    /**
     * A key never saved gives defValue, which may be null if the caller passes null.
     */
    public static String fetchStringPrefernce(String key, String defValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();
        return sharedPref.getString(key, defValue);
    }

    @SuppressLint("NewApi")
    public static void saveStringPrefernce(String key, String value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * As with the int and String reads, a value stored under this key with a different type throws
     * ClassCastException rather than giving defValue.
     */
    @SuppressLint("NewApi")
    public static boolean fetchBooleanPrefernce(String key, boolean defValue) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();
        return sharedPref.getBoolean(key, defValue);
    }

    @SuppressLint("NewApi")
    public static void saveBooleanPrefernce(String key, boolean value) {
        sharedPref = PreferenceManager.getDefaultSharedPreferences(AppGlobalContext.getAppContext());
        editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.apply();

    }

}
