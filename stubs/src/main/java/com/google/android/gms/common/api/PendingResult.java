package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' PendingResult. The in-process data layer finishes each call
 * before returning, so the result is already there: await() returns it and a callback gets it at
 * once.
 */
public class PendingResult<R extends Result> {
    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
