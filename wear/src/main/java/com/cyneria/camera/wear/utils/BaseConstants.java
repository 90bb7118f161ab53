/*
 * Holds the string keys and flash-mode codes shared by the wear camera code. Constants extends
 * this class, so callers can also reach these values through Constants.
 */
package com.cyneria.camera.wear.utils;

public class BaseConstants {

    public static final String CAMERA_PARAMETER = "CAMERA_PARAMETER";

    public static final String PARAMETER_FLASH_MODE = "PARAMETER_FLASH_MODE";

    public static final String PARAMETER_FOCUS_MODE = "PARAMETER_FOCUS_MODE";

    public static final String PARAMETER_CAMERA_FACING_BACK = "PARAMETER_CAMERA_FACING_BACK";

    public static final String PARAMETER_VIDEO_MODE = "PARAMETER_VIDEO_MODE";

    public static final String PARAMETER_SILENT_MODE = "PARAMETER_SILENT_MODE";

    /**
     * Flash modes are int codes 0 to 2 rather than strings, unlike the keys above.
     */
    public static final int FLASH_AUTO = 0;

    public static final int FLASH_ON = 1;

    public static final int FLASH_OFF = 2;

    public static final String PICTURE_KEY = "PICTURE_KEY";

    public static final String INTENT_START_FROM_MOBILE = "INTENT_START_FROM_MOBILE";

}
