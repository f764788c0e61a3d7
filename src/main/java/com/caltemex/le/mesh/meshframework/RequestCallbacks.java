/*
 * Serves as both success and failure listener for a manager request and relays each outcome
 * through a static MeshBleManager helper.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public final class RequestCallbacks implements FailCallback, SuccessCallback {
    public final MeshBleManager manager;

    public RequestCallbacks(MeshBleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onRequestCompleted(BluetoothDevice device) {
        // Success passes only the device.
        MeshBleManager.relayTargetInitialized(this.manager, device);
    }

    @Override
    public final void onRequestFailed(BluetoothDevice device, int status) {
        // Failure forwards the library's status code along with the device.
        MeshBleManager.relayMtuNotSupported(this.manager, device, status);
    }
}
