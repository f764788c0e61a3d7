/*
 * Drives the device scanner screen under Robolectric with a shadowed Bluetooth adapter on which
 * paired devices and LE scan results are set up before launch. Each advertisement is built as raw
 * advertising bytes and added to the shadow LE scanner, and the activity is read back through its
 * RecyclerView adapter after the main looper is drained. One test checks the paired and found
 * sections and the result returned for a tapped row. The other writes scan filter preferences
 * while the activity is paused, delivers the settings screen's result, and checks which
 * advertisements are still listed.
 */
package com.realsil.sdk.support.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.RtkSupport;
import com.realsil.sdk.support.settings.RtkSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    /**
     * The 16-bit service 0xFFF0 placed on the Bluetooth base UUID, in the full form the UUID
     * filter preference holds.
     */
    private static final String SERVICE = "0000fff0-0000-1000-8000-00805f9b34fb";

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        app = RuntimeEnvironment.getApplication();
        // The scan and connect permissions are granted before the adapter is fetched and enabled,
        // so the scanner starts without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    /** An advertisement heard by the LE scanner: a name, maybe service 0xFFF0, maybe connectable. */
    private BluetoothDevice advertise(String address, String name, boolean service, boolean connectable) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        // An AD structure's length byte counts its type byte plus its data; for "Spot" the 4 name
        // bytes give 5. Type 0x09 is the Complete Local Name.
        ad.write(n.length + 1);
        ad.write(0x09);
        ad.write(n, 0, n.length);
        if (service) {
            // Length 3, type 0x03 (complete list of 16-bit service UUIDs), then 0xFFF0 in
            // little-endian byte order.
            ad.write(new byte[]{3, 0x03, (byte) 0xF0, (byte) 0xFF}, 0, 4);
        }
        // Event type 0x11 is the legacy bit 0x10 with the connectable bit 0x01; 0x10 alone is
        // non-connectable. The other values are the 1M primary PHY, no secondary PHY, no SID
        // (0xFF), no TX power (127) and RSSI -50.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, connectable ? 0x11 : 0x10,
                1, 0, 0xFF, 127, -50, 0, ScanRecord.parseFromBytes(ad.toByteArray()), 0));
        return device;
    }

    private static ScannerDeviceAdapter list(Activity activity) {
        // Pending main-looper work runs first, so scan results and list changes have reached the
        // adapter before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ScannerDeviceAdapter) ((RecyclerView) activity.findViewById(R.id.devices_list)).getAdapter();
    }

    @Test
    public void listsPairedAndFoundDevicesAndReturnsThePickedOne() {
        BluetoothDevice lamp = adapter.getRemoteDevice("11:22:33:44:55:66");
        shadowOf(lamp).setName("Desk lamp");
        shadowOf(lamp).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(lamp));
        advertise("AA:BB:CC:DD:EE:01", "Spot", true, true);

        ScannerActivity activity = Robolectric.buildActivity(ScannerActivity.class).setup().get();

        // paired header, the lamp, available header, the spot
        assertEquals(4, list(activity).getItemCount());
        RecyclerView rows = activity.findViewById(R.id.devices_list);
        // Adapter position 1 is the first row under the paired header, here the bonded lamp.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        assertEquals("Desk lamp", ((TextView) row.itemView.findViewById(R.id.textview_name)).getText().toString());
        row.itemView.performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Tapping a row must end the screen with RESULT_OK and the tapped BluetoothDevice in the
        // result intent.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(lamp, shadow.getResultIntent().getParcelableExtra(ScannerActivity.EXTRA_KEY_DEVICE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scanFilterSettingsChangeWhatIsListed() {
        RtkSupport.initialize(app);
        BluetoothDevice kept = advertise("AA:BB:CC:DD:EE:01", "Lamp A", true, true);
        advertise("AA:BB:CC:DD:EE:02", "Lamp B", true, false);
        advertise("AA:BB:CC:DD:EE:03", "Spot", true, true);
        advertise("AA:BB:CC:DD:EE:04", "Lamp C", false, true);
        Intent intent = new Intent(app, ScannerActivity.class).putExtra(ScannerActivity.EXTRA_KEY_SCAN_FILTER_ENABLED, true);
        ActivityController<ScannerActivity> controller = Robolectric.buildActivity(ScannerActivity.class, intent).setup();
        ScannerActivity activity = controller.get();
        // The filter extra is on but no filter preferences are stored yet, so all four
        // advertisements are listed under the one available header.
        assertEquals(1 + 4, list(activity).getItemCount());

        shadowOf(activity).clickMenuItem(R.id.menu_scan_filter);
        // The filter menu item starts the settings screen for a result, identified by its action
        // string.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("rtk.action.settings.BT_SCAN_FILTER", settings.getAction());
        // The preferences change while the activity is paused, as when the settings screen is in
        // front; the result is then delivered before resume, the order Android uses on return.
        controller.pause();
        app.getSharedPreferences(RtkSettings.PREF_NAME, 0).edit()
                .putString(RtkSettings.KEY_BT_SCAN_FILTER_NAME, "lamp")
                .putString(RtkSettings.KEY_BT_SCAN_FILTER_UUID, SERVICE)
                .putBoolean(RtkSettings.KEY_BT_SCAN_FILTER_CONNECTABLE, true).commit();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        controller.resume();

        ScannerDeviceAdapter devices = list(activity);
        // Only Lamp A passes: Lamp B is not connectable, Spot fails the "lamp" name filter, and
        // Lamp C does not advertise the service.
        assertEquals(1 + 1, devices.getItemCount());
        assertEquals(kept, devices.availableDevices.get(0).device);
    }
}
