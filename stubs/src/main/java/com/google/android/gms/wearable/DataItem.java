package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for Google Play services' DataItem: a path and the bytes stored there.
 */
public interface DataItem {
    Uri getUri();

    byte[] getData();
}
