// Stand-in for Google Play Games saved games (not served by any registry): the bytes of an open saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    byte[] data;
    boolean closed;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    /** Replaces the contents; false once the snapshot was committed or discarded. */
    public boolean writeBytes(byte[] content) {
        if (closed) return false;
        data = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        if (closed) throw new IOException("Snapshot already closed");
        return data.clone();
    }
}
