/*
 * Plays a watch on the Wearable data layer for tests. It connects its own GoogleApiClient and
 * registers for messages and data events. Each message and data event that reaches it is appended
 * to a list that tests read. paths and lastParameters read back the recorded messages, while send
 * and sendParameterChange message each connected node.
 */
package com.cyneria.camera.mobile;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the watch: a node of the data layer that records what reaches it and sends messages. */
class FakeWatch implements MessageApi.MessageListener, DataApi.DataListener {
    /**
     * Built on the Robolectric application and connected in the constructor before the listeners
     * are added.
     */
    final GoogleApiClient client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
            .addApi(Wearable.API).build();
    /**
     * Copy-on-write lists let a test iterate a snapshot while listener callbacks keep appending.
     */
    final List<MessageEvent> messages = new CopyOnWriteArrayList<>();
    final List<DataEvent> dataEvents = new CopyOnWriteArrayList<>();

    FakeWatch() {
        client.connect();
        Wearable.MessageApi.addListener(client, this);
        Wearable.DataApi.addListener(client, this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        messages.add(messageEvent);
    }

    @Override
    public void onDataChanged(DataEventBuffer events) {
        // Each event of the buffer is kept in arrival order.
        for (DataEvent event : events) {
            dataEvents.add(event);
        }
    }

    List<String> paths() {
        List<String> paths = new ArrayList<>();
        // In the order received, duplicates included.
        for (MessageEvent event : messages) {
            paths.add(event.getPath());
        }
        return paths;
    }

    /** The parameters of the last CAMERA_PARAMETERS message. */
    DataMap lastParameters() {
        DataMap parameters = null;
        // Each match overwrites the last, so the newest wins; the result is null when no such
        // message came.
        for (MessageEvent event : messages) {
            if (event.getPath().equals("/cam/WHISTLE_CAM_CAMERA_PARAMETERS")) {
                parameters = DataMap.fromByteArray(event.getData());
            }
        }
        return parameters;
    }

    void send(String path, byte[] data) {
        // await blocks the caller until the node list arrives. With no connected node nothing is
        // sent, and the sendMessage results are not awaited.
        for (Node node : Wearable.NodeApi.getConnectedNodes(client).await().getNodes()) {
            Wearable.MessageApi.sendMessage(client, node.getId(), path, data);
        }
    }

    /** Asks the phone to act as its control for the parameter does. */
    void sendParameterChange(String parameter) {
        // The request only serialises the DataMap: nothing is put in the data layer. Its bytes
        // travel as a message on the same path that lastParameters reads.
        PutDataMapRequest request = PutDataMapRequest.create("/cam/camera_parameters");
        request.getDataMap().putString("CAMERA_PARAMETER", parameter);
        send("/cam/WHISTLE_CAM_CAMERA_PARAMETERS", request.asPutDataRequest().getData());
    }
}
