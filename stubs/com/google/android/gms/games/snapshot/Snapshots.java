/*
 * Stand-in for Google Play Games services (a sign-in service and game server, not rebuilt here):
 * saved games, kept in memory by name with their bytes and commit time. Only one copy of each is
 * kept, so no conflict arises. A client that is not connected is refused.
 */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {

    private final Map<String, Snapshot> mSaved = new ConcurrentHashMap<>();

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        if (!client.isConnected()) {
            return opened(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
        }
        Snapshot saved = mSaved.get(name);
        if (saved == null && !createIfNotFound) {
            return opened(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
        }
        Snapshot snapshot = saved == null ? new Snapshot(name, new byte[0], 0) : saved.copy();
        return opened(GamesStatusCodes.STATUS_OK, snapshot);
    }

    private static PendingResult<OpenSnapshotResult> opened(int statusCode, Snapshot snapshot) {
        return new PendingResult<>(new OpenSnapshotResult(new Status(statusCode), snapshot));
    }

    /** Saves the snapshot with the time of this commit and closes its contents. */
    public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        // Unlike Play Games, this does not check that the client is connected, ignores the
        // metadata change, and returns nothing instead of a pending commit result.
        snapshot.commit(System.currentTimeMillis());
        mSaved.put(snapshot.mName, snapshot.copy());
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        mSaved.put(snapshot.mName, snapshot.copy());
        return open(client, snapshot.mName, false);
    }

    public static final class OpenSnapshotResult {
        private final Status mStatus;
        private final Snapshot mSnapshot;

        OpenSnapshotResult(Status status, Snapshot snapshot) {
            mStatus = status;
            mSnapshot = snapshot;
        }

        public Status getStatus() {
            return mStatus;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return null;
        }

        public String getConflictId() {
            return null;
        }
    }
}
