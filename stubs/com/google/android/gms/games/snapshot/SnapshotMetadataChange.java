/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * what a commit changes in a saved game's metadata.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {

    public static final class Builder {
        public Builder setDescription(String description) {
            // The description is dropped here. Play Games keeps it in the saved game's metadata.
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
