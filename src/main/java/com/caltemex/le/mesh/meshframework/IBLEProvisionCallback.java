package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

/**
 * Gets called when devices are found or disappear.
 */
public interface IBLEProvisionCallback {
    /**
     * Gets called when a device is found.
     */
    void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * Counterpart of onDeviceFound, for a device that is no longer seen.
     */
    void onDeviceDisappeared(BluetoothDevice bluetoothDevice);
}
