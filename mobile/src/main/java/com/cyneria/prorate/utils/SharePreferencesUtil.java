/*
 * Static helpers that read and write booleans and ints in the private preference file "prorate".
 * They keep no state: each call fetches the file from the given Context. The setters use commit,
 * which saves synchronously on the calling thread. The getters return the default when a key is
 * missing.
 */
package com.cyneria.prorate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the rating prompt's values in its own private preference file.
 */
public class SharePreferencesUtil {

    private static final String PREFS_NAME = "prorate";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreference(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setIntegerPreference(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }
}
