/*
 * Relays the outcome of one bearer request to the GATT callback: a single instance serves as both
 * the success and the failure listener, so one object can be attached to both ends of the same
 * request.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.FailCallback;
import no.nordicsemi.android.ble.callback.SuccessCallback;

public final class BearerRequestCallbacks implements FailCallback, SuccessCallback {
    public final MeshBleManager.MeshGattCallback handler;

    public BearerRequestCallbacks(MeshBleManager.MeshGattCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void onRequestCompleted(BluetoothDevice device) {
        // Success is forwarded with only the device.
        MeshBleManager.MeshGattCallback.relayProvisionTargetInitialized(this.handler, device);
    }

    @Override
    public final void onRequestFailed(BluetoothDevice device, int status) {
        // Failure also passes on the status code that the library reported.
        MeshBleManager.MeshGattCallback.relayProxyMtuNotSupported(this.handler, device, status);
    }
}
