// Stand-in for the Realtek SDK scan result (com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice).
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

public class ExtendedBluetoothDevice {
    /** rssi of a device that was not seen in a scan (a paired one) */
    public static final int NO_RSSI = -1000;

    public BluetoothDevice device;
    public String name;
    public int rssi;
    public boolean isBonded;
    public byte[] scanRecord;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean isBonded, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
        this.scanRecord = scanRecord;
    }

    public int getRssi() {
        return rssi;
    }

    /** Two entries are the same device when their BluetoothDevices (addresses) are equal. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ExtendedBluetoothDevice && device.equals(((ExtendedBluetoothDevice) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        return "{" + device.getAddress() + ", name=" + name + ", rssi=" + rssi + ", bonded=" + isBonded + "}";
    }
}
