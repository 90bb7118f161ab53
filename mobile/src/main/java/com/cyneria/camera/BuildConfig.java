package com.cyneria.camera;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyneria.whistlecamfree";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "whistlecam";
    public static final int VERSION_CODE = 4000600;
    public static final String VERSION_NAME = "4.0.6";
}
