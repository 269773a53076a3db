/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a message from another participant.
 */
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {

    private final byte[] mMessageData;

    public RealTimeMessage(byte[] messageData) {
        mMessageData = messageData;
    }

    public byte[] getMessageData() {
        return mMessageData;
    }
}
