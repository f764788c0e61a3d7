// Stand-in for the Realtek SDK Bluetooth helpers (com.realsil.sdk.core.bluetooth.BluetoothHelper): BluetoothAdapter and PackageManager.
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class BluetoothHelper {
    /** What BluetoothAdapter.getAddress() answers apps that may not read the real address. */
    private static final String HIDDEN_ADDRESS = "02:00:00:00:00:00";

    public static String parseDeviceType(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "CLASSIC";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "LE";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "DUAL";
            default:
                return "UNKNOWN";
        }
    }

    public static String getBluetoothAddress(Context context, BluetoothAdapter adapter) {
        String address = null;
        try {
            address = adapter != null ? adapter.getAddress() : null;
        } catch (SecurityException e) {
            // BLUETOOTH_CONNECT not granted
        }
        if (address == null || HIDDEN_ADDRESS.equals(address)) {
            String secure = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            if (secure != null) {
                address = secure;
            }
        }
        return address;
    }

    public static boolean isBleSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}
