/*
 * Preference keys that ProRate and its dialogs share for the use count and the show flag.
 */
package com.cyneria.prorate;

public class Constants {
    public static final String PREF_APP_USE_COUNT = "PREF_APP_USE_COUNT";
    public static final String PREF_PRORATE_SHOW = "PREF_PRORATE_SHOW";
}
