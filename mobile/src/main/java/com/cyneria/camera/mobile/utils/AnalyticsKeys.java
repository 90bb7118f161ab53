/*
 * Groups the string keys sent to analytics: screen names, event categories and event actions, in
 * nested classes. WearCommsBaseActivity pairs the WEAR category with TAKE_PICTURE, and also with
 * raw camera parameter names as actions.
 */
package com.cyneria.camera.mobile.utils;

public class AnalyticsKeys {

    /**
     * These inner classes are not static, but their fields are compile-time constants, so they are
     * read through the class name with no instance needed.
     */
    public class ScreenName {
        public static final String CAMERA_ACTIVITY = "CAMERA_ACTIVITY";
        public static final String IMAGE_GALLERY_ACTIVITY = "IMAGE_GALLERY_ACTIVITY";
        public static final String DISPLAY_IMAGE_ACTIVITY = "DISPLAY_IMAGE_ACTIVITY";
    }

    public class Event {
        public class Category {
            public static final String APP = "APP";
            /**
             * The constant is named TAKE_PICTURE but its value is "CAMERA", so reports show
             * "CAMERA".
             */
            public static final String TAKE_PICTURE = "CAMERA";
            public static final String GALLERY = "GALLERY";
            public static final String RATING = "RATING";
            public static final String CONFIGURATION = "CONFIGURATION";
            public static final String ERROR = "ERROR";
            public static final String WEAR = "WEAR";
        }

        public class Action {
            public static final String THUMBNAIL_CLICK = "THUMBNAIL_CLICK";
            public static final String GALLERY_CLICK = "GALLERY_CLICK";
            public static final String FLASH = "FLASH";
            public static final String MUTE = "MUTE";
            public static final String FOCUS = "FOCUS";
            public static final String SWITCH_CAMERA = "SWITCH_CAMERA";
            public static final String SHARE = "SHARE";
            /**
             * TAKE_PICTURE is also the action WearCommsBaseActivity logs for a shoot message from
             * the wearable; TAKE_PICTURE_MANUAL is a separate action.
             */
            public static final String TAKE_PICTURE = "TAKE_PICTURE";
            public static final String TAKE_PICTURE_MANUAL = "TAKE_PICTURE_MANUAL";
            /**
             * The five rating actions each join two words from POSITIVE and NEGATIVE, or NEUTRAL.
             * They are logged as plain strings, so the values must stay as they are for reports to
             * match.
             */
            public static final String POSITIVE_NEUTRAL = "POSITIVE_NEUTRAL";
            public static final String NEGATIVE_POSITIVE = "NEGATIVE_POSITIVE";
            public static final String NEGATIVE_NEGATIVE = "NEGATIVE_NEGATIVE";
            public static final String POSITIVE_POSITIVE = "POSITIVE_POSITIVE";
            public static final String POSITIVE_NEGATIVE = "POSITIVE_NEGATIVE";
            public static final String RATE = "RATE";
            public static final String SOUND_DETECTED = "SOUND_DETECTED";
            public static final String PLAY_SOUND = "PLAY_SOUND";
            public static final String CAMERA_PREVIEW = "CAMERA_PREVIEW";
        }
    }
}
