/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * what a commit changes in a saved game's metadata.
 */
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {

    private final String mDescription;

    private SnapshotMetadataChange(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }

    public static final class Builder {
        private String mDescription;

        public Builder setDescription(String description) {
            mDescription = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(mDescription);
        }
    }
}
