package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for Google Play services' GoogleApiClient, whose Wearable data layer only runs through
 * the Google Play services app of a paired phone and watch. Here the data layer is in-process:
 * each connected client is a node, and the Wearable APIs route between the connected nodes.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static final AtomicInteger sNextNode = new AtomicInteger(1);
    private static final Map<String, GoogleApiClient> sConnected = new ConcurrentHashMap<>();

    private final List<ConnectionCallbacks> mCallbacks;
    private final String mNodeId = "node" + sNextNode.getAndIncrement();
    /** The Wearable MessageListeners and DataListeners registered on this client. */
    public final List<Object> messageListeners = new CopyOnWriteArrayList<>();
    public final List<Object> dataListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mConnected;

    private GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        mCallbacks = callbacks;
    }

    /** Joins the data layer as a node; the callbacks hear of it on the main thread. */
    public void connect() {
        if (mConnected) {
            return;
        }
        mConnected = true;
        sConnected.put(mNodeId, this);
        for (final ConnectionCallbacks callback : mCallbacks) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onConnected(null);
                }
            });
        }
    }

    public void disconnect() {
        mConnected = false;
        sConnected.remove(mNodeId);
        messageListeners.clear();
        dataListeners.clear();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getNodeId() {
        return mNodeId;
    }

    /** The other connected nodes of the data layer. */
    public List<GoogleApiClient> getOtherNodes() {
        List<GoogleApiClient> nodes = new ArrayList<>();
        if (mConnected) {
            for (GoogleApiClient client : sConnected.values()) {
                if (client != this) {
                    nodes.add(client);
                }
            }
        }
        return nodes;
    }

    public static GoogleApiClient getConnectedNode(String nodeId) {
        return sConnected.get(nodeId);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class Builder {
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(mCallbacks);
        }
    }
}
