package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGenericOnOffClient;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshManager;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.BLEMeshProvisionClient;
import com.caltemex.le.mesh.meshframework.BLEMeshProvisionSettings;
import com.caltemex.le.mesh.meshframework.BleMeshBatchProcessClient;
import com.caltemex.le.mesh.meshframework.IBLEMeshGenericOnOffCallback;
import com.caltemex.le.mesh.meshframework.IBLEMeshNetworkCallback;
import com.caltemex.le.mesh.meshframework.IBLEProvisionCallback;
import com.caltemex.le.mesh.meshframework.IBleBatchCallback;
import com.caltemex.le.mesh.meshframework.MeshBluetoothDevice;
import com.caltemex.le.mesh.meshframework.MeshService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lamps.MeshLamp;

/**
 * The mesh library used by a caller: open a network, provision a lamp, connect to it as the proxy,
 * switch it and read its status. Under Robolectric, with a simulated mesh lamp (stubs/host/lamps).
 * Run: mvn -B -q test-compile exec:exec@mesh-example
 */
@RunWith(RobolectricTestRunner.class)
public class MeshExample {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(MeshExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Lets the main looper (where the library and the lamp run) go on for a while. */
    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() {
        // the host: Bluetooth on, a lamp powered, the service bound as Android binds it
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        new MeshLamp("DC:2C:26:00:20:01", "Desk lamp", UUID.randomUUID()).switchOn();
        Intent bind = new Intent(context, MeshService.class);
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(context, MeshService.class), Robolectric.setupService(MeshService.class).onBind(bind));

        // 1. bind the library and open (or create) a network
        BLEMeshManager manager = BLEMeshManager.initialize(context, new BLEMeshManager.IMeshServiceConnectionCallback() {
            public void onMeshServiceConnected() { System.out.println("mesh service connected"); }
            public void onMeshServiceDisconnected() { }
        });
        waitFor(0);
        if (!manager.getAllNetworkNames().contains("Home")) {
            manager.createNetwork("Home");
        }
        BLEMeshNetwork network = manager.openNetwork("Home", new IBLEMeshNetworkCallback() {
            public void onNetworkOpened(int status) { System.out.println("network opened, status " + status); }
            public void onNetworkClosed() { System.out.println("network closed"); }
            public void onDeviceAddedToGroup(BLEMeshDevice device, BLEMeshGroup group) { }
            public void onDeviceRemovedFromGroup(BLEMeshDevice device, BLEMeshGroup group) { }
            public void onGroupDeleted(BLEMeshGroup group) { }
        });

        // 2. scan for unprovisioned lamps
        final List<MeshBluetoothDevice> found = new ArrayList<>();
        BLEMeshProvisionClient scanner = network.getInstance(new IBLEProvisionCallback() {
            public void onDeviceFound(BluetoothDevice device, int rssi, byte[] uuid) {
                MeshBluetoothDevice lamp = new MeshBluetoothDevice(device, new byte[0]);
                if (!found.contains(lamp)) {
                    found.add(lamp);
                    System.out.println("found " + device.getName() + " " + device.getAddress());
                }
            }
            public void onDeviceDisappeared(BluetoothDevice device) { }
        });
        scanner.scanMeshDevices(true);
        waitFor(2000);
        scanner.scanMeshDevices(false);

        // 3. provision and configure them, subscribed to the group ALL (0xC000)
        BLEMeshProvisionSettings settings = new BLEMeshProvisionSettings.Builder().algorithm((byte) 0)
                .pubKeyType((byte) 0).authMethod((byte) 0).authAction((byte) 0).authSize((byte) 0).build();
        BleMeshBatchProcessClient.getInstance(new IBleBatchCallback() {
            public void onBatchConfigurationProgress(int total, String address) { System.out.println("provisioning " + address); }
            public void onSingleNodeResult(BLEMeshDevice node, boolean success) {
                System.out.println("node " + node.getId() + " " + node.getName() + (success ? " provisioned" : " failed"));
            }
            public void onBatchConfigurationComplete(List<BLEMeshDevice> success, List<BLEMeshDevice> failure, BLEMeshDevice last) {
                System.out.println("provisioning done: " + success.size() + " provisioned, " + failure.size() + " failed");
            }
        }).batchProvisionConfigure(found, settings, network.getApplication(), 0xC000);
        waitFor(20000);

        // 4. connect to the mesh through a proxy (the configuration link is dropped first)
        network.cancelConnectProxy();
        waitFor(1000);
        network.connectToProxy(5000);
        waitFor(3000);
        System.out.println("proxy connected: " + network.isProxyConnected());

        // 5. switch every lamp off (group ALL, unacknowledged), read one lamp's state, switch it on
        BLEMeshGenericOnOffClient onOff = network.getInstance(new IBLEMeshGenericOnOffCallback() {
            public void genericOnOffStatus(byte present, byte target, int remaining, int node) {
                System.out.println("node " + node + " is " + (present == 1 ? "on" : "off"));
            }
        });
        onOff.setOnOff(0xC000, false, 0, false, 0, 0);
        waitFor(500);
        int node = network.getAllDevices().get(0).getId();
        onOff.getOnOff(node, 0);
        waitFor(500);
        onOff.setOnOff(node, true, 0, true, 0, 0);
        waitFor(500);

        network.close();
    }
}
