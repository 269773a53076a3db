/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * the client, connected through the device's first Google account.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class GoogleApiClient {

    private final Context mContext;
    private Account mAccount = null;

    public GoogleApiClient(Context context) {
        mContext = context;
    }

    /** Returns false when the device has no Google account. */
    public boolean connect() {
        // Connects at once and returns the result, unlike the real client, whose connect() returns
        // nothing and reports through callbacks.
        Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
        mAccount = accounts.length > 0 ? accounts[0] : null;
        return isConnected();
    }

    public void disconnect() {
        mAccount = null;
    }

    public boolean isConnected() {
        return mAccount != null;
    }

    public Account getAccount() {
        return mAccount;
    }
}
