/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * the player of a Google account. The stand-in's players have no pictures.
 */
package com.google.android.gms.games;

public final class Player {

    private final String mAccountName;

    public Player(String accountName) {
        mAccountName = accountName;
    }

    public String getPlayerId() {
        return "g" + Integer.toUnsignedString(mAccountName.hashCode());
    }

    public String getDisplayName() {
        return mAccountName.split("@")[0];
    }

    public String getHiResImageUrl() {
        return null;
    }
}
