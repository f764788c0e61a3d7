package com.realsil.sdk.support.scanner;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.logger.ZLogger;

/**
 * Scanner callback for ScannerActivity. Callbacks may arrive off the UI thread, so every view
 * update is posted with runOnUiThread. Nothing is updated once a device has been selected.
 */
public class ScannerActivity$3 extends ScannerCallback {
    final ScannerActivity activity;

    public ScannerActivity$3(ScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoScanTrigger() {
        super.onAutoScanTrigger();
        if (!ScannerActivity.isDeviceSelected(activity)) {
            this.activity.runOnUiThread(() -> loadPairedDevices());
        }
    }

    @Override
    public void onNewDevice(ExtendedBluetoothDevice device) {
        super.onNewDevice(device);
        if (!ScannerActivity.isDeviceSelected(activity)) {
            // Results arriving after the scan stopped are dropped.
            if (ScannerActivity.getPresenter(activity) != null && ScannerActivity.getPresenter(activity).isScanning()) {
                ZLogger.v(true, "add" + device.toString());
                this.activity.runOnUiThread(() -> addDevice(device));
            }
        }
    }

    @Override
    public void onScanStateChanged(int newState) {
        super.onScanStateChanged(newState);
        if (!ScannerActivity.isDeviceSelected(activity)) {
            this.activity.runOnUiThread(() -> refreshOptionsAndAdapter());
        }
    }

    private void addDevice(ExtendedBluetoothDevice device) {
        ScannerActivity.getDeviceAdapter(activity).appendEntity(device);
    }

    /**
     * Replaces the shown list with the paired devices.
     */
    private void loadPairedDevices() {
        ScannerActivity.getDeviceAdapter(activity).setEntityList(ScannerActivity.getPresenter(activity).getPairedDevices());
    }

    private void refreshOptionsAndAdapter() {
        this.activity.invalidateOptionsMenu();
        ScannerActivity.getDeviceAdapter(activity).notifyDataSetChanged();
    }
}
