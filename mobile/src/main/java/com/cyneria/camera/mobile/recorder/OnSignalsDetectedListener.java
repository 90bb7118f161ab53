/*
 * Callback through which a detected sound level is reported as an int.
 */
package com.cyneria.camera.mobile.recorder;

public interface OnSignalsDetectedListener {
    void onSoundDetected(final int level);
}
