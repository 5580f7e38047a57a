// Stand-in for Google Play Games saved games (not served by any registry): what is known of a saved game besides its bytes.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    final String name;
    private final long progressValue;
    private final long lastModifiedTimestamp;

    SnapshotMetadata(String name, long progressValue, long lastModifiedTimestamp) {
        this.name = name;
        this.progressValue = progressValue;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public long getProgressValue() {
        return progressValue;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }
}
