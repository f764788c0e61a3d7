// Stand-in for the Realtek SDK log-file writer (com.realsil.sdk.core.logger.WriteLog): logs the retention setting (no log files: ZLogger writes to logcat).
package com.realsil.sdk.core.logger;

public class WriteLog {
    private static final WriteLog INSTANCE = new WriteLog();

    public static WriteLog getInstance() {
        return INSTANCE;
    }

    /** Days a log file is kept; -1 keeps them all. */
    public void setRetentionDays(int days) {
        ZLogger.d("log retention days: " + days);
    }
}
