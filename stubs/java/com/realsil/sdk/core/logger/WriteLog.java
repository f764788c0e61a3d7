// Stand-in for the Realtek SDK log-file writer (com.realsil.sdk.core.logger.WriteLog): keeps the retention setting.
package com.realsil.sdk.core.logger;

public class WriteLog {
    private static final WriteLog INSTANCE = new WriteLog();

    /** Days a log file is kept; -1 keeps them all. */
    private volatile int retentionDays = -1;

    public static WriteLog getInstance() {
        return INSTANCE;
    }

    public void setRetentionDays(int days) {
        retentionDays = days;
        ZLogger.d("log retention days: " + days);
    }
}
