/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * an opened saved game, with its contents and metadata.
 */
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Unlike Play Games services, where Snapshot is an interface with separate SnapshotContents and
 * SnapshotMetadata types, this stub is a final class holding both as nested classes.
 */
public final class Snapshot {

    final String mName;
    private final Contents mContents = new Contents();
    private final Metadata mMetadata = new Metadata();

    Snapshot(String name, byte[] data, long lastModifiedTimestamp) {
        mName = name;
        mContents.mData = data;
        mMetadata.mLastModifiedTimestamp = lastModifiedTimestamp;
    }

    Snapshot copy() {
        return new Snapshot(mName, mContents.mData.clone(), mMetadata.mLastModifiedTimestamp);
    }

    void commit(long timestamp) {
        mMetadata.mLastModifiedTimestamp = timestamp;
        mContents.mClosed = true;
    }

    public Contents getSnapshotContents() {
        return mContents;
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    public static final class Contents {
        private byte[] mData;
        private boolean mClosed = false;

        public boolean writeBytes(byte[] content) {
            if (mClosed) return false;
            mData = content.clone();
            return true;
        }

        public byte[] readFully() throws IOException {
            if (mClosed) throw new IOException("The snapshot's contents are closed");
            return mData.clone();
        }
    }

    public static final class Metadata {
        private long mLastModifiedTimestamp;

        public long getLastModifiedTimestamp() {
            return mLastModifiedTimestamp;
        }
    }
}
