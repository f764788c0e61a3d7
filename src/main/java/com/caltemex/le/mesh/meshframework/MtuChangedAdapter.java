/*
 * Forwards MTU-change events either to the manager or to its GATT callback. An integer kind fixed
 * at construction picks the path, and the target is cast to match it.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.ble.callback.MtuCallback;

public final class MtuChangedAdapter implements MtuCallback {
    public final int kind;
    public final Object target;

    public MtuChangedAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onMtuChanged(BluetoothDevice device, int mtu) {
        final int localVal = this.kind;
        // Kind 0 requires a MeshBleManager target; any other kind requires a MeshGattCallback. A
        // mismatched pair fails with ClassCastException only when the event arrives.
        switch (localVal) {
            case 0:
                MeshBleManager.relayMtuSet((MeshBleManager) this.target, device, mtu);
                return;
            default:
                MeshBleManager.MeshGattCallback.relayProvisionMtuSet((MeshBleManager.MeshGattCallback) this.target, device, mtu);
                return;
        }
    }
}
