// Stand-in for the Realtek SDK logger sessions (com.realsil.sdk.logger.Logger): sessions are named logcat tags written with android.util.Log.
package com.realsil.sdk.logger;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    /** A session for one device, named logcat://profileTitle/key/name. */
    public static ILogSession newSession(Context context, String profileTitle, String key, String name) {
        Uri uri = new Uri.Builder().scheme("logcat").authority(profileTitle)
                .appendPath(key != null ? key : "").appendPath(name != null ? name : "").build();
        Log.i(TAG, "new session " + uri);
        return new LocalLogSession(uri);
    }

    /** The session named by uri (one from getSessionUri), or null. */
    public static ILogSession openSession(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        Log.i(TAG, "open session " + uri);
        return new LocalLogSession(uri);
    }
}
