package com.caltemex.le.mesh.meshframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import lamps.MeshLamp;

/** Mesh over Bluetooth through the public clients, against simulated mesh lamps. */
@RunWith(RobolectricTestRunner.class)
public class MeshBleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<BluetoothDevice> found = new ArrayList<>();
    private final MeshLamp lamp1 = new MeshLamp("DC:2C:26:00:10:01", "Lamp 1", UUID.fromString("11111111-2222-3333-4444-000000000001"));
    private final MeshLamp lamp2 = new MeshLamp("DC:2C:26:00:10:02", "Lamp 2", UUID.fromString("11111111-2222-3333-4444-000000000002"));
    private BLEMeshNetwork network;
    private List<BLEMeshDevice> provisioned = Collections.emptyList();

    private final BroadcastReceiver broadcasts = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getAction() + " " + intent.getStringExtra(BroadcastAction.EXTRA_PROXY_MAC));
        }
    };

    private final IBLEMeshNetworkCallback networkCallback = new IBLEMeshNetworkCallback() {
        public void onNetworkOpened(int status) { }
        public void onNetworkClosed() { }
        public void onDeviceAddedToGroup(BLEMeshDevice device, BLEMeshGroup group) { events.add("added " + group.getName()); }
        public void onDeviceRemovedFromGroup(BLEMeshDevice device, BLEMeshGroup group) { events.add("removed " + group.getName()); }
        public void onGroupDeleted(BLEMeshGroup group) { }
    };

    private final IBLEProvisionCallback provisionCallback = new IBLEProvisionCallback() {
        public void onDeviceFound(BluetoothDevice device, int rssi, byte[] uuid) {
            if (!found.contains(device)) {
                found.add(device);
            }
        }
        public void onDeviceDisappeared(BluetoothDevice device) { events.add("gone " + device.getAddress()); }
    };

    private final IBleBatchCallback batchCallback = new IBleBatchCallback() {
        public void onBatchConfigurationProgress(int total, String address) { events.add("provisioning " + address); }
        public void onSingleNodeResult(BLEMeshDevice device, boolean success) { events.add(device.getBleAddress() + " " + success); }
        public void onBatchConfigurationComplete(List<BLEMeshDevice> success, List<BLEMeshDevice> failure, BLEMeshDevice last) {
            provisioned = success;
            events.add("done " + success.size() + "/" + failure.size());
        }
    };

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Binds the service as the app does, and opens a new network. */
    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MeshService service = Robolectric.setupService(MeshService.class);
        Intent intent = new Intent(app, MeshService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MeshService.class), service.onBind(intent));
        BLEMeshManager manager = BLEMeshManager.initialize(app, new BLEMeshManager.IMeshServiceConnectionCallback() {
            public void onMeshServiceConnected() { }
            public void onMeshServiceDisconnected() { }
        });
        idle(0);
        manager.createNetwork("Home");
        network = manager.openNetwork("Home", networkCallback);
        IntentFilter filter = new IntentFilter(BroadcastAction.GATT_PROXY_CONNECTED);
        filter.addAction(BroadcastAction.GATT_PROXY_DISCONNECTED);
        filter.addAction(BroadcastAction.MESH_PROXY_CONNECTED);
        LocalBroadcastManager.getInstance(app).registerReceiver(broadcasts, filter);
    }

    @After
    public void tearDown() {
        lamp1.switchOff();
        lamp2.switchOff();
        idle(0);
    }

    /** Scans as the lamp dialog does and provisions what it found into the ALL group. */
    private void provision(MeshLamp... lamps) {
        for (MeshLamp lamp : lamps) {
            lamp.switchOn();
        }
        BLEMeshProvisionClient scanner = network.getInstance(provisionCallback);
        assertTrue(scanner.scanMeshDevices(true));
        idle(100);
        scanner.scanMeshDevices(false);
        List<MeshBluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : found) {
            devices.add(new MeshBluetoothDevice(device, new byte[0]));
        }
        BLEMeshProvisionSettings settings = new BLEMeshProvisionSettings.Builder().algorithm((byte) 0).authSize((byte) 0)
                .authMethod((byte) 0).authAction((byte) 0).pubKeyType((byte) 0).build();
        assertTrue(BleMeshBatchProcessClient.getInstance(batchCallback)
                .batchProvisionConfigure(devices, settings, network.getApplication(), 0xC000));
        idle(30000);
    }

    @Test
    public void twoLampsAreFoundProvisionedConfiguredAndStored() {
        provision(lamp1, lamp2);
        assertEquals(2, found.size());
        assertTrue(events.toString(), events.contains("done 2/0"));
        assertEquals(2, network.getAllDevices().size());
        for (MeshLamp lamp : Arrays.asList(lamp1, lamp2)) {
            BLEMeshDevice node = network.getNodeByDst(lamp.unicast);
            assertEquals(lamp.address, node.getBleAddress());
            assertTrue(lamp.provisioned);
            assertArrayEquals(network.getApplication().getData(), lamp.appKey);
            assertTrue(lamp.boundModels.containsAll(Arrays.asList(0x1000, 0x1001, 0x1307)));
            assertEquals(Collections.singleton(0xC000), lamp.subscriptions.get(0x1000));
            assertEquals(Integer.valueOf(0xC000), lamp.publications.get(0x1001));
            assertTrue(network.getGroupById(0xC000).containsNode(lamp.unicast));
        }
        assertTrue(lamp1.unicast != lamp2.unicast);
    }
}
