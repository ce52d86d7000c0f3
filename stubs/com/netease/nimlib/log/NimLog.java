// Stand-in for the IM SDK's internal log: writes to the platform log.
package com.netease.nimlib.log;

import android.util.Log;

public class NimLog {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
