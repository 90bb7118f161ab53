/*
 * Shared keys for intent extras, data maps and fragment tags, codes for flash modes, and the
 * camera parameter names exchanged with the wearable.
 */
package com.cyneria.camera.mobile.utils;

public class BaseConstants {
    public static final String PICTURE_KEY = "PICTURE_KEY";
    public static final String FILE_PROTOCOL = "file://";
    public static final String EXTRA_IMAGE = "image";
    public static final String INTENT_TAKE_PICTURE = "INTENT_TAKE_PICTURE";
    /**
     * The value "START_FROM_WEAR" differs from the constant's name, so readers of the extra must
     * use this constant and not the name.
     */
    public static final String INTENT_START_FROM_WEAR = "START_FROM_WEAR";
    public static final String CAMERA_CONTROL_FRAGMENT_TAG = "CAMERA_CONTROL_FRAGMENT_TAG";

    /**
     * The flash codes are 0, 2 and 3; no code 1 is defined here.
     */
    public static final int FLASH_OFF = 0;
    public static final int FLASH_AUTO = 2;
    public static final int FLASH_ON   = 3;

    /**
     * This is the DataMap key WearCommsBaseActivity reads. The PARAMETER_* values below are the
     * strings its switch compares against.
     */
    public static final String CAMERA_PARAMETER = "CAMERA_PARAMETER";
    public static final String PARAMETER_FLASH_MODE = "PARAMETER_FLASH_MODE";
    public static final String PARAMETER_SILENT_MODE = "PARAMETER_SILENT_MODE";
    public static final String PARAMETER_FOCUS_MODE = "PARAMETER_FOCUS_MODE";
    public static final String PARAMETER_CAMERA_FACING_BACK = "PARAMETER_CAMERA_FACING_BACK";
    public static final String PARAMETER_VIDEO_MODE = "PARAMETER_VIDEO_MODE";
}
