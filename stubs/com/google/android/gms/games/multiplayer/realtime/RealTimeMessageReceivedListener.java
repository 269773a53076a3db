/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * hears messages in a room.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage message);
}
