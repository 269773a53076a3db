/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a player in a room; an auto-matched opponent has no Player. The stand-in's players have no
 * pictures.
 */
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public final class Participant {

    public static final int STATUS_JOINED = 2;

    private final String mParticipantId;
    private final String mDisplayName;
    private final int mStatus;
    private final Player mPlayer;

    public Participant(String participantId, String displayName, int status, Player player) {
        mParticipantId = participantId;
        mDisplayName = displayName;
        mStatus = status;
        mPlayer = player;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getIconImageUrl() {
        return null;
    }

    public int getStatus() {
        return mStatus;
    }

    public Player getPlayer() {
        return mPlayer;
    }
}
