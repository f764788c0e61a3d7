/*
 * Application subclass whose only added work is passing itself to Utils.init in onCreate, after
 * the superclass setup; attachBaseContext only calls the superclass.
 */
package com.talrator.common.base;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;

public class BaseApplication extends Application {

    public BaseApplication() {
        new ArrayList<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
