/*
 * Defines the message and request paths used on the Wearable data layer, all under the /cam/
 * prefix. Because it inherits BaseConstants, code such as DataLayerListenerService can read both
 * the paths and the base keys from Constants.
 */
package com.gallevo.camera.wear.utils;

import com.cyneria.camera.wear.utils.BaseConstants;

public class Constants extends BaseConstants {

    public static final String MESSAGE_SHOOT = "/cam/WHISTLE_CAM_SHOOT";

    public static final String MESSAGE_START_APP = "/cam/WHISTLE_CAM_START_APP";

    public static final String MESSAGE_STOP_APP = "/cam/WHISTLE_CAM_STOP_APP";

    public static final String MESSAGE_CAMERA_PARAMETERS = "/cam/WHISTLE_CAM_CAMERA_PARAMETERS";

    public static final String MESSAGE_VIDEO_RECORDING_STARTED = "/cam/WHISTLE_CAM_VIDEO_RECORDING_STARTED";

    public static final String MESSAGE_VIDEO_RECORDING_STOPPED = "/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED";

    /**
     * Request paths use short lowercase segments, unlike the message paths above.
     */
    public static final String REQUEST_IMAGE = "/cam/image";

    public static final String REQUEST_CAMERA_PARAMETERS = "/cam/camera_parameters";

}
