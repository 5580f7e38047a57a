// Stand-in for the Kuaiyouxi gamepad shell SDK (not served by any registry): the two start-up hooks MyApplication calls, doing nothing.
package com.kuaiyouxi.gamepad.sdk.shell;

import android.app.Application;
import android.content.Context;

public class ShellGlobal {
    public static void gameAttachBaseContext(Context base, Application app) {
    }

    public static void gameOnCreate(Application app) {
    }
}
