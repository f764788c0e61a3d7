/*
 * Developer settings screen backed by the preferences file "rtk_preference", covering debug
 * logging, log level, automatic log clearing and HCI dump capture. A SharedPreferences listener,
 * registered between onStart and onStop, copies changed values into the logging globals and
 * enables or disables dependent preferences. Clicks on the log auto-clear and HCI dump switches
 * are handled in onPreferenceTreeClick. That handler sets the log retention days or starts the
 * external assistant's dump service, and sends the user to its download page when that app is
 * missing. Companion exposes the tag, assistant package, service name and download address held in
 * static fields set by the static initializer.
 */
package com.realsil.sdk.support.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.logger.WriteLog;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.utilities.IntentUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DevelopmentPreferenceFragment extends BasePreferenceFragment {

    /**
     * Accessor object for the static fields plus the factory; its getters read the fields on each
     * call.
     */
    public static final Companion Companion;
    public static String logTag;
    public static String devAssistantPackage;
    public static String devAssistantUrl;
    public static String devAssistantService;

    /**
     * Reacts to saved changes rather than clicks, and reads the new values back through
     * RtkSettings instead of from the preferences argument.
     */
    public final SharedPreferences.OnSharedPreferenceChangeListener
            preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public final void onSharedPreferenceChanged(
                final SharedPreferences preferences,
                final String key) {

            if (Intrinsics.areEqual("rtk_switch_debug", key)) {
                // Turning debug on or off also enables or disables the level and auto-clear
                // preferences, so those can only be edited while debug is on.
                final boolean isEnable = RtkSettings.getInstance().isDebugEnabled();
                RtkCore.DEBUG = isEnable;
                Preference preference = findPreference("rtk_debug_log_level");
                if (preference != null) {
                    preference.setEnabled(isEnable);
                } else {
                    ZLogger.v("not find : rtk_debug_log_level");
                }
                Preference logAutoClearPreference = findPreference("rtk_switch_log_auto_clear");
                if (logAutoClearPreference != null) {
                    logAutoClearPreference.setEnabled(RtkSettings.getInstance().isDebugEnabled());
                } else {
                    ZLogger.v("not find : rtk_switch_log_auto_clear");
                }
            } else if (Intrinsics.areEqual("rtk_debug_log_level", key)) {
                // Copies the saved level into the logger's global level so it applies to later log
                // calls.
                ZLogger.GLOBAL_LOG_LEVEL = RtkSettings.getInstance().getDebugLevel();
            } else if (Intrinsics.areEqual("rtk_switch_dump_hci", key)) {
                Preference switchPreference = findPreference("rtk_switch_dump_hci");
                if (switchPreference != null) {
                    if (RtkSettings.getInstance().isDumpHciEnabled()) {
                    }
                } else {
                    ZLogger.v("not find : rtk_debug_log_level");
                }
            }
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        if (getPreferenceManager() != null) {
            // Must come before addPreferencesFromResource so the inflated preferences bind to the
            // "rtk_preference" file instead of the default one.
            getPreferenceManager().setSharedPreferencesName("rtk_preference");
        }
        addPreferencesFromResource(R.xml.pref_development);

        Preference levelPreference = findPreference("rtk_debug_log_level");
        if (levelPreference != null) {
            // Initial enabled state mirrors the debug setting; preferenceListener keeps it in step
            // afterwards.
            levelPreference.setEnabled(RtkSettings.getInstance().isDebugEnabled());
        } else {
            ZLogger.v("not find : rtk_debug_log_level");
        }
        Preference hciDumpPreference = findPreference("rtk_switch_dump_hci");
        if (hciDumpPreference != null) {
            // HCI dump can be changed when the assistant app is installed, or when the dump
            // setting is already on.
            boolean isEnable = IntentUtils.isAppInstalled(getContext(), devAssistantPackage);
            if (!isEnable) {
                isEnable = RtkSettings.getInstance().isDumpHciEnabled();
            }
            hciDumpPreference.setEnabled(isEnable);
        } else {
            ZLogger.v("not find : rtk_switch_dump_hci");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so changes saved while the screen is stopped are not
        // acted on; onStop removes the same instance.
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        // The switch has already toggled when this runs, so isChecked reflects the new state.
        if (Intrinsics.areEqual("rtk_switch_log_auto_clear", preference.getKey())) {
            SwitchPreference switchPreference = (SwitchPreference) findPreference("rtk_switch_log_auto_clear");
            if (switchPreference != null) {
                if (WriteLog.getInstance() != null) {
                    if (switchPreference.isChecked()) {
                        // Checked keeps logs for 7 days and unchecked passes -1 to
                        // setRetentionDays; both need a WriteLog instance, and without one the
                        // click changes nothing here.
                        WriteLog.getInstance().setRetentionDays(7);
                    } else {
                        WriteLog.getInstance().setRetentionDays(-1);
                    }
                }
            }
        } else if (Intrinsics.areEqual("rtk_switch_dump_hci", preference.getKey())) {
            SwitchPreference switchPreference = (SwitchPreference) findPreference("rtk_switch_dump_hci");
            if (switchPreference != null) {
                if (WriteLog.getInstance() != null) {
                    // Only switching the dump on needs the assistant; switching it off falls
                    // through to the default handling.
                    if (switchPreference.isChecked()) {
                        if (IntentUtils.isAppInstalled(getContext(), devAssistantPackage)) {
                            go2Service();
                            return super.onPreferenceTreeClick(preference);
                        } else {
                            // Without the assistant app the user is told and sent to its download
                            // page, and false is returned instead of the superclass result.
                            showShortToast("You need to install DevAssistant App first");
                            go2Market(devAssistantUrl);
                            return false;
                        }
                    }
                }
            }
        }
        return super.onPreferenceTreeClick(preference);
    }

    /**
     * Opens the given address with ACTION_VIEW; any failure, such as no app able to handle the
     * intent, is caught and only printed.
     */
    public final void go2Market(String uriString) {
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        try {
            Uri uri = Uri.parse(uriString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the assistant's dump service through an explicit package-and-class intent, unless it
     * is reported as already running; exceptions from startService are caught and printed.
     */
    public final void go2Service() {
        Context context = getContext();
        if (IntentUtils.isServiceRunning2(context, devAssistantService)) {
            ZLogger.v(devAssistantService + " is alredy running");
            return;
        }
        ZLogger.d("start DumpHci Service");

        try {
            Intent service = new Intent();
            ComponentName componentName = new ComponentName(devAssistantPackage, devAssistantService);
            service.setComponent(componentName);
            if (getContext() != null) {
                Context serviceContext = getContext();
                if (serviceContext != null) {
                    serviceContext.startService(service);
                }
            } else {
                ZLogger.v("invalid context");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cache of views looked up by id, filled by the lookup method below and emptied when the view
     * is destroyed.
     */
    public HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Looks a view up by id and stores the result; a null result is stored too but retried on the
     * next call, since a null from the cache counts as absent, and with no fragment view it
     * returns null without caching.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(i);
        if (view == null) {
            View fragmentView = this.getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(i);
            this._$_findViewCache.put(i, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied here so views from the destroyed hierarchy are not returned after the view is
        // recreated.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public final String getTAG() {
            return DevelopmentPreferenceFragment.logTag;
        }

        /**
         * Creates the fragment with an empty argument bundle.
         */
        public final DevelopmentPreferenceFragment newInstance() {
            DevelopmentPreferenceFragment preferenceFragment = new DevelopmentPreferenceFragment();
            preferenceFragment.setArguments(new Bundle());
            return preferenceFragment;
        }

        public final String getURL_DEV_ASSISTANT() {
            return DevelopmentPreferenceFragment.devAssistantUrl;
        }

        public final String getPACKAGENAME_DEV_ASSISTANT() {
            return DevelopmentPreferenceFragment.devAssistantPackage;
        }

        public final String getDEV_ASSISTANT_SERVICE_NAME() {
            return DevelopmentPreferenceFragment.devAssistantService;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // Companion is created first; the string fields are assigned right after, within the same
        // initializer, before any outside caller can reach them.
        Companion = new Companion((DefaultConstructorMarker) null);
        logTag = "DevelopmentPreferenceFragment";
        devAssistantPackage = "com.realsil.devassistant";
        devAssistantUrl = "https://www.pgyer.com/devassistant_a";
        devAssistantService = "com.realsil.devassistant.hcidump.HciDumpService";
    }
}
