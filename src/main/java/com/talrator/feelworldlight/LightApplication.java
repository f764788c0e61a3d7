/*
 * Application subclass whose onCreate adds nothing beyond BaseApplication's onCreate.
 */
package com.talrator.feelworldlight;

import com.talrator.common.base.BaseApplication;

public class LightApplication extends BaseApplication {

    @Override
    public final void onCreate() {
        super.onCreate();
    }
}
