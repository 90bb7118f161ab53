/*
 * Connects the activity to the Wearable API and keeps a set of connected wearable nodes. It sends
 * messages to every node and reacts to messages coming back. onCreate builds the client and
 * onResume connects it. When the connection is made, the activity registers as message listener
 * and GetNodesTask fetches the nodes off the main thread. That task then sends the start-app
 * message and the camera parameters. onPause sends a stop message unless the wearable asked to
 * stop, then removes the listener and disconnects. mNodes is shared between the background fetch
 * and every send.
 */
package com.cyneria.camera.mobile;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.cyneria.camera.mobile.utils.AnalyticsKeys;
import com.cyneria.camera.mobile.utils.BaseConstants;
import com.cyneria.camera.mobile.utils.Constants;

import java.util.HashSet;
import java.util.Iterator;

//Objetos de uso geral para entre ListenerService e Activities
public abstract class WearCommsBaseActivity extends BaseActivity implements MessageApi.MessageListener {

    /**
     * doInBackground runs getNodes, which blocks on await, so it runs on a worker thread.
     * onPostExecute runs on the main thread only after mNodes has been replaced, so both messages
     * go to the fresh node set.
     */
    protected class GetNodesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            getNodes();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            sendMessageToStartWearApp();
            sendCameraParametersToWearable();
        }
    }

    /**
     * Written by the worker thread in getNodes and read by the senders on other threads. It stays
     * null until the first fetch finishes, and any message sent before then is dropped.
     */
    private volatile HashSet<String> mNodes;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Used as the length of the zero-filled payload for each simple message and incremented on
     * every use. The first such payload has 0 bytes, the next 1, and so on.
     */
    private int messageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Building does not connect; onResume calls connect, and onConnected fires once the link
        // is up.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // The listener is added only once connected, and onPause removes it before
                        // disconnecting.
                        Wearable.MessageApi.addListener(mGoogleApiClient, WearCommsBaseActivity.this);
                        new GetNodesTask().execute();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                    }
                })
                        // Request access only to the Wearable API
                .addApi(Wearable.API)
                .build();
    }

    private void getNodes() {
        // Replaced with a new set rather than cleared, so nodes that have gone away are not kept.
        // The set also removes duplicate ids, and it is filled before it replaces the old one.
        HashSet<String> nodeIds = new HashSet<>();
        // await blocks the calling thread until the node list arrives, which is why this runs
        // inside GetNodesTask.
        NodeApi.GetConnectedNodesResult nodes =
                Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
        for (Node node : nodes.getNodes()) {
            nodeIds.add(node.getId());
        }
        mNodes = nodeIds;
    }

    @Override
    public void sendCameraParametersToWearable() {
        sendMessageToWearable(Constants.MESSAGE_CAMERA_PARAMETERS, getCameraParameters());
    }

    @Override
    public void sendVideoRecordingStatusToWearable(boolean videoRecordingStarted) {
        // The payload is an all-zero array of length messageCount before the increment; only the
        // path tells started from stopped.
        sendMessageToWearable(videoRecordingStarted ? Constants.MESSAGE_VIDEO_RECORDING_STARTED :
                Constants.MESSAGE_VIDEO_RECORDING_STOPPED, new byte[messageCount++]);
    }

    protected void sendMessageToStartWearApp() {
        // mStartFromWear comes from the base activity. When it is set, no start message is sent,
        // but onPostExecute still sends the camera parameters.
        if (!mStartFromWear)
            sendMessageToWearable(Constants.MESSAGE_START_APP, new byte[messageCount++]);
    }

    protected void sendMessageToStopWearApp() {
        sendMessageToWearable(Constants.MESSAGE_STOP_APP, new byte[messageCount++]);
    }

    protected void sendMessageToWearable(String message, byte[] data) {
        // Nothing is queued: with no fetched or connected nodes the message is simply lost.
        if (mNodes == null || mNodes.isEmpty())
            return;

        Iterator<String> it = mNodes.iterator();
        while (it.hasNext()) {
            String node = it.next();
            // Each send is issued without waiting for or checking its result.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, node, message, data);
        }
    }

    @Override
    public void sendPictureToWearable(Asset asset) {
        // The picture goes out as a data item at the fixed REQUEST_IMAGE path, with the asset
        // under PICTURE_KEY, not as a message.
        PutDataMapRequest dataMap = PutDataMapRequest.create(Constants.REQUEST_IMAGE);
        dataMap.getDataMap().putAsset(Constants.PICTURE_KEY, asset);
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi.putDataItem(mGoogleApiClient, request);
        // The result callback does nothing, so a failed put goes unnoticed.
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(DataApi.DataItemResult result) {

            }
        });
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals(Constants.MESSAGE_SHOOT)) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(AnalyticsKeys.Event.Category.WEAR)
                    .setAction(AnalyticsKeys.Event.Action.TAKE_PICTURE)
                    .build());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shoot();
                }
            });
        }

        // This literal has the same text as Constants.REQUEST_CAMERA_PARAMETERS; such a request is
        // answered by sending the current parameters back.
        if (messageEvent.getPath().equals("/cam/camera_parameters")) {
            sendCameraParametersToWearable();
        }

        if (messageEvent.getPath().equals(Constants.MESSAGE_CAMERA_PARAMETERS)) {
            // The payload is a serialized DataMap whose CAMERA_PARAMETER string names the control
            // to toggle. That same string is also logged as the analytics action.
            DataMap dm = DataMap.fromByteArray(messageEvent.getData());
            String cameraParameter = dm.getString(Constants.CAMERA_PARAMETER);
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(AnalyticsKeys.Event.Category.WEAR)
                    .setAction(cameraParameter)
                    .build());

            // A parameter name that matches no case is only logged and otherwise ignored.
            switch (cameraParameter) {
                case Constants.PARAMETER_FLASH_MODE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFlashClicked();
                        }
                    });
                    break;
                case Constants.PARAMETER_FOCUS_MODE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFocusClicked();
                        }
                    });
                    break;
                case Constants.PARAMETER_SILENT_MODE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMuteClicked();
                        }
                    });
                    break;
                case Constants.PARAMETER_CAMERA_FACING_BACK:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSwitchCameraClicked();
                        }
                    });
                    break;
                case BaseConstants.PARAMETER_VIDEO_MODE:
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSwitchModeClicked();
                        }
                    });
                    break;
            }
        }

        if (messageEvent.getPath().equals(Constants.MESSAGE_STOP_APP)) {
            // Set before finish so that the onPause it triggers does not send a stop message back
            // to the wearable.
            mStopFromWear = true;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connects on every resume, so onConnected re-registers the listener and refreshes the
        // node set each time.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        if (!mStopFromWear) {
            sendMessageToStopWearApp();
        }

        // Listener removal and disconnect run only on a connected client; a client that never
        // connected is left as is.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Wearable.MessageApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }
}
