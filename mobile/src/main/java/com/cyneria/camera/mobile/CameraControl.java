package com.cyneria.camera.mobile;

/**
 * Camera interface for two camera fragments
 */
interface CameraControl {

    /**
     * The hosting activity forwards each of these calls to the active camera fragment.
     */
    void onFlashClicked();
    void onFocusClicked();
    void shoot();
    void onSwitchCameraClicked();
}
