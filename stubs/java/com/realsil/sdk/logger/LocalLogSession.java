// Stand-in for the Realtek SDK local log session (com.realsil.sdk.logger.LocalLogSession): a session named under the caller's authority.
package com.realsil.sdk.logger;

import android.content.Context;
import android.net.Uri;

public class LocalLogSession implements ILogSession {
    private final Uri sessionUri;

    LocalLogSession(Uri sessionUri) {
        this.sessionUri = sessionUri;
    }

    /** null when no authority is given */
    public static LocalLogSession newSession(Context context, Uri authority, String key, String name) {
        if (authority == null) {
            return null;
        }
        return new LocalLogSession(authority.buildUpon()
                .appendPath(key != null ? key : "").appendPath(name != null ? name : "").build());
    }

    @Override
    public Uri getSessionUri() {
        return sessionUri;
    }
}
