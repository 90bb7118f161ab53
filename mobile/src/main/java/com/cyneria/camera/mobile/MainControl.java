package com.cyneria.camera.mobile;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.wearable.Asset;

/**
 * Host contract implemented by BaseActivity subclasses, covering toasts, mode switching, wearable
 * sync and analytics.
 */
public interface MainControl {
    void showToastMessage(int messageId);
    void onSwitchModeClicked();
    void sendCameraParametersToWearable();
    void sendPictureToWearable(Asset pictureAsset);
    void sendVideoRecordingStatusToWearable(boolean isRecording);
    Context getContext();
    Tracker getTracker();
}
