/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * an invitation to a room.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcelable;

public interface Invitation extends Parcelable {

    String getInvitationId();
}
