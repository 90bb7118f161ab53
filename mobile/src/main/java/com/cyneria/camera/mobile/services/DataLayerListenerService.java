/*
 * Turns wearable messages into launches of CameraActivity. A start-app message starts it in a new
 * task, marked as started from the wearable.
 */
package com.cyneria.camera.mobile.services;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.cyneria.camera.mobile.CameraActivity;
import com.cyneria.camera.mobile.utils.Constants;

public class DataLayerListenerService extends WearableListenerService {
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Intent intent = new Intent(this, CameraActivity.class);

        // A shoot message only sets this extra on the intent; startActivity is reached only for
        // the start-app path.
        if (messageEvent.getPath().equals(Constants.MESSAGE_SHOOT)) {
            intent.putExtra(Constants.INTENT_TAKE_PICTURE, true);
        }

        if (messageEvent.getPath().equals(Constants.MESSAGE_START_APP)) {
            intent.putExtra(Constants.INTENT_START_FROM_WEAR, true);
            // A Service has no activity task of its own, so starting an activity from it needs
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
