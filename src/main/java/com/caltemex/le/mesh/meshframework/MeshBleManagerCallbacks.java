package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Adds OTA progress and state reports, plus raw data sent and received events, to
 * BleManagerCallbacks.
 */
interface MeshBleManagerCallbacks extends BleManagerCallbacks {
    void onOtaProgress(final BluetoothDevice device, final int progress);
    void onOtaState(final BluetoothDevice device, int state);

    void onDataReceived(BluetoothDevice mBluetoothDevice, byte[] data);

    void onDataSent(BluetoothDevice mBluetoothDevice, byte[] data);
}
