package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

/**
 * Interface definition for receiving callbacks related to mesh device provisioning.
 * Implementations of this interface can handle discovery, connection, provisioning completion,
 * and disconnection events for both normal and unprovisioned mesh devices.
 */
interface ProvisioningListener {

    /** Called when an unprovisioned device has successfully connected to the network. */
    void onUnprovDeviceConnected(BluetoothDevice device);

    /**
     * Called when a mesh device has been successfully provisioned.
     *
     * @param mappedDevice the mapped BLEMeshDevice object containing metadata
     * @param unicast      the unicast address assigned to the device
     * @param deviceKey    the device key used for secure communication
     * @param imageInfo    description of the node image
     * @param compositionData composition data value of the node
     */
    void onProvComplete(BLEMeshDevice mappedDevice, int unicast, byte[] deviceKey, String imageInfo,int compositionData);

    /**
     * Called when a previously discovered provisioning device is no longer available.
     *
     * @param d the BluetoothDevice instance that disappeared
     */
    void onProvDeviceDisappeared(BluetoothDevice d);

    /**
     * Called when a provisioning device is discovered during BLE scan.
     *
     * @param result     the discovered BluetoothDevice
     * @param type       the provisioning bearer types represented as a bitmask
     * @param scanRecord the raw scan record of the device
     */
    void onProvDeviceFound(final BluetoothDevice result, final int type, byte[] scanRecord);

    /**
     * Called when the provisioning connection is disconnected.
     *
     * @param isRemote true if disconnected remotely, false if disconnected locally
     */
    void onProvDisconnected(boolean isRemote);
}
