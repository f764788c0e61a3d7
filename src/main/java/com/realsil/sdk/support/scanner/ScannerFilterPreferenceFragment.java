/*
 * Shows the scanner filter settings from an XML resource, stored in the "rtk_preference" shared
 * preferences file, and creates a SummaryListener for each of the name, address and UUID filter
 * keys.
 */
package com.realsil.sdk.support.scanner;

import android.os.Bundle;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.settings.BasePreferenceFragment;

public class ScannerFilterPreferenceFragment extends BasePreferenceFragment {
    public static final String TAG = "ScannerFilterPreferenceFragment";

    public static ScannerFilterPreferenceFragment newInstance() {
        ScannerFilterPreferenceFragment fragment = new ScannerFilterPreferenceFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The file name is set before the resource is inflated so the preferences read and write
        // that file.
        getPreferenceManager().setSharedPreferencesName("rtk_preference");
        addPreferencesFromResource(R.xml.pref_bt_scanner);

        new SummaryListener("rtk_edittext_bt_scan_filter_name");
        new SummaryListener("rtk_edittext_bt_scan_filter_address");
        new SummaryListener("rtk_edittext_bt_scan_filter_uuid");
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
