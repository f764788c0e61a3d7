package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.BleManagerCallbacks;

/**
 * Adds the provisioning and proxy data events and the link status reports to BleManagerCallbacks.
 */
interface MeshBleManagerCallbacks extends BleManagerCallbacks {

    void onProvisionDataReceived(BluetoothDevice device, byte[] data);

    void sendProxyPacket(BluetoothDevice device, byte[] data);

    void onConnectionStatus(BluetoothDevice device, int status);

    void onDeviceStatus(BluetoothDevice device, int status);
}
