/*
 * Application base class that tracks whether any activity is started, logs a device report and
 * installs a process-wide uncaught-exception handler. The lifecycle callback counts started
 * activities and sets the static foreground flag. It calls onEnterFrontground or onEnterBankground
 * only on a real transition, so subclasses can override those two hooks. The static appContext and
 * foreground fields are set here and read through static getters from anywhere in the process, so
 * they hold meaningful values only after onCreate has run.
 */
package com.realsil.sdk.support;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DialogUtils;
import com.realsil.sdk.support.utilities.RootHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RealtekApplication extends Application {
    /**
     * Assigned in onCreate and null until then.
     */
    public static Context appContext;

    /**
     * 标记当前app处于前台还是后台
     */
    public static boolean foreground = false;
    /**
     * Count of activities currently between onStart and onStop; the foreground flag follows
     * whether it is above zero.
     */
    public int activityCount = 0;
    public ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Opening a second activity before the first stops takes the count from 1 to 2; the
            // flag is already true, so onEnterFrontground is not called again.
            activityCount++;
            if (activityCount > 0) {
                //app处于前台
                if (!isInForeground()) {
                    onEnterFrontground();
                }
                setForeground(true);
            } else {
                if (isInForeground()) {
                    onEnterBankground();
                }
                setForeground(false);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When the last started activity stops, the count drops to 0, so the else branch calls
            // onEnterBankground once and then clears the flag.
            activityCount--;
            if (activityCount > 0) {
                //app处于前台
                if (!isInForeground()) {
                    onEnterFrontground();
                }
                setForeground(true);
            } else {
                if (isInForeground()) {
                    onEnterBankground();
                }
                setForeground(false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();
        // Setup handler for uncaught exceptions.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            handleUncaughtException(t, e);
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            } else {
                // With no earlier handler to end the process, it is killed directly so it does not
                // keep running after an uncaught exception.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        ZLogger.d(buildDeviceReport());
        // Registering here makes foreground tracking cover every activity started after the
        // application is created.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    public void onEnterFrontground() {
        ZLogger.d("onEnterFrontground");

    }

    public void onEnterBankground() {
        ZLogger.d("onEnterBankground");
    }

    public void onLowMemory() {
        ZLogger.v("onLowMemory");
        super.onLowMemory();
    }

    public void onTerminate() {
        super.onTerminate();
        ZLogger.d("onTerminate");
        if (lifecycleCallbacks != null) {
            unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void onTrimMemory(int level) {
        ZLogger.d("onTrimMemory, level=" + level);
        super.onTrimMemory(level);
    }

    /**
     * Runs on the crashing thread before the chained handler; the toast is skipped when the
     * exception message is null or empty.
     */
    private void handleUncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        ZLogger.e("UncaughtException: " + e.toString());
        ZLogger.d(buildDeviceReport());

        if (!TextUtils.isEmpty(e.getMessage())) {
            DialogUtils.getInstance().showToast(e.getMessage());
        }
    }

    /**
     * Get the name of a process ID.
     *
     * @param context Appliction context
     * @param pid     process ID
     * @return Process name
     */
    public static String getProcessName(Context context, int pid) {
        // Looks the pid up in the running-app list and returns null when the service is
        // unavailable, the list is null or no entry has that pid.
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = (manager != null ? manager
                .getRunningAppProcesses() : null);
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    //获取系统及设备信息
    public final String buildDeviceReport() {
        StringBuilder sb = new StringBuilder();
        // Locale.US keeps the %d formatting of SDK_INT independent of the device locale.
        sb.append(String.format(Locale.US,
                "SDK_INT: %d\n" +
                        "Device name: %s\n" +
                        "Android Version:%s\n" +
                        "Manufacture: %s\n" +
                        "Model: %s ",
                Build.VERSION.SDK_INT,
                Build.DEVICE,
                Build.VERSION.RELEASE,
                Build.MANUFACTURER,
                Build.MODEL
        ));
        sb.append(new StringBuilder("\nsupportedABIS: ").append(Arrays.toString(Build.SUPPORTED_ABIS)).toString());

        //检测手机是否已经root
        sb.append(new StringBuilder("\nisRooted:").append(RootHelper.isRooted()).toString());

        // WebView.getCurrentWebViewPackage exists from API 26, so older devices omit the WebView
        // line, as does a null package.
        if (Build.VERSION.SDK_INT >= 26) {
            PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
            if (webViewPackage != null) {
                sb.append(new StringBuilder("\nWebView version: ").append(webViewPackage.versionName).toString());
            }
        }
        return sb.toString();
    }

    /**
     * 设置当前标记
     */
    public static boolean setForeground(boolean foreground) {
        // Returns the value it was given, not the previous one.
        RealtekApplication.foreground = foreground;
        return foreground;
    }

    /**
     * 判断app是否处于前台
     */
    public static boolean isInForeground() {
        return foreground;
    }

    /**
     * 获取全局上下文
     */
    public static Context getRealtekApplicationContext() {
        return appContext;
    }

    /**
     * Returns the same value as isInForeground.
     */
    public static boolean isForeground() {
        return foreground;
    }
}
