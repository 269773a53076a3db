/*
 * Stand-in for GameHelper, the Play Games sample's sign-in helper (part of a sign-in service, not
 * rebuilt here), written from its callers. It signs the player in with the device's Google
 * account: connecting answers later on the main thread, onSignInSucceeded with an account and
 * onSignInFailed with none.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    /** The request code of the sign-in screen, whose result comes back through onActivityResult. */
    public static final int RC_RESOLVE = 9001;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * This class carries nothing here. The sample's class also gives the service error code and
     * the activity result code.
     */
    public static class SignInFailureReason {
    }

    private final Activity mActivity;
    private GoogleApiClient mClient = null;
    private GameHelperListener mListener = null;
    private boolean mConnecting = false;
    private boolean mConnectOnStart = true;
    private boolean mDebugLog = false;
    private SignInFailureReason mSignInFailureReason = null;

    /** Only the games client is served, whatever clients are asked for. */
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void enableDebugLog(boolean enabled) {
        mDebugLog = enabled;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mClient = new GoogleApiClient(mActivity);
    }

    public void onStart(Activity activity) {
        if (mConnectOnStart) connect();
    }

    public void onStop() {
        disconnect();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode != RC_RESOLVE) return;
        if (responseCode == Activity.RESULT_OK) {
            connect();
        } else {
            failed();
        }
    }

    public void beginUserInitiatedSignIn() {
        mConnectOnStart = true;
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
        } else {
            connect();
        }
    }

    /** The player stays signed out, also at the next start, until a sign-in is asked for. */
    public void signOut() {
        mConnectOnStart = false;
        disconnect();
    }

    public boolean isSignedIn() {
        return mClient != null && mClient.isConnected();
    }

    public boolean isConnecting() {
        return mConnecting;
    }

    public void disconnect() {
        mConnecting = false;
        if (mClient != null) mClient.disconnect();
    }

    public void reconnectClient() {
        disconnect();
        connect();
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    /** No invitation reaches this stand-in. */
    public String getInvitationId() {
        return null;
    }

    public boolean hasSignInError() {
        return mSignInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return mSignInFailureReason;
    }

    public Dialog makeSimpleDialog(String text) {
        return makeSimpleDialog(null, text);
    }

    public Dialog makeSimpleDialog(String title, String text) {
        return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    private void connect() {
        mConnecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!mConnecting) return;
            mConnecting = false;
            if (mClient.connect()) {
                if (mDebugLog) Log.d("GameHelper", "signed in");
                mSignInFailureReason = null;
                mListener.onSignInSucceeded();
            } else {
                // A failed connection goes straight to onSignInFailed here. The sample's helper
                // would first try to resolve it by starting the sign-in screen under RC_RESOLVE.
                failed();
            }
        });
    }

    private void failed() {
        mSignInFailureReason = new SignInFailureReason();
        mListener.onSignInFailed();
    }
}
