/*
 * Stand-in for Firebase Analytics (an analytics service, not rebuilt here): it logs each event
 * under the tag "FA" in place of sending it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        // This makes a new object on each call, whereas Firebase returns one shared instance.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FA", "event " + name + (params == null ? "" : " " + params));
    }
}
