package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Status: whether a call of the in-process data layer did
 * what was asked (a message reached its node).
 */
public final class Status implements Result {
    public static final Status SUCCESS = new Status(true);
    public static final Status FAILURE = new Status(false);

    private final boolean mSuccess;

    private Status(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
