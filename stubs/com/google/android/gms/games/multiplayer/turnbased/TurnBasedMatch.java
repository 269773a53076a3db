/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a turn-based match.
 */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcelable;

public interface TurnBasedMatch extends Parcelable {
}
