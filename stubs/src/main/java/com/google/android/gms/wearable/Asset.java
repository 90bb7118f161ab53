package com.google.android.gms.wearable;

import java.io.Serializable;

/**
 * Stand-in for Google Play services' Asset: bytes carried in a DataMap.
 */
public class Asset implements Serializable {
    private final byte[] mData;

    private Asset(byte[] data) {
        mData = data;
    }

    public static Asset createFromBytes(byte[] data) {
        return new Asset(data);
    }

    public byte[] getData() {
        return mData;
    }
}
