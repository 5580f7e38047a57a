// Stand-in for Google Play services (not served by any registry): a result computed when the call was made.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Returns at once; meant, like the real one, for a background thread. */
    public R await() {
        return result;
    }

    /** The callback runs on the main looper, as the game's callbacks show toasts. */
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
