/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a real-time room.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room {

    private final String mRoomId;
    private final ArrayList<Participant> mParticipants;

    public Room(String roomId, ArrayList<Participant> participants) {
        mRoomId = roomId;
        mParticipants = participants;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(mParticipants);
    }

    /** Returns null when the player is not in this room. */
    public String getParticipantId(String playerId) {
        for (Participant p : mParticipants) {
            if (p.getPlayer() != null && p.getPlayer().getPlayerId().equals(playerId)) return p.getParticipantId();
        }
        return null;
    }

    public Participant getParticipant(String participantId) {
        for (Participant p : mParticipants) {
            if (p.getParticipantId().equals(participantId)) return p;
        }
        throw new IllegalStateException("Participant " + participantId + " is not in room " + mRoomId);
    }
}
