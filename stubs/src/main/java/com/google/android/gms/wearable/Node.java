package com.google.android.gms.wearable;

/**
 * Stand-in for Google Play services' Node: a connected device of the in-process data layer.
 */
public interface Node {
    String getId();
}
