/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * hears who comes and goes in a room.
 */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface RoomStatusUpdateListener {

    void onConnectedToRoom(Room room);

    void onDisconnectedFromRoom(Room room);

    void onPeerLeft(Room room, List<String> participantIds);

    void onPeerDeclined(Room room, List<String> participantIds);

    void onPeerInvitedToRoom(Room room, List<String> participantIds);

    void onPeerJoined(Room room, List<String> participantIds);

    void onPeersConnected(Room room, List<String> participantIds);

    void onPeersDisconnected(Room room, List<String> participantIds);

    void onP2PConnected(String participantId);

    void onP2PDisconnected(String participantId);

    void onRoomAutoMatching(Room room);

    void onRoomConnecting(Room room);
}
