package com.realsil.sdk.support.scanner;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.support.R;

/**
 * Forwards scanner events to the fragment's adapter and action button.
 */
public class ScannerDialogFragment$2 extends ScannerCallback {
    public final ScannerDialogFragment fragment;

    public ScannerDialogFragment$2(ScannerDialogFragment scannerDialogFragment) {
        this.fragment = scannerDialogFragment;
    }

    private void addDevice(ExtendedBluetoothDevice device) {
        ScannerDialogFragment.getDeviceAdapter(fragment).appendEntity(device);
    }

    @Override
    public void onNewDevice(ExtendedBluetoothDevice device) {
        super.onNewDevice(device);
        // Adapter changes are posted to the UI thread. Results arriving while the fragment has no
        // activity are dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(
                    () -> addDevice(device));
        }
    }

    @Override
    public void onScanStateChanged(int state) {
        super.onScanStateChanged(state);
        // state 2: scanning
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(() -> {
                if (state == 2) {
                    ScannerDialogFragment.getActionButton(fragment).setText(R.string.rtksdk_action_cancel);
                } else {
                    ScannerDialogFragment.getActionButton(fragment).setText(R.string.rtksdk_action_scan);
                }
            });
        }
    }

    public static void forwardDevice(ScannerDialogFragment$2
                                      scannerDialogFragment$2, ExtendedBluetoothDevice device) {
        scannerDialogFragment$2.addDevice(device);
    }
}
