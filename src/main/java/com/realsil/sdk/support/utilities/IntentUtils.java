/*
 * Two static checks against system services: whether a package is installed, and whether a service
 * class appears among the running services that the ActivityManager reports.
 */
package com.realsil.sdk.support.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class IntentUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; only the lookup's success matters,
            // because a missing package throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a service of this class name is running (on Android 8+ only this app's own services
     * are visible).
     */
    public static boolean isServiceRunning2(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager != null ? manager.getRunningServices(Integer.MAX_VALUE) : null;
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Compares the full class name exactly, so a simple name such as "MyService" never
                // matches.
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
