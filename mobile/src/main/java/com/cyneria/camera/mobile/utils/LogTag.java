/*
 * Holds one constant tag string for log calls.
 */
package com.cyneria.camera.mobile.utils;

public class LogTag {

    //Log Tag
    public final static String TAG = "WCam";
}
