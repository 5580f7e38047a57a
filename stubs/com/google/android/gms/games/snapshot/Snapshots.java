// Stand-in for Google Play Games saved games (not served by any registry): the last committed copy of each saved game is kept in memory.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Snapshots {
    /** Committed saved games by name, kept for the whole process, so a rebuilt client sees them. */
    public static final Map<String, Snapshot> saved = new ConcurrentHashMap<String, Snapshot>();

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();

        Snapshot getConflictingSnapshot();

        String getConflictId();
    }

    /** One copy is kept per name, so no open ever meets a conflict. */
    private static PendingResult<OpenSnapshotResult> answer(final int statusCode, final Snapshot snapshot) {
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            @Override
            public Status getStatus() {
                return new Status(statusCode);
            }

            @Override
            public Snapshot getSnapshot() {
                return snapshot;
            }

            @Override
            public Snapshot getConflictingSnapshot() {
                return null;
            }

            @Override
            public String getConflictId() {
                return null;
            }
        });
    }

    /** Opens a copy of the last committed saved game; a new one is empty with progress 0. */
    public synchronized PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name,
            boolean createIfNotFound) {
        Snapshot kept = saved.get(name);
        if (kept == null) {
            if (!createIfNotFound) return answer(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null);
            kept = new Snapshot(new SnapshotMetadata(name, 0, System.currentTimeMillis()), new byte[0]);
            saved.put(name, kept);
        }
        return answer(GamesStatusCodes.STATUS_OK, new Snapshot(kept.getMetadata(), kept.getSnapshotContents().data.clone()));
    }

    /** Keeps the chosen snapshot as it stands and opens it again. */
    public synchronized PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
            Snapshot snapshot) {
        SnapshotMetadata m = snapshot.getMetadata();
        saved.put(m.name, new Snapshot(m, snapshot.getSnapshotContents().data.clone()));
        return open(client, m.name, false);
    }

    public synchronized void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        SnapshotContents contents = snapshot.getSnapshotContents();
        if (contents.closed) return;
        contents.closed = true;
        SnapshotMetadata m = snapshot.getMetadata();
        long progress = change.progressValue != null ? change.progressValue : m.getProgressValue();
        saved.put(m.name, new Snapshot(new SnapshotMetadata(m.name, progress, System.currentTimeMillis()), contents.data));
    }

    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
        snapshot.getSnapshotContents().closed = true;
    }

    public synchronized void delete(GoogleApiClient client, SnapshotMetadata metadata) {
        saved.remove(metadata.name);
    }
}
