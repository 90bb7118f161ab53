/*
 * One object answers every call; getInputStream gives null when no bytes were given.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Part of the stand-in for Google Play services' Wearable data layer: the one result type of its
 * calls.
 */
class WearableResult implements MessageApi.SendMessageResult, NodeApi.GetConnectedNodesResult,
        DataApi.DataItemResult, DataApi.GetFdForAssetResult {
    private final List<Node> mNodes;
    private final byte[] mData;
    private final Status mStatus;

    WearableResult(List<Node> nodes, byte[] data) {
        this(nodes, data, Status.SUCCESS);
    }

    WearableResult(List<Node> nodes, byte[] data, Status status) {
        mNodes = nodes;
        mData = data;
        mStatus = status;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public List<Node> getNodes() {
        return mNodes;
    }

    @Override
    public InputStream getInputStream() {
        return mData == null ? null : new ByteArrayInputStream(mData);
    }
}
