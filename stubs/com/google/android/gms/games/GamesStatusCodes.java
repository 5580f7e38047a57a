// Stand-in for Google Play Games services (not served by any registry): status codes of snapshot results.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    /** 0, so that Status.isSuccess() holds. */
    public static final int STATUS_OK = 0;
    public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
    public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4001;
    public static final int STATUS_SNAPSHOT_CONFLICT = 4002;

    private GamesStatusCodes() {
    }
}
