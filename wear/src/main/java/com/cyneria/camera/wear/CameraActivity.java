/*
 * Concrete launchable activity inheriting all remote-camera behaviour unchanged.
 */
package com.cyneria.camera.wear;

public class CameraActivity extends BaseCameraActivity {

}
