// Stand-in for the Realtek SDK logger (com.realsil.sdk.core.logger.ZLogger): writes to android.util.Log.
package com.realsil.sdk.core.logger;

import android.util.Log;

public class ZLogger {
    public static final String TAG = "ZLogger";

    /** Lowest android.util.Log priority that is written. */
    public static int GLOBAL_LOG_LEVEL = Log.VERBOSE;

    private static void log(int priority, String msg) {
        if (priority >= GLOBAL_LOG_LEVEL) {
            Log.println(priority, TAG, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void v(boolean enabled, String msg) {
        if (enabled) {
            log(Log.VERBOSE, msg);
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void w(String msg) {
        log(Log.WARN, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }
}
