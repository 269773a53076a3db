/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a call's result, which the in-memory server has ready at once.
 */
package com.google.android.gms.common.api;

public final class PendingResult<R> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public R await() {
        return mResult;
    }
}
