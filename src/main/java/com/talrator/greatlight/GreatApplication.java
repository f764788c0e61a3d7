/*
 * Application subclass whose onCreate adds nothing beyond the shared base application's startup.
 */
package com.talrator.greatlight;

import com.talrator.common.base.BaseApplication;

/**
 * Great 应用
 */

public class GreatApplication extends BaseApplication {
    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
