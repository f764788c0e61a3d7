/*
 * Wraps one private SharedPreferences file behind typed getters, with a single process-wide
 * instance that each initialize call replaces and that getInstance returns. Switch keys are read
 * as booleans. Text and list keys are stored as strings, so the numeric getters parse them and
 * fall back to a default when the value is absent, blank or not an integer. Getters read the file
 * on every call, so edits made through the preference pages show up on the next read.
 */
package com.realsil.sdk.support.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * The support module's settings, kept in the "rtk_preference" file that the preference pages
 * (pref_bt_scanner, pref_development) edit. RtkSupport.initialize creates the instance.
 */
public class RtkSettings {
    public static final String PREF_NAME = "rtk_preference";

    public static final String KEY_BT_SCAN_FILTER_NAME = "rtk_edittext_bt_scan_filter_name";
    public static final String KEY_BT_SCAN_FILTER_ADDRESS = "rtk_edittext_bt_scan_filter_address";
    public static final String KEY_BT_SCAN_FILTER_UUID = "rtk_edittext_bt_scan_filter_uuid";
    public static final String KEY_BT_SCAN_FILTER_RSSI = "rtk_edittext_bt_scan_filter_rssi";
    public static final String KEY_BT_SCAN_FILTER_CONNECTABLE = "rtk_switch_bt_scan_filter_connectable";
    public static final String KEY_BT_SCAN_FILTER_NAME_NULLABLE = "rtk_switch_bt_scan_filter_name_nullable";
    public static final String KEY_BT_SCAN_FILTER_HOGP = "rtk_switch_bt_scan_filter_hogp";
    public static final String KEY_BT_SCAN_MECHANISM = "rtk_list_bt_scan_mechanism";
    public static final String KEY_DEBUG = "rtk_switch_debug";
    public static final String KEY_DEBUG_LOG_LEVEL = "rtk_debug_log_level";
    public static final String KEY_DUMP_HCI = "rtk_switch_dump_hci";

    /**
     * Volatile so that a thread calling getInstance sees the instance assigned by initialize on
     * another thread.
     */
    private static volatile RtkSettings instance;

    private final SharedPreferences preferences;

    private RtkSettings(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // The application context is kept, so an activity passed in is not held by the static
        // field.
        instance = new RtkSettings(context.getApplicationContext());
    }

    /**
     * Null until initialize has run.
     */
    public static RtkSettings getInstance() {
        return instance;
    }

    public boolean isConnectable() {
        return preferences.getBoolean(KEY_BT_SCAN_FILTER_CONNECTABLE, false);
    }

    public boolean isNameNullable() {
        // Defaults to true, unlike the other switches here.
        return preferences.getBoolean(KEY_BT_SCAN_FILTER_NAME_NULLABLE, true);
    }

    public boolean isHogpServiceEnabled() {
        return preferences.getBoolean(KEY_BT_SCAN_FILTER_HOGP, false);
    }

    public boolean isDebugEnabled() {
        return preferences.getBoolean(KEY_DEBUG, false);
    }

    public boolean isDumpHciEnabled() {
        return preferences.getBoolean(KEY_DUMP_HCI, false);
    }

    public String getNameFilter() {
        return preferences.getString(KEY_BT_SCAN_FILTER_NAME, null);
    }

    public String getAddressFilter() {
        return preferences.getString(KEY_BT_SCAN_FILTER_ADDRESS, null);
    }

    /**
     * Null when no UUID is set.
     */
    public String getUuidFilter() {
        String uuid = preferences.getString(KEY_BT_SCAN_FILTER_UUID, null);
        // An empty string left by a cleared edit box also maps to null, so callers only need a
        // null check.
        return TextUtils.isEmpty(uuid) ? null : uuid;
    }

    /**
     * Weakest rssi (dBm) kept; -1000 keeps all.
     */
    public int getRssiFilter() {
        return parseInt(preferences.getString(KEY_BT_SCAN_FILTER_RSSI, null), -1000);
    }

    /**
     * Scan mode: 0 dual, 17/18 GATT, 32/33 SPP.
     */
    public int getBtScanMechanism() {
        return parseInt(preferences.getString(KEY_BT_SCAN_MECHANISM, null), 0);
    }

    /**
     * An android.util.Log priority, stored as text by the list preference.
     */
    public int getDebugLevel() {
        return parseInt(preferences.getString(KEY_DEBUG_LOG_LEVEL, null), Log.VERBOSE);
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            // Surrounding spaces are trimmed before parsing, so " -70 " gives -70, while "abc" or
            // a number beyond int range lands in the catch and gives the default.
            return TextUtils.isEmpty(value) ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
