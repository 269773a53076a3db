/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * the outcome of a call.
 */
package com.google.android.gms.common.api;

public final class Status {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only 0 counts as success here; Play services also treats negative codes as success.
        return mStatusCode == 0;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
