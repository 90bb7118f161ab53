package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult: the in-process data layer never fails to
 * connect, so nothing makes one; it exists for the listener's signature.
 */
public class ConnectionResult {
}
