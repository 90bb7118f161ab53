package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for Google Play services' PutDataRequest: the path and bytes of a data item to put;
 * the in-process data layer hands it on as the DataItem itself.
 */
public class PutDataRequest implements DataItem {
    private final Uri mUri;
    private final byte[] mData;

    PutDataRequest(String path, byte[] data) {
        mUri = new Uri.Builder().scheme("wear").path(path).build();
        mData = data;
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public byte[] getData() {
        return mData;
    }
}
