// Stand-in for the Realtek SDK log session (com.realsil.sdk.logger.ILogSession).
package com.realsil.sdk.logger;

import android.net.Uri;

public interface ILogSession {
    /** Names the session, so that it can be reopened with Logger.openSession. */
    Uri getSessionUri();
}
