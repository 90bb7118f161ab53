/*
 * Adds the wearable message paths and data item paths to BaseConstants. Because it extends that
 * class, callers can read both sets through Constants.
 */
package com.cyneria.camera.mobile.utils;

public class Constants extends BaseConstants {

    //Wear
    public static final String MESSAGE_SHOOT = "/cam/WHISTLE_CAM_SHOOT";
    public static final String MESSAGE_STOP_APP = "/cam/WHISTLE_CAM_STOP_APP";
    public static final String MESSAGE_START_APP = "/cam/WHISTLE_CAM_START_APP";
    public static final String MESSAGE_CAMERA_PARAMETERS = "/cam/WHISTLE_CAM_CAMERA_PARAMETERS";
    public static final String MESSAGE_VIDEO_RECORDING_STARTED = "/cam/WHISTLE_CAM_VIDEO_RECORDING_STARTED";
    public static final String MESSAGE_VIDEO_RECORDING_STOPPED = "/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED";

    /**
     * REQUEST_IMAGE is the data item path for pictures. REQUEST_CAMERA_PARAMETERS has the same
     * text that WearCommsBaseActivity matches as a literal.
     */
    public static final String REQUEST_IMAGE = "/cam/image";
    public static final String REQUEST_CAMERA_PARAMETERS = "/cam/camera_parameters";
}
