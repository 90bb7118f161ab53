/*
 * Finds the target among in-process connected clients and posts the message to all its listeners
 * on the main thread.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Google Play services' MessageApi: a message goes from one connected node of the
 * in-process data layer to the MessageListeners of another, on the main thread.
 */
public class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    /**
     * Unlike the real interface, it has no getRequestId.
     */
    public interface SendMessageResult extends Result {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        String path, byte[] data) {
        final GoogleApiClient target = GoogleApiClient.getConnectedNode(nodeId);
        if (!client.isConnected() || target == null) {
            return new PendingResult<SendMessageResult>(new WearableResult(null, null, Status.FAILURE));
        }
        final MessageEvent event = new MessageEvent(path, data, client.getNodeId());
        GoogleApiClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Object listener : target.messageListeners) {
                    ((MessageListener) listener).onMessageReceived(event);
                }
            }
        });
        return new PendingResult<SendMessageResult>(new WearableResult(null, null));
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        client.messageListeners.add(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        client.messageListeners.remove(listener);
        return new PendingResult<>(Status.SUCCESS);
    }
}
