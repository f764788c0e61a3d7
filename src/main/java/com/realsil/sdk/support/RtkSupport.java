/*
 * Entry point of the support library: it defines action strings for settings screens, builds a
 * version string, and runs initialization that sets up RtkSettings and registers this library with
 * DependenceManager.
 */
package com.realsil.sdk.support;

import android.content.Context;

import com.realsil.sdk.core.utility.DependenceManager;
import com.realsil.sdk.support.settings.RtkSettings;

import java.util.Locale;

public class RtkSupport {
    /*
     * settings
     * */

    public static final String RTK_ACTION_SETTINGS_DEVELOPER_OPTIONS = "rtk.action.settings.DEVELOPER_OPTIONS";
    /**
     * 搜索过滤
     */
    public static final String RTK_ACTION_SETTINGS_BT_SCAN_FILTER = "rtk.action.settings.BT_SCAN_FILTER";

    public static final String ACTION_LOCAL_DEVICE_INFO = "rtk.action.local.DEVICE_INFO";
    /**
     * 依赖库信息
     */
    public static final String ACTION_LOCAL_DEPENDENCE_INFO = "rtk.action.local.DEPENDENCE_INFO";

    /**
     * 获取版本号
     * e.g. "1.0.10 (203)"
     */
    public static String getVersion() {
        // With the current BuildConfig this yields "1.2.8 (90)".
        return String.format(Locale.US, "%s (%d)",
                BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE);
    }

    public static void init(Context context) {
        // Takes the same path as initialize(context).
        initialize(context, false);
    }

    /**
     * 请在Application.attachBaseContext()初始化libs
     */
    public static void initialize(Context context) {
        initialize(context, false);
    }

    /**
     * 请在Application.attachBaseContext()初始化libs
     */
    public static void initialize(Context context, boolean isCheckExternal) {
        RtkSettings.initialize(context);

        // Describes this library by the group id, artifact id and version name from BuildConfig
        // before registering it.
        DependenceManager.DependenceLib sdk = new DependenceManager.DependenceLib(BuildConfig.GROUP_ID, BuildConfig.ARTIFACT_ID, BuildConfig.VERSION_NAME);

        DependenceManager.getInstance().register(sdk);
    }
}
