/*
 * Stores the camera screen's settings (focus mode, flash mode, silent mode, camera id and video
 * mode) in one private preferences file reached through App.get(). Each getter reads one key with
 * a fixed default. Each toggle reads the current value through its getter, writes the next value
 * and commits it synchronously, so a getter called right after a toggle returns the new value.
 */
package com.cyneria.camera.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyneria.camera.mobile.App;

public class PreferencesUtils {

    public static final String PREFS_NAME = "whistlecam";

    /**
     * Returns true when focus_mode has never been written.
     */
    public static Boolean isFocusModeAuto() {
        SharedPreferences preferences = getSharedPreferences();

        return preferences.getBoolean("focus_mode", true);
    }

    public static void toggleFocusModeAuto() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean("focus_mode", !isFocusModeAuto());

        editor.commit();
    }

    /**
     * Returns FLASH_OFF until a toggle has stored a value.
     */
    public static int getFlashMode() {
        SharedPreferences preferences = getSharedPreferences();

        return preferences.getInt("flash_mode", BaseConstants.FLASH_OFF);
    }

    public static void toggleFlashMode() {
        // Stays off when the stored value is none of the three modes, so an unknown mode restarts
        // the cycle at off.
        int value = BaseConstants.FLASH_OFF;

        // Cycles the stored flash mode off -> on -> auto -> off
        switch (getFlashMode()) {
            case BaseConstants.FLASH_OFF:
                value = BaseConstants.FLASH_ON;
                break;
            case BaseConstants.FLASH_AUTO:
                value = BaseConstants.FLASH_OFF;
                break;
            case BaseConstants.FLASH_ON:
                value = BaseConstants.FLASH_AUTO;
                break;
        }

        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putInt("flash_mode", value);

        editor.commit();
    }

    public static Boolean isSilentMode() {
        SharedPreferences preferences = getSharedPreferences();

        return preferences.getBoolean("silent_mode", false);
    }

    public static void toggleSilentMode() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean("silent_mode", !isSilentMode());

        editor.commit();
    }

    /**
     * Every getter and toggle goes through here, so all keys live in the PREFS_NAME file of the
     * App instance.
     */
    public static SharedPreferences getSharedPreferences() {
        return App.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void toggleCamera() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        // A stored 0 becomes 1, and any other id becomes 0. With the default of 1, the first
        // toggle stores 0 and the second stores 1.
        editor.putInt("camera_id", getCameraId() == 0 ? 1 : 0);

        editor.commit();
    }

    public static int getCameraId() {
        SharedPreferences preferences = getSharedPreferences();

        // Returns 1 when camera_id is unset, so toggleCamera starts by switching to 0.
        return preferences.getInt("camera_id", 1);
    }

    public static Boolean isVideoMode() {
        SharedPreferences preferences = getSharedPreferences();

        return preferences.getBoolean("video_mode", false);
    }

    public static void toggleVideoMode() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();

        editor.putBoolean("video_mode", !isVideoMode());

        editor.commit();
    }
}
