// Stand-in for the Realtek SDK scanner callback (com.realsil.sdk.core.bluetooth.scanner.ScannerCallback).
package com.realsil.sdk.core.bluetooth.scanner;

public class ScannerCallback {
    /** A device passed the filters of a running scan. */
    public void onNewDevice(ExtendedBluetoothDevice device) {
    }

    /** {@link ScannerPresenter#STATE_SCANNING} or {@link ScannerPresenter#STATE_IDLE}. */
    public void onScanStateChanged(int state) {
    }

    /** The set of paired devices changed: reload them. */
    public void onAutoScanTrigger() {
    }
}
