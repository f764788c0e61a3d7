// Stand-in for the Realtek SDK Bluetooth manager (com.realsil.sdk.core.bluetooth.RtkBluetoothManager): unbonds through BluetoothDevice.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.Set;

public class RtkBluetoothManager {
    private static final RtkBluetoothManager INSTANCE = new RtkBluetoothManager();

    public static RtkBluetoothManager getInstance() {
        return INSTANCE;
    }

    /** Removes the bond of every paired device; BluetoothDevice.removeBond is not public API, so it is called by name. */
    public void unBondAllDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded == null) {
                return;
            }
            for (BluetoothDevice device : bonded) {
                boolean removed = (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
                ZLogger.d("removeBond " + device.getAddress() + ": " + removed);
            }
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
    }
}
