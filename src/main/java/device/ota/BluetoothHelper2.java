/*
 * Lazily caches the default Bluetooth adapter in a static field and offers two operations on it:
 * enable asks the adapter to switch on, and isEnabled reports its state. Both methods fetch the
 * adapter on first use.
 */
package device.ota;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class BluetoothHelper2 {
    public static BluetoothAdapter adapter;

    public static boolean enable(Context context) {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        // Without the BLUETOOTH_CONNECT permission, enable returns false before touching the
        // adapter.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // getDefaultAdapter gives null on hardware without Bluetooth.
        if (adapter == null) {
            return false;
        }

        adapter.enable();
        // True only means the enable request was issued; the result of adapter.enable() is not
        // checked.
        return true;
    }

    public static boolean isEnabled() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        return adapter != null && adapter.isEnabled();
    }
}
