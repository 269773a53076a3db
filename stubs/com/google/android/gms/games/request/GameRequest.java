/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * a gift or wish sent by another player.
 */
package com.google.android.gms.games.request;

import android.os.Parcelable;

public interface GameRequest extends Parcelable {
}
