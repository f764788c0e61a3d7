/*
 * Robolectric tests of BLEMeshManager's network store: creating, listing, opening, renaming,
 * closing and deleting networks, and reading groups and nodes back from their files. bind
 * registers a Robolectric-built MeshService as the target of the app's bind intent, so
 * BLEMeshManager.initialize connects to it once the main looper runs. The shared callback writes
 * opened, closed and group-deleted calls into events. The second test edits the stored
 * network.json between refreshes and binds a new service to check what survives a reopen.
 */
package com.caltemex.le.mesh.meshframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.caltemex.le.mesh.meshcore.MeshNativeHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BLEMeshManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /** Binds MeshService the way the app does, through BLEMeshManager.initialize. */
    private BLEMeshManager bind() {
        // setupService creates the service; the shadow then hands its onBind binder to any
        // bindService call for this intent.
        MeshService service = Robolectric.setupService(MeshService.class);
        Intent intent = new Intent(app, MeshService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MeshService.class), service.onBind(intent));
        BLEMeshManager manager = BLEMeshManager.initialize(app, new BLEMeshManager.IMeshServiceConnectionCallback() {
            public void onMeshServiceConnected() { events.add("bound"); }
            public void onMeshServiceDisconnected() { }
        });
        // Delivers the service connection; without it "bound" is never added and the assert fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("bound"));
        return manager;
    }

    private final IBLEMeshNetworkCallback callback = new IBLEMeshNetworkCallback() {
        // The status is appended so the test can check for STATUS_OPEN_SUCCESS.
        public void onNetworkOpened(int status) { events.add("opened " + status); }
        public void onNetworkClosed() { events.add("closed"); }
        public void onDeviceAddedToGroup(BLEMeshDevice device, BLEMeshGroup group) { }
        public void onDeviceRemovedFromGroup(BLEMeshDevice device, BLEMeshGroup group) { }
        public void onGroupDeleted(BLEMeshGroup group) { events.add("deleted " + group.getName()); }
    };

    /**
     * Sorting makes comparisons independent of the order the network returns; any item that is not
     * a group is cast to BLEMeshDevice.
     */
    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof BLEMeshGroup ? ((BLEMeshGroup) item).getName() : ((BLEMeshDevice) item).getName());
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void networksAreCreatedListedOpenedRenamedClosedAndDeleted() {
        BLEMeshManager manager = bind();
        assertTrue(manager.getAllNetworkNames().isEmpty());

        // Creating writes Home/network.json; a second create with the same name returns null.
        assertNotNull(manager.createNetwork("Home"));
        assertTrue(new File(app.getFilesDir(), "Home/network.json").isFile());
        assertNull(manager.createNetwork("Home"));
        assertEquals(Collections.singletonList("Home"), manager.getAllNetworkNames());
        // No network is current until openNetwork.
        assertNull(manager.getCurrentNetwork());

        BLEMeshNetwork network = manager.openNetwork("Home", callback);
        assertTrue(events.contains("opened " + BLEMeshNetwork.STATUS_OPEN_SUCCESS));
        assertEquals("Home", manager.getCurrentNetwork().getName());
        assertNotNull(network.getApplication());
        // A new network holds just the ALL group, with id 0xC000.
        assertEquals(Collections.singletonList("ALL"), names(network.getAllGroups()));
        assertEquals(0xC000, network.getAllGroups().get(0).getId());

        // Renaming the open network moves its directory and changes the current network's name.
        assertTrue(manager.renameNetwork("Home", "Flat"));
        assertEquals(Collections.singletonList("Flat"), manager.getAllNetworkNames());
        assertEquals("Flat", manager.getCurrentNetwork().getName());
        assertFalse(new File(app.getFilesDir(), "Home").exists());

        // TTL is held to 0..127: 200 becomes 127 and -5 becomes 0.
        manager.setNetworkTtl(200);
        assertEquals(127, MeshNativeHelper.getInstance().getTtl());
        manager.setNetworkTtl(-5);
        assertEquals(0, MeshNativeHelper.getInstance().getTtl());

        // Closing reports onNetworkClosed, clears the current network and leaves extra_info.json
        // beside network.json.
        assertTrue(manager.getCurrentNetwork().close());
        assertTrue(events.contains("closed"));
        assertNull(manager.getCurrentNetwork());
        assertTrue(new File(app.getFilesDir(), "Flat/extra_info.json").isFile());

        assertTrue(manager.deleteNetwork("Flat"));
        assertTrue(manager.getAllNetworkNames().isEmpty());
        assertFalse(new File(app.getFilesDir(), "Flat").exists());
        // Deleting a network that no longer exists returns false.
        assertFalse(manager.deleteNetwork("Flat"));
    }

    /** Adds a provisioned lamp at 0x0002, subscribed to the two groups, to the stored network. */
    private void addLampToFile(File file) throws Exception {
        // The unicast "0002" is read as node 2, the MAC "DC2C26A1B2C3" comes back as
        // "DC:2C:26:A1:B2:C3", and the subscribe list c001 and c002 names the Kitchen and Hall
        // groups created first; model "1000" is 0x1000.
        JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONObject model = new JSONObject().put("modelId", "1000").put("bind", new JSONArray().put(0))
                .put("subscribe", new JSONArray().put("c001").put("c002"));
        JSONObject element = new JSONObject().put("index", 0).put("models", new JSONArray().put(model));
        root.getJSONArray("nodes").put(new JSONObject().put("UUID", "00112233445566778899AABBCCDDEEFF")
                .put("MAC", "DC2C26A1B2C3").put("unicastAddress", "0002").put("deviceKey", "000102030405060708090A0B0C0D0E0F")
                .put("configComplete", true).put("name", "Lamp").put("blacklisted", false)
                .put("elements", new JSONArray().put(element)));
        Files.write(file.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void groupsAndNodesReadBackAfterAReopen() throws Exception {
        BLEMeshManager manager = bind();
        manager.createNetwork("Home");
        BLEMeshNetwork network = manager.openNetwork("Home", callback);
        // Group ids follow ALL's 0xC000 upward: Kitchen 0xC001, Hall 0xC002.
        BLEMeshGroup kitchen = network.createGroup("Kitchen");
        BLEMeshGroup hall = network.createGroup("Hall");
        assertEquals(0xC001, kitchen.getId());
        assertEquals(0xC002, hall.getId());
        assertTrue(kitchen.rename("Cooking"));
        // Renaming a group to the name it already has returns false.
        assertFalse(kitchen.rename("Cooking"));

        addLampToFile(new File(app.getFilesDir(), "Home/network.json"));
        // Rereads the files, so the node added on disk shows up in the network already open.
        manager.refreshMeshNetworks();
        BLEMeshDevice lamp = network.getNodeByDst(2);
        assertEquals("DC:2C:26:A1:B2:C3", lamp.getBleAddress());
        assertEquals(Arrays.asList("Cooking", "Hall"), names(lamp.getAllGroups()));
        assertEquals(Collections.singletonList("Lamp"), names(network.getAllNodesInGroup(0xC002)));
        assertTrue(lamp.rename("Desk lamp"));
        // The lamp still subscribes to Hall, yet the group is removed and onGroupDeleted fires.
        assertTrue(network.forceDeleteGroupIgnoreDevice(network.getGroupById(0xC002)));
        assertTrue(events.contains("deleted Hall"));
        assertTrue(network.close());

        // the app starts again: a new service reads the files
        manager = bind();
        network = manager.openNetwork("Home", callback);
        assertEquals(Arrays.asList("ALL", "Cooking"), names(network.getAllGroups()));
        assertEquals(Collections.singletonList("Desk lamp"), names(network.getAllDevices()));
        lamp = network.getNodeByDst(2);
        assertEquals(Collections.singletonList("Cooking"), names(lamp.getAllGroups()));
        assertTrue(network.getGroupById(0xC001).containsNode(2));
        // Only the stored groups changed: the lamp's subscription list in the file no longer
        // yields a Hall member.
        assertTrue(network.getAllNodesInGroup(0xC002).isEmpty());
        BLEMeshGroup porch = network.createGroup("Porch");
        // After the reopen the next id is 0xC003; Hall's freed 0xC002 is not handed out here.
        assertEquals(0xC003, porch.getId());
        assertTrue(network.deleteGroup(porch));
        assertNull(network.getGroupById(0xC003));
        assertTrue(lamp.getAllElements().get(0).containsModel(0x1000));
    }
}
