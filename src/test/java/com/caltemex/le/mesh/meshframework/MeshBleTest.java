/*
 * Robolectric tests run the public mesh clients over Bluetooth against MeshLamp objects: scanning,
 * batch provisioning and configuration, proxy connects, vendor and model commands, group
 * subscription, heartbeats and batch deletes. setUp binds MeshService, opens a new network "Home"
 * and registers a local receiver for four proxy broadcasts. Every callback, the receiver and the
 * recorder proxies append strings to events, which tests compare along with the state each
 * MeshLamp records. Timers run only when idle advances the main looper clock; tearDown switches
 * the lamps off, destroys the service and unregisters the receiver.
 */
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

import java.lang.reflect.Proxy;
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
    /**
     * Devices reported by onDeviceFound, each kept once, in the order first seen; provision builds
     * its list from here.
     */
    private final List<BluetoothDevice> found = new ArrayList<>();
    /**
     * Distinct addresses and UUIDs so the two lamps are told apart in found, nodes and events.
     */
    private final MeshLamp lamp1 = new MeshLamp("DC:2C:26:00:10:01", "Lamp 1", UUID.fromString("11111111-2222-3333-4444-000000000001"));
    private final MeshLamp lamp2 = new MeshLamp("DC:2C:26:00:10:02", "Lamp 2", UUID.fromString("11111111-2222-3333-4444-000000000002"));
    private MeshService service;
    private BLEMeshNetwork network;

    private final BroadcastReceiver broadcasts = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // The string holds the action, the proxy MAC extra ("null" when absent) and a marker
            // when a proxy extra is present; connected and the last tests match this exact format.
            events.add(intent.getAction() + " " + intent.getStringExtra(BroadcastAction.EXTRA_PROXY_MAC)
                    + (intent.hasExtra(BroadcastAction.EXTRA_PROXY) ? " with proxy" : ""));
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
            // A lamp is reported many times during a scan; the contains check keeps one entry per
            // device.
            if (!found.contains(device)) {
                found.add(device);
            }
        }
        public void onDeviceDisappeared(BluetoothDevice device) { events.add("gone " + device.getAddress()); }
    };

    private final IBleBatchCallback batchCallback = new IBleBatchCallback() {
        // These strings give the order checked in the silent-lamp test: progress, per-node result,
        // then completion.
        public void onBatchConfigurationProgress(int total, String address) { events.add("provisioning " + address); }
        public void onSingleNodeResult(BLEMeshDevice device, boolean success) { events.add(device.getBleAddress() + " " + success); }
        public void onBatchConfigurationComplete(List<BLEMeshDevice> success, List<BLEMeshDevice> failure, BLEMeshDevice last) {
            // "done 2/0" means two nodes configured and none failed.
            events.add("done " + success.size() + "/" + failure.size());
        }
    };

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Binds the service as the app does, and opens a new network. */
    @Before
    public void setUp() {
        // The shadow adapter reports Bluetooth on for the scans and connects below.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        service = Robolectric.setupService(MeshService.class);
        Intent intent = new Intent(app, MeshService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MeshService.class), service.onBind(intent));
        BLEMeshManager manager = BLEMeshManager.initialize(app, new BLEMeshManager.IMeshServiceConnectionCallback() {
            public void onMeshServiceConnected() { }
            public void onMeshServiceDisconnected() { }
        });
        // Delivers the service connection so createNetwork and openNetwork have a bound service.
        idle(0);
        manager.createNetwork("Home");
        network = manager.openNetwork("Home", networkCallback);
        IntentFilter filter = new IntentFilter(BroadcastAction.GATT_PROXY_CONNECTED);
        filter.addAction(BroadcastAction.GATT_PROXY_DISCONNECTED);
        filter.addAction(BroadcastAction.MESH_PROXY_CONNECTED);
        filter.addAction(BroadcastAction.MESSAGE_PROXY_DEVICE_FOUND);
        LocalBroadcastManager.getInstance(app).registerReceiver(broadcasts, filter);
    }

    @After
    public void tearDown() {
        lamp1.switchOff();
        lamp2.switchOff();
        idle(0);
        // the broadcast manager outlives the test: its receivers go
        service.onDestroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(broadcasts);
    }

    /** Scans as the lamp dialog does and provisions what it found into the ALL group. */
    private void provision(MeshLamp... lamps) {
        for (MeshLamp lamp : lamps) {
            lamp.switchOn();
        }
        BLEMeshProvisionClient scanner = network.getInstance(provisionCallback);
        assertTrue(scanner.scanMeshDevices(true));
        idle(1500);
        scanner.scanMeshDevices(false);
        List<MeshBluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : found) {
            devices.add(new MeshBluetoothDevice(device, new byte[0]));
        }
        BLEMeshProvisionSettings settings = new BLEMeshProvisionSettings.Builder().algorithm((byte) 0).authSize((byte) 0)
                .authMethod((byte) 0).authAction((byte) 0).pubKeyType((byte) 0).build();
        // Returns true when the batch is accepted; results come later through batchCallback.
        assertTrue(BleMeshBatchProcessClient.getInstance(batchCallback)
                .batchProvisionConfigure(devices, settings, network.getApplication(), 0xC000));
        idle(30000);
    }

    @Test
    public void aScanFindsPoweredLampsAndLosesOneSwitchedOff() {
        lamp1.switchOn();
        lamp2.switchOn();
        assertTrue(network.getInstance(provisionCallback).scanMeshDevices(true));
        idle(1500);
        assertEquals(2, found.size());
        lamp2.switchOff();
        // After 11000 ms with lamp 2 off, its disappearance is the only event recorded.
        idle(11000);
        assertEquals(Collections.singletonList("gone " + lamp2.address), events);
    }

    @Test
    public void twoLampsAreFoundProvisionedConfiguredAndStored() {
        provision(lamp1, lamp2);
        assertEquals(2, found.size());
        // events.toString() is the failure message, so a failing run shows the whole sequence.
        assertTrue(events.toString(), events.contains("done 2/0"));
        assertEquals(2, network.getAllDevices().size());
        for (MeshLamp lamp : Arrays.asList(lamp1, lamp2)) {
            BLEMeshDevice node = network.getNodeByDst(lamp.unicast);
            assertEquals(lamp.address, node.getBleAddress());
            assertTrue(lamp.provisioned);
            // The lamp holds the same application key bytes as the network.
            assertArrayEquals(network.getApplication().getData(), lamp.appKey);
            // Models 0x1000, 0x1001 and 0x1307 are bound; 0x1000 subscribes to ALL and 0x1001
            // publishes to it.
            assertTrue(lamp.boundModels.containsAll(Arrays.asList(0x1000, 0x1001, 0x1307)));
            assertEquals(Collections.singleton(0xC000), lamp.subscriptions.get(0x1000));
            assertEquals(Integer.valueOf(0xC000), lamp.publications.get(0x1001));
            assertTrue(network.getGroupById(0xC000).containsNode(lamp.unicast));
            assertTrue(node.getAllElements().get(0).containsModel(0x1307));
        }
        // Each provisioned lamp gets its own unicast address.
        assertTrue(lamp1.unicast != lamp2.unicast);
    }

    @Test
    public void aSwitchWithNoModelToSubscribeIsConfiguredWithItsPublication() {
        // Model list 0x0000 and 0x1001 has no 0x1000 to subscribe, yet configuration succeeds and
        // the publication is set.
        lamp1.sigModels = new int[]{0x0000, 0x1001};
        provision(lamp1);
        assertTrue(events.toString(), events.contains("done 1/0"));
        assertEquals(Integer.valueOf(0xC000), lamp1.publications.get(0x1001));
    }

    @Test
    public void aLampThatRefusesTheBindFailsItsConfiguration() {
        // A refused bind fails the whole node: "done 0/1" and nothing is stored.
        lamp1.refusesBinds = true;
        provision(lamp1);
        assertTrue(events.toString(), events.contains("done 0/1"));
        assertTrue(network.getAllDevices().isEmpty());
    }

    /** A callback of any client interface that writes each call into events. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Implements any callback interface: Object methods are answered here, equals by identity
        // and toString with the interface name, so they never reach events; every other call
        // appends "name [args]". The handler returns null, so it only suits callbacks that return
        // void or an object type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            // deepToString prints nested arrays as lists, e.g. a byte array as [1, 3, 1, 50, 0, 0,
            // 0, 0].
            events.add(method.getName() + " " + Arrays.deepToString(args));
            return null;
        });
    }

    /** Provisions lamp 1, drops the configuration link and connects to the lamp again as the proxy. */
    private int connected() {
        provision(lamp1);
        // Provisioning leaves a link up; this drops it and checks it is down so the connect below
        // starts fresh.
        network.cancelConnectProxy();
        idle(1000);
        assertFalse(network.isProxyConnected());
        events.clear();
        // Connects within a 5000 ms timeout; 3000 ms of idle are enough with lamp 1 on.
        assertTrue(network.connectToProxy(5000));
        idle(3000);
        assertTrue(network.isProxyConnected());
        // (services that other test classes bound still listen: each relays the broadcasts once)
        assertTrue(events.containsAll(Arrays.asList(BroadcastAction.MESSAGE_PROXY_DEVICE_FOUND + " null with proxy",
                BroadcastAction.GATT_PROXY_CONNECTED + " " + lamp1.address + " with proxy", BroadcastAction.MESH_PROXY_CONNECTED + " null")));
        events.clear();
        // The lamp's unicast address, used as the destination of the commands in each test.
        return lamp1.unicast;
    }

    @Test
    public void aVendorCommandChangesTheLampAndItsStatusComesBack() {
        int node = connected();
        BleMeshVendorClient vendor = network.getVendorInstance(recorder(IBleVendorCallback.class));
        // The fourth byte 0x32 is 50, the brightness the lamp then holds; the status echoes the
        // node, the same eight bytes and their count.
        vendor.sendCustomData(node, 0, new byte[]{0x01, 0x03, 0x01, 0x32, 0, 0, 0, 0});
        idle(100);
        assertEquals(50, lamp1.brightness);
        assertEquals(Collections.singletonList("onCustomDataStatus [" + node + ", [1, 3, 1, 50, 0, 0, 0, 0], 8]"), events);
        events.clear();
        vendor.getFirmwareVersion(node, 0);
        idle(100);
        assertEquals(Collections.singletonList("onCustomFirmwareVersionGet [" + node + ", 1.2.0]"), events);
    }

    @Test
    public void theModelClientsSwitchDimAndColourTheLampAndReadItBack() {
        int node = connected();
        // Statuses come back in the order sent: on/off, level, then HSL.
        network.getInstance(recorder(IBLEMeshGenericOnOffCallback.class)).setOnOff(node, false, 0, true, 0, 0);
        network.getInstance(recorder(IBLEMeshGenericLevelCallback.class)).setLevel(node, true, 0, 0, 0, 0);
        BLEMeshLightHSLClient hsl = network.getInstance(recorder(IBLEMeshLightHSLCallback.class));
        // 0x8000, 0x2000 and 0x4000 reappear in the status as 32768, 8192 and 16384, with 0x8000
        // as lightness and 0x2000 as hue.
        hsl.setHSL(node, true, 0, 0, 0x8000, 0x2000, 0x4000, 0);
        idle(100);
        assertEquals(0x8000, lamp1.lightness);
        assertEquals(0x2000, lamp1.hue);
        assertEquals(Arrays.asList("genericOnOffStatus [0, 0, 0, " + node + "]", "genericLevelStatus [0, 0, 0, " + node + "]",
                "lightHslStatus [32768, 8192, 16384, " + node + ", 0]"), events);
    }

    @Test
    public void aLampInAGroupIsSubscribedToItAndLeavesIt() {
        provision(lamp1);
        BLEMeshGroup kitchen = network.createGroup("Kitchen");
        BLEMeshDevice node = network.getNodeByDst(lamp1.unicast);
        // Joining subscribes the lamp's model 0x1000 to the group's id; 500 ms of idle lets the
        // lamp apply it, and leaving removes it the same way.
        assertTrue(node.addToGroup(kitchen));
        idle(500);
        assertTrue(lamp1.subscriptions.get(0x1000).contains(kitchen.getId()));
        assertTrue(kitchen.containsNode(node.getId()));
        assertTrue(node.removeFromGroup(kitchen));
        idle(500);
        assertFalse(lamp1.subscriptions.get(0x1000).contains(kitchen.getId()));
        assertFalse(kitchen.containsNode(node.getId()));
        // The network callback reports the join and the leave as the last two events.
        assertEquals(Arrays.asList("added Kitchen", "removed Kitchen"), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void heartbeatsComeWhileThePublicationRuns() {
        int node = connected();
        BleMeshVendorClient vendor = network.getVendorInstance(recorder(IBleVendorCallback.class));
        vendor.setVendorHeartBeatPub((short) 0xC000, (short) 1, 0xFEFF, (byte) 1, (byte) 3, (byte) 0, (short) 0);
        // After 6500 ms the lamp has sent three heartbeats, and the first reaches onHeartBeat with
        // the node and 1.
        idle(6500);
        assertEquals(3, lamp1.heartbeats);
        assertEquals("onHeartBeat [" + node + ", 1]", events.get(0));
        vendor.setVendorHeartBeatPub((short) 0xC000, (short) 1, 0xFEFF, (byte) 0, (byte) 0, (byte) 0, (short) 0);
        // After the second call another 6500 ms bring no further heartbeat: the count stays 3.
        idle(6500);
        assertEquals(3, lamp1.heartbeats);
    }

    @Test
    public void aBatchDeleteResetsTheLampAndDropsTheNode() {
        provision(lamp1);
        List<BLEMeshDevice> nodes = network.getAllDevices();
        // Deleting resets the lamp and drops the node from the network.
        assertTrue(BleMeshBatchProcessClient.getInstance().batchDeleteNodes(nodes, recorder(BatchDeleteNodesCallback.class)));
        idle(1000);
        assertFalse(lamp1.provisioned);
        assertTrue(network.getAllDevices().isEmpty());
        // none left undeleted
        assertTrue(events.contains("onDeleteDone [[]]"));
    }

    @Test
    public void aLampThatDoesNotAnswerFailsAndIsNotStored() {
        lamp1.silent = true;
        provision(lamp1);
        // A lamp that never answers fails provisioning: the first three events are its progress,
        // its false result and "done 0/1".
        assertEquals(Arrays.asList("provisioning " + lamp1.address, lamp1.address + " false", "done 0/1"), events.subList(0, 3));
        assertTrue(network.getAllDevices().isEmpty());
        assertFalse(lamp1.provisioned);
    }

    @Test
    public void aLostConnectionIsBroadcastAndTheProxyIsDown() {
        connected();
        // Switching the lamp off ends the link: the proxy is down and the disconnect broadcast
        // carries its MAC.
        lamp1.switchOff();
        idle(1000);
        assertFalse(network.isProxyConnected());
        assertTrue(events.contains(BroadcastAction.GATT_PROXY_DISCONNECTED + " " + lamp1.address));
    }

    @Test
    public void aProxySearchThatFindsNoLampEndsWithAFoundWithoutProxy() {
        assertTrue(network.connectToProxy(5000));
        // 6000 ms passes the 5000 ms timeout with no lamp on, so the found broadcast comes with no
        // MAC and no proxy.
        idle(6000);
        assertFalse(network.isProxyConnected());
        assertTrue(events.contains(BroadcastAction.MESSAGE_PROXY_DEVICE_FOUND + " null"));
    }
}
