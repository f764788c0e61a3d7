/*
 * Forwards incoming notification data to the manager, choosing between two relays by a selector
 * fixed at construction.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

public final class DataReceivedAdapter implements DataReceivedCallback {
    public final int kind;
    public final MeshBleManager manager;

    public DataReceivedAdapter(MeshBleManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override
    public final void onDataReceived(BluetoothDevice device, Data data) {
        // Selector 0 is the provisioning path. Every other value, not just 1, goes to the proxy
        // relay.
        final int selector = this.kind;
        switch (selector) {
            case 0:
                MeshBleManager.relayProvisionData(this.manager, device, data);
                return;
            default:
                MeshBleManager.relayProxyData(this.manager, device, data);
                return;
        }
    }
}
