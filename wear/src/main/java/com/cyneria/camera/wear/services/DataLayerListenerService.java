/*
 * Launches the wear camera activity when the paired device sends the start-app message over the
 * Wearable data layer. Any other message path is ignored.
 */
package com.cyneria.camera.wear.services;

import android.content.Intent;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;
import com.cyneria.camera.wear.CameraActivity;
import com.gallevo.camera.wear.utils.Constants;

public class DataLayerListenerService extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals(Constants.MESSAGE_START_APP)) {
            Intent startIntent = new Intent(this, CameraActivity.class);
            // Marks this launch as requested from the mobile side, using a boolean extra.
            startIntent.putExtra(Constants.INTENT_START_FROM_MOBILE, true);
            // Required because a service has no activity task of its own to start the activity
            // into.
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startIntent);
        }
    }
}
