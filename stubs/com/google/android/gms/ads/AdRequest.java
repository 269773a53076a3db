/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a request, and the answer an
 * ad server would give it with no network behind it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /**
     * Answers a load later on the main thread: loaded while the device is online, else a network
     * error.
     */
    public void answer(Context context, Runnable loaded, IntConsumer failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                loaded.run();
            } else {
                failed.accept(ERROR_CODE_NETWORK_ERROR);
            }
        });
    }

    public static final class Builder {
        /**
         * Both settings are dropped and build() always gives a bare request, unlike Google Mobile
         * Ads, which sends them with the request.
         */
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
