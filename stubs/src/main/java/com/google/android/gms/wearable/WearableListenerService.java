package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play services' WearableListenerService. While the service runs it is a
 * node of the in-process data layer, and the messages sent to that node reach onMessageReceived.
 */
public abstract class WearableListenerService extends Service implements MessageApi.MessageListener {
    private GoogleApiClient mClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mClient.connect();
        Wearable.MessageApi.addListener(mClient, this);
    }

    @Override
    public void onDestroy() {
        mClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }
}
