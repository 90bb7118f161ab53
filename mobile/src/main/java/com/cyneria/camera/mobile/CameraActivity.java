/*
 * Adds shooting on a whistle to the camera screen. While the activity is resumed, a recorder
 * thread runs together with a detector thread that reads from it. Each detected signal logs an
 * analytics event and takes a shot.
 */
package com.cyneria.camera.mobile;

import com.google.android.gms.analytics.HitBuilders;
import com.cyneria.camera.mobile.recorder.OnSignalsDetectedListener;
import com.cyneria.camera.mobile.recorder.RecorderThread;
import com.cyneria.camera.mobile.recorder.SoundDetectorThread;

public class CameraActivity extends BaseCameraActivity implements OnSignalsDetectedListener {

    private RecorderThread recorderThread;
    private SoundDetectorThread soundDetectorThread;

    /**
     * New thread objects are created on every resume, because a Java thread cannot be started
     * again once it has run.
     */
    private void startListeningForWhistle() {
        recorderThread = new RecorderThread();
        recorderThread.start();
        soundDetectorThread = new SoundDetectorThread(recorderThread);
        soundDetectorThread.setOnSignalsDetectedListener(this);
        soundDetectorThread.start();
    }

    private void stopListeningForWhistle() {
        recorderThread.stopRecording();
        soundDetectorThread.stopDetection();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause, so listening ends while the activity is still fully
        // active.
        stopListeningForWhistle();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startListeningForWhistle();
    }

    @Override
    public void onSoundDetected(int soundType) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("CAMERA")
                .setAction("SOUND_DETECTED")
                .build());
        shoot();
    }
}
