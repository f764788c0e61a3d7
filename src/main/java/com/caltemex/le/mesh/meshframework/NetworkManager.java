/*
 * Keeps mesh networks in two places. In memory, the shared MeshNetworkManager registry holds one
 * MeshStorage per network, keyed by network name. On disk, each network has a directory under the
 * app files directory holding network.json, scheduler_scene.json and extra_info.json. init must
 * run first: it sets the storage directory and loads each network directory through loadNetwork,
 * which parses the three files into a MeshStorage. Mutating methods change the registered
 * MeshStorage or its objects and then, for most of them, rewrite the matching file through
 * buildNetworkJson or buildSchedulersJson and writeFile. createNetwork generates random 16-byte
 * keys, a provisioner and its proxy device, and writes the first network.json through saveNetwork.
 */
package com.caltemex.le.mesh.meshframework;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance, so all callers share one registry reference and one storage
 * directory for the life of the process.
 */
class NetworkManager {
    /**
     * Shared registry of loaded networks and of the active network. Methods here read and replace
     * its entries while files are written separately, so the two stay in step only when a change
     * is paired with a save method.
     */
    private MeshNetworkManager database;
    /**
     * App files directory, set by init and null until then. Listing, loading and creating networks
     * before init therefore fails.
     */
    private File storageDir;
    private static final String TAG = "g";

    /**
     * Private, so instances come only from SingletonHolder; it takes the registry singleton once,
     * at construction.
     */
    private NetworkManager() {
        database = MeshNetworkManager.getInstance();
    }

    /**
     * Resolves a network's directory from its name. Every save, load, rename and delete path goes
     * through it, so the directory name and the registry key are the same string.
     */
    private File networkDir(String networkName) {
        return new File(storageDir, MeshLogFormatter.concat("/", networkName, "/"));
    }

    /**
     * The holder class is initialised on the first call, which the JVM does once and
     * thread-safely, giving lazy creation without explicit locking.
     */
    public static NetworkManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Returns true when the name cannot be used: it is empty, or the storage directory cannot be
     * listed. A leftover empty directory with exactly that name is deleted and counts as free if
     * the delete succeeds; an empty "Home" folder, for example, is removed and "Home" is reported
     * free. A matching non-empty directory or plain file does not make this return true;
     * createNetwork then stops when mkdir fails on the existing path.
     */
    private boolean isNameTaken(String name) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String[] list = storageDir.list();
        if (list == null) {
            return true;
        }
        for (String aList : list) {
            if (aList.equals(name)) {
                final File file = networkDir(aList);
                if (file.exists() && file.isDirectory()) {
                    String[] array = file.list();
                    // list() returns null on an I/O error as well as for non-directories, so null
                    // is treated like an empty directory here and the delete is attempted.
                    if (array == null || array.length == 0) {
                        return !file.delete();
                    }
                }
            }
        }
        return false;
    }

    /**
     * A random UUID with the dashes removed and the letters upper-cased, giving 32 hex characters.
     * It is used for the network and for each provisioner and its proxy device.
     */
    private String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "").toUpperCase();
    }

    /**
     * Builds a new network in this order: reserve the name and directory, generate keys and
     * identifiers, attach an application, register the storage, add the provisioner with its proxy
     * device, then write network.json. Returns null if the name is unusable, the directory cannot
     * be created or the file cannot be written.
     */
    public BLEMeshNetwork createNetwork(final String name) {
        if (isNameTaken(name)) {
            return null;
        }

        // Same path as networkDir(name). mkdir returns false when the path already exists, which
        // stops a second network from taking an existing directory.
        final File file = new File(storageDir, MeshLogFormatter.concat("/", name, "/"));
        if (!file.mkdir()) {
            return null;
        }

        // create network
        final byte[] netKey = new byte[16];
        // The network key is 16 random bytes from SecureRandom, stored with index 0; parseNetwork
        // later reads it back from the first netKeys entry.
        new SecureRandom().nextBytes(netKey);

        final String uuid = generateUuid();
        final BLEMeshNetwork network = new BLEMeshNetwork.BLEMeshNetworkBuilder()
                .withName(name)
                .withNetworkIndex(0)
                .withNetKey(netKey)
                .withUuid(uuid)
                .build();

        // Attached to the network before MeshStorage is built and before saveNetwork runs, because
        // putNodes and putAppKeys read network.getApplication().
        final BLEMeshApplication application = getOrCreateApplication(network);
        network.setApplication(application);

        final MeshStorage storage = new MeshStorage(network);
        storage.addApplication(application);

        // Registered before writing so the registry reflects the new network; if the write fails,
        // the entry is removed again below.
        database.registerNetwork(name, storage);

        // Must run before saveNetwork, because it adds the provisioner and sets the proxy device,
        // which saveNetwork writes as the only node.
        createProvisionerDevice(storage);
        if (saveNetwork(storage, file)) {
            return network;
        }

        // Rolls back the registry entry alone; the method then returns null.
        database.removeNetwork(name);

        return null;
    }

    /**
     * Returns the network's existing application unchanged; otherwise creates a new one with index
     * 0 and a random 16-byte key, named after the network. The new application is not attached
     * here: createNetwork and loadApplication call setApplication themselves.
     */
    public BLEMeshApplication getOrCreateApplication(final BLEMeshNetwork network) {
        BLEMeshApplication application = network.getApplication();
        if (application != null) {
            return application;
        }
        final byte[] applicationKey = new byte[16];
        new SecureRandom().nextBytes(applicationKey);

        return new BLEMeshApplication(0, applicationKey, network.getName());
    }

    /**
     * Holder used for lazy singleton initialisation.
     */
    private static final class SingletonHolder {
        private static final NetworkManager INSTANCE = new NetworkManager();

        public static NetworkManager get() {
            return INSTANCE;
        }
    }

    /**
     * Info logging under the fixed TAG.
     */
    private void logInfo(final String message) {
        Log.i(TAG, message);
    }   

    /**
     * Creates a node record in a registered network with the next free unicast address from
     * allocateUnicastAddress, a random 16-byte device key and one element. Returns null when the
     * network is unknown or the address range is used up. The device is added to the storage but
     * nothing is written to disk; setNodeInfo, for one, saves network.json later.
     */
    public BLEMeshDevice createDevice(final String networkId, final String name, final String address, final String id) {
        final MeshStorage storage = getNetwork(networkId);
        if (storage == null) {
            return null;
        }

        final int nodeAddress = allocateUnicastAddress(storage.getNetwork());
        if (nodeAddress == 0) {
            return null;
        }

        // A null or empty name falls back to the BLE address.
        final String deviceName = !TextUtils.isEmpty(name) ? name : address;
        final byte[] deviceKey = new byte[16];
        new SecureRandom().nextBytes(deviceKey);

        final BLEMeshDevice device = new BLEMeshDevice.BLEMeshDeviceBuilder()
                .withName(deviceName)
                .withBleAddress(address)
                .withUuid(id)
                .withData(deviceKey)
                .withElementCount(1)
                .withNetworkName(storage.getNetworkName())
                .withId(nodeAddress)
                .build();

        storage.addDevice(device);

        return device;

    }

    /**
     * Address ranges owned by one provisioner. It is an inner class, so it is created from
     * NetworkManager instance methods (createProvisionerDevice and loadProvisioners). index is
     * both the position in the network's provisioner list and the slot putProvisioners uses in the
     * JSON array.
     */
    public class Provisioner {
        public int index;
        public String name;
        /**
         * lowAddress and highAddress hold the unicast range, and groupLow and groupHigh the group
         * range. createProvisionerDevice leaves the group range at 0 for every index other than 0.
         */
        public int lowAddress;
        public int highAddress;
        public int groupLow;
        public int groupHigh;
        /**
         * Set after construction through setUuid; written as the provisioner UUID and shared with
         * its proxy device.
         */
        public String uuid;

        public Provisioner(int index, String name, int unicastLow, int unicastHigh, int groupLow, int groupHigh) {
            this.index = index;
            this.name = name;
            this.lowAddress = unicastLow;
            this.highAddress = unicastHigh;
            this.groupLow = groupLow;
            this.groupHigh = groupHigh;
        }

        public void setUuid(final String uuid) {
            this.uuid = uuid;
        }
    }

    /**
     * The group address comes from createGroup, which also advances the network's last-group
     * counter; the group and that counter reach disk in the single network.json write. Returns
     * null for an unknown network, and returns the group even if the write fails.
     */
    public BLEMeshGroup createGroupInNetwork(final String networkId, final String name) {
        MeshStorage storage = getNetwork(networkId);
        if (storage == null) {
            return null;
        }
        final BLEMeshGroup group = createGroup(storage.getNetwork(), name);
        storage.addGroup(group);

        saveNetworkJson(storage.getNetworkName());

        return group;
    }

    /**
     * Overwrites the device's unicast address, device key and BLE address with the given values,
     * re-adds it to the storage and rewrites network.json. Unknown networks are ignored without
     * any report.
     */
    public void setNodeInfo(final String networkId, final BLEMeshDevice device, final String bleAddress,
                            final int unicastAddress, final byte[] deviceKey) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return;
        }
        device.setId(unicastAddress);
        device.setData(deviceKey);
        device.setBleAddress(bleAddress);
        logInfo("set node info device ->" + bleAddress);
        storage.addDevice(device);

        saveNetworkJson(networkId);
    }

    /**
     * Changes the in-use flag on the given scheduler, adds it to the storage again, then rewrites
     * scheduler_scene.json; the write result is not reported.
     */
    public void setSchedulerInUse(final String networkId, BleMeshScheduler scheduler, final boolean using) {
        logInfo("setSchedulerInUse");
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return;
        }
        scheduler.setInUse(using);
        storage.addScheduler(scheduler);

        saveSchedulerSceneJson(networkId);
    }

    /**
     * Does nothing, not even a write, when the flag already matches. Otherwise the scheduler is
     * removed, changed and added back so the storage holds it with the new flag, and
     * scheduler_scene.json is rewritten.
     */
    public void setVendorSchedulerInUse(final String networkId, BleVendorScheduler vendorScheduler, boolean inUse) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return;
        }
        if (inUse == vendorScheduler.isInUse()) {
            return;
        }
        storage.removeVendorScheduler(vendorScheduler);
        vendorScheduler.setInUse(inUse);
        storage.addVendorScheduler(vendorScheduler);

        saveSchedulerSceneJson(networkId);
    }

    /**
     * Removes the group from storage, then rewrites network.json and, only if that succeeded,
     * scheduler_scene.json. Returning true requires both writes; the in-memory removal stays even
     * when a write fails.
     */
    public boolean deleteGroup(final String networkId, BLEMeshGroup group) {
        logInfo("deleteGroup");
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        storage.removeGroup(group);

        if (saveNetworkJson(networkId)) {
            if (saveSchedulerSceneJson(networkId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a model on the given element, taking the element address from element.getId() and the
     * node address from element.getDeviceId(), and passing the network name as the model name. The
     * model is added to the storage only; nothing is saved.
     */
    public BLEMeshModel createModel(final String networkId, BLEMeshElement element, int id, int sigFlag) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return null;
        }

        final BLEMeshModel model = new BLEMeshModel.BLEMeshModelBuilder()
                .withName(storage.getNetworkName())
                .withModelType(id)
                .withElementAddress(element.getId())
                .withNodeAddress(element.getDeviceId())
                .withSigFlag(sigFlag)
                .build();

        storage.addModel(model);

        return model;
    }

    /**
     * Replaces the scene with this id by a new object that keeps the stored scene number and takes
     * name, groups and devices from the arguments, then rewrites scheduler_scene.json. The new
     * scene is returned even if the write fails.
     */
    public BleMeshScene updateScene(final MeshStorage storage, final int sceneId, final String sceneName, final List<BLEMeshGroup> groups, final List<BLEMeshDevice> devices) {
        logInfo("updateScene");
        if (storage == null) {
            return null;
        }
        final BleMeshScene scene = storage.getScene(sceneId);
        storage.removeScene(scene);
        final BleMeshScene newScene = new BleMeshScene(sceneId, scene.getSceneNumber(), sceneName, groups, devices, storage.getNetworkName());
        storage.addScene(newScene);

        saveSchedulerSceneJson(storage.getNetworkName());
        return newScene;
    }

    /**
     * Assigns the next id and the lowest free scene number, stores the scene and rewrites
     * scheduler_scene.json. Returns null only for a null storage.
     */
    public BleMeshScene createScene(final MeshStorage storage, final String sceneName, final List<BLEMeshGroup> groups, final List<BLEMeshDevice> devices) {
        if (storage == null) {
            return null;
        }

        final List<BleMeshScene> scenes = storage.getScenes();
        // The id is the highest existing id plus one: with ids 1 and 3 the new id is 4.
        int sceneId = 1;
        for (BleMeshScene existing : scenes) {
            sceneId = Math.max(sceneId, existing.getId() + 1);
        }

        final int sceneNumber = nextSceneNumber(scenes);

        final BleMeshScene scene = new BleMeshScene(sceneId, sceneNumber, sceneName, groups, devices, storage.getNetworkName());
        storage.addScene(scene);

        // save scenes
        saveSchedulerSceneJson(storage.getNetworkName());
        return scene;
    }

    /**
     * Walks the scenes in list order and stops at the first number that leaves a gap, which yields
     * the lowest free number when the list is sorted by scene number. Example: numbers 1, 2, 4
     * advance the counter to 2, then 3, then break before 4, returning 3. Numbers 2, 5 return 1,
     * and an empty list returns 1.
     */
    private int nextSceneNumber(final List<BleMeshScene> scenes) {
        int number = 1;
        for (BleMeshScene scene : scenes) {
            final int id = scene.getSceneNumber();
            if (number < id) {
                break;
            }
            number = id + 1;
        }

        return number;
    }

    /**
     * Keeps the old scheduler's id, slot number and in-use flag, replaces the remaining fields
     * with the arguments, swaps the objects in storage and rewrites scheduler_scene.json. Because
     * the slot number is carried over, a changed address keeps the old slot.
     */
    public BleMeshScheduler updateScheduler(final BleMeshScheduler scheduler, final MeshStorage storage, final String schedulerName, final short year, final short month,
                                            final short day, final short hour, final short min, final short seconds, final short week,
                                            final short action, final long transition, final short sceneNumber, final int address) {
        logInfo("updateScheduler");
        if (storage == null) {
            return null;
        }

        storage.removeScheduler(scheduler);
        final BleMeshScheduler newScheduler = new BleMeshScheduler(
                scheduler.getId(),
                scheduler.getNumber(),
                schedulerName,
                year,
                month,
                day,
                hour,
                min,
                seconds,
                week,
                action,
                transition,
                sceneNumber,
                scheduler.isInUse(),
                storage.getNetworkName(),
                address
        );
        storage.addScheduler(newScheduler);

        saveSchedulerSceneJson(storage.getNetworkName());
        return newScheduler;
    }

    /**
     * Same pattern for vendor schedulers: id, slot number and in-use flag are kept, while name,
     * start and end times, week, hue, saturation, lightness, mood and address come from the
     * arguments.
     */
    public BleVendorScheduler updateVendorScheduler(final BleVendorScheduler scheduler, final MeshStorage storage,
                                                    final String schedulerName, int startDay, int startHour, int startMinute,
                                                    int endDay, int endHour, int endMinute, int week,
                                                    int hue, int saturation, int lightness, int moodId, final int address) {
        if (storage == null) {
            return null;
        }

        storage.removeVendorScheduler(scheduler);
        final BleVendorScheduler newScheduler = new BleVendorScheduler(
                scheduler.getId(),
                scheduler.getNumber(),
                scheduler.isInUse(),
                schedulerName,
                startDay, startHour, startMinute, endDay, endHour, endMinute, week,
                moodId, hue, saturation, lightness, address, storage.getNetworkName()
        );
        storage.addVendorScheduler(newScheduler);

        logInfo("updateVendorScheduler");
        saveSchedulerSceneJson(storage.getNetworkName());
        return newScheduler;
    }

    /**
     * Delegates to the registry; findFreeSchedulerNumber uses it to see which slots an address
     * already holds.
     */
    public List<BleVendorScheduler> loadVendorSchedulers(final String networkId, int address) {
        return database.getVendorSchedulersByNetworkAndId(networkId, address);
    }

    /**
     * Gets a free slot for the target address first and returns null when findFreeSchedulerNumber
     * finds none. The id is one more than the highest vendor-scheduler id, starting at 1. The
     * scheduler is then stored and scheduler_scene.json rewritten.
     */
    public BleVendorScheduler createVendorScheduler(final MeshStorage storage,
                                                    final String schedulerName, int startDay, int startHour, int startMinute,
                                                    int endDay, int endHour, int endMinute, int week,
                                                    int hue, int saturation, int lightness, int moodId,
                                                    boolean inUse, final int address) {

        int number = findFreeSchedulerNumber(storage.getNetwork(), address);

        if (number == -1) {
            return null;
        }

        int schedulerId = 1;
        for (BleVendorScheduler existing : storage.getVendorSchedulers()) {
            schedulerId = Math.max(schedulerId, existing.getId() + 1);
        }
        final BleVendorScheduler scheduler = new BleVendorScheduler(
                schedulerId,
                number,
                inUse,
                schedulerName,
                startDay, startHour, startMinute, endDay, endHour, endMinute, week,
                moodId, hue, saturation, lightness, address, storage.getNetworkName()
        );

        storage.addVendorScheduler(scheduler);

        saveSchedulerSceneJson(storage.getNetworkName());
        return scheduler;

    }

    /**
     * Finds the lowest unused scheduler slot for one address. Addresses of 0xC000 and above, which
     * buildSchedulersJson writes as groups, use slots 8 to 15; lower addresses use slots 0 to 7.
     * Numbers from plain and vendor schedulers are pooled, so both kinds share the eight slots.
     * Example: node 0x0005 holding slots 0, 1 and 3 gets 2, while a group with slots 8 to 15 all
     * taken gets -1. A null network also gives -1.
     */
    private int findFreeSchedulerNumber(final BLEMeshNetwork network, final int address) {
        if (network == null) {
            return -1;
        }

        int start;

        if (address >= 0xC000) {
            start = 8;
        } else {
            start = 0;
        }

        List<Integer> existing = new ArrayList<>();
        for (BleMeshScheduler scheduler : loadSchedulers(network.getName(), address)) {
            existing.add(scheduler.getNumber());
        }

        for (BleVendorScheduler scheduler : loadVendorSchedulers(network.getName(), address)) {
            existing.add(scheduler.getNumber());
        }

        for (int i = start; i < start + 8; i++) {
            if (!existing.contains(i)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Removes the scene from storage and returns whether scheduler_scene.json was written; returns
     * false for an unknown network.
     */
    public boolean deleteScene(final String networkId, BleMeshScene scene) {
        logInfo("deleteScene");
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        storage.removeScene(scene);

        return saveSchedulerSceneJson(networkId);
    }

    /**
     * Renames the device object directly without looking up storage. For an unregistered network
     * buildNetworkJson yields an empty string, which writeFile rejects, so this returns false. The
     * in-memory name change stays either way.
     */
    public boolean setNodeName(final String networkId, final BLEMeshDevice device, final String name) {
        logInfo(MeshLogFormatter.concat("setNodeName>>>", name));
        device.setName(name);

        return saveNetworkJson(networkId);
    }

    /**
     * Removes one node, then writes network.json and, if that worked, scheduler_scene.json.
     * Returning true needs both writes.
     */
    public boolean removeNode(final String networkId, final BLEMeshDevice node) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        logInfo("remove node " + node);
        storage.removeDevice(node, true);

        if (saveNetworkJson(networkId)) {
            if (saveSchedulerSceneJson(networkId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all the given nodes first and then writes each file once, rather than once per node.
     */
    public boolean removeNodes(final String networkId, final List<BLEMeshDevice> destinations) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        for (BLEMeshDevice node : destinations) {
            storage.removeDevice(node, true);
        }

        if (saveNetworkJson(networkId)) {
            if (saveSchedulerSceneJson(networkId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces any stored devices that share the given device's BLE address with that device.
     * Nothing is written to disk.
     */
    public void refreshNode(final String networkId, final BLEMeshDevice device) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return;
        }

        logInfo("refresh node " + device);
        removeDevicesWithAddress(storage, device.getBleAddress());
        storage.addDevice(device);
    }

    /**
     * Compares addresses as exact strings. Addresses loaded from disk are upper-case with colons,
     * because putNodes strips colons and upper-cases and formatMacAddress restores the colons, so
     * callers must pass that form to get a match.
     */
    private void removeDevicesWithAddress(final MeshStorage storage, final String bleAddress) {
        for (BLEMeshDevice device : storage.getDevices(false)) {
            if (device.getBleAddress().equals(bleAddress)) {
                logInfo("remove same node");
                storage.removeDevice(device, true);
            }
        }
    }

    /**
     * Returns whether scheduler_scene.json was rewritten after the removal; returns false for an
     * unknown network.
     */
    public boolean deleteScheduler(final String networkId, BleMeshScheduler scheduler) {
        logInfo("deleteScheduler");
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        storage.removeScheduler(scheduler);

        return saveSchedulerSceneJson(networkId);
    }

    /**
     * Same as deleteScheduler, for the vendor scheduler list.
     */
    public boolean deleteVendorScheduler(final String networkId, BleVendorScheduler vendorScheduler) {
        logInfo("deleteVendorScheduler");
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        storage.removeVendorScheduler(vendorScheduler);

        return saveSchedulerSceneJson(networkId);
    }

    /**
     * Mirrors createVendorScheduler: the slot comes from findFreeSchedulerNumber (null if none),
     * and the id is one above the highest plain-scheduler id. Ids are counted per kind, so a plain
     * and a vendor scheduler can carry the same id, while slots are pooled across both kinds.
     */
    public BleMeshScheduler createScheduler(final MeshStorage storage, final String schedulerName, final short year, final short month,
                                            final short day, final short hour, final short min, final short seconds, final short week,
                                            short action, final long transition, final short sceneNumber, final boolean inUse, final int address) {

        int number = findFreeSchedulerNumber(storage.getNetwork(), address);

        if (number == -1) {
            return null;
        }

        int schedulerId = 1;
        for (BleMeshScheduler existing : storage.getSchedulers()) {
            schedulerId = Math.max(schedulerId, existing.getId() + 1);
        }
        final BleMeshScheduler scheduler = new BleMeshScheduler(schedulerId, number, schedulerName, year, month,
                day, hour, min, seconds, week, action, transition, sceneNumber, inUse, storage.getNetworkName(), address);

        storage.addScheduler(scheduler);

        logInfo(MeshLogFormatter.concat("createScheduler name>>>", schedulerName));
        saveSchedulerSceneJson(storage.getNetworkName());
        return scheduler;
    }

    /**
     * Links device and group in memory and adds both to the storage again. No file is written, so
     * a later save such as saveNetworkJson is needed to persist the membership. Returns true
     * whenever the network is registered.
     */
    public boolean addDeviceToGroup(final String networkId, BLEMeshGroup group, BLEMeshDevice selectedNode) {
        final MeshStorage storage = getNetwork(networkId);
        if (storage == null) {
            return false;
        }

        selectedNode.addGroup(group);
        storage.addGroup(group);
        storage.addDevice(selectedNode);

        return true;
    }

    /**
     * Detaches the group on the device object and nothing else: there is no storage update and no
     * file write, and the result is true in all cases.
     */
    public boolean removeDeviceFromGroup(BLEMeshGroup group, BLEMeshDevice destination) {
        destination.removeGroup(group);

        return true;
    }

    /**
     * Renames the group, adds it to the storage again and returns whether network.json was
     * rewritten.
     */
    public boolean setGroupName(final String networkId, final BLEMeshGroup group, final String name) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        group.setName(name);
        storage.addGroup(group);

        return saveNetworkJson(networkId);
    }

    /**
     * Deletes using the address string as passed to storage.removeDeviceByAddress, then writes
     * network.json and scheduler_scene.json in that order. Returning true requires both writes.
     */
    public boolean removeNodeByAddress(String networkId, String address) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return false;
        }

        storage.removeDeviceByAddress(address);

        if (saveNetworkJson(networkId)) {
            if (saveSchedulerSceneJson(networkId)) {
                return true;
            }
        }
        return false;
    }

    // removes the node from every stored network except the current one
    public boolean removeNodeFromOtherNetworks(String address) {
        // With no active network the current name is "", so no registered network is skipped.
        final String currentName = database.getNetwork() != null ? database.getNetwork().getName() : "";
        final List<String> networkNames = database.getNetworkIds();
        boolean success = true;
        for (String networkName : networkNames) {
            if (networkName.equals(currentName)) {
                continue;
            }
            // Stops at the first network whose removal or write fails; networks already processed
            // keep their changes. With no other networks the result is true.
            success = removeNodeByAddress(networkName, address);
            if (!success) {
                break;
            }
        }
        return success;
    }

    /**
     * Shifts the stored slice: its old length becomes the offset and the new sequence number
     * becomes the length, so the offset holds the previous value. Example: length 100 followed by
     * seqNum 150 gives offset 100 and length 150, which buildExtraInfoJson writes as preSeqNum 100
     * and seqNum 150. Without a stored slice, a new one is built on a four-byte zeroed data array
     * with offset 0. The slice is handed to the registry's setListener before extra_info.json is
     * rewritten.
     */
    public void updateSequenceNumber(final String networkId, final int seqNum) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        if (storage == null) {
            return;
        }

        DataSlice slice = storage.getBearer();
        if (slice != null) {
            slice.setOffset(slice.getLength());
            slice.setLength(seqNum);
        } else {
            slice = new DataSlice(new byte[]{0, 0, 0, 0}, 0, seqNum);
        }
        database.setListener(slice);

        saveExtraInfo(networkId);
    }

    /**
     * Reads nothing from disk: it resolves the name against the registry and makes that network
     * active. Files are loaded by loadAllNetworks or reloadNetwork.
     */
    public MeshStorage openAndLoad(String netName) {
        networkDir(netName);
        return openNetwork(netName);
    }

    /**
     * An unknown name is logged and gives null, leaving the active network unchanged.
     */
    private MeshStorage openNetwork(final String networkName) {
        MeshStorage storage = database.getNetworkEntry(networkName);

        if (storage == null) {
            logInfo(MeshLogFormatter.concat(networkName, " network not exists"));
            return null;
        } else {
            logInfo(MeshLogFormatter.concat("open current network ", networkName));
            database.setActiveNetwork(networkName);
        }
        return storage;
    }

    /**
     * Delegates to the registry's reset.
     */
    public void clearCurrent() {
        database.reset();
    }

    /**
     * Registry lookup only: returns whatever the registry holds for the name, without touching
     * disk.
     */
    public MeshStorage getNetwork(final String name) {
        return database.getNetworkEntry(name);
    }

    public BLEMeshNetwork getCurrentNetwork() {
        return database.getNetwork();
    }

    /**
     * Clears the active network in the registry; stored networks stay registered.
     */
    public void clearCurrentNetwork() {
        database.setActiveNetwork(null);
    }

    /**
     * Must be called before any method that lists, loads or creates network directories. It loads
     * each network found under the app's files directory into the registry.
     */
    public void init(final Context context) {
        storageDir = context.getFilesDir();
        // load all networks
        loadAllNetworks();
    }

    /**
     * Each entry of the files directory is tried as a network. Plain files, and directories
     * without a readable network.json, yield null from loadNetwork and are skipped. Nothing
     * happens when the directory is empty or cannot be listed.
     */
    public void loadAllNetworks() {
        final File[] dirs = storageDir.listFiles();
        if (dirs == null || dirs.length == 0) {
            return;
        }
        for (File dir : dirs) {
            MeshStorage storage = loadNetwork(dir);
            if (storage != null) {
                registerLoadedNetwork(storage);
            }
        }
    }

    /**
     * The active network is captured before registering, so that when the loaded storage equals
     * the active one, the active pointer is set again under the new entry's name.
     */
    private void registerLoadedNetwork(final MeshStorage storage) {
        final MeshStorage current = database.getActiveNetwork();
        database.registerNetwork(storage.getNetworkName(), storage);

        if (storage.equals(current)) {
            database.setActiveNetwork(storage.getNetworkName());
        }
    }

    /**
     * Re-reads a network's directory from disk and replaces its registry entry. Returns null and
     * leaves the registry untouched when loading fails.
     */
    public MeshStorage reloadNetwork(final String networkId) {
        final MeshStorage storage = loadNetwork(networkDir(networkId));
        if (storage != null) {
            registerLoadedNetwork(storage);
        }

        return storage;
    }

    /**
     * Builds a MeshStorage from network.json. Provisioners, the application and groups are loaded
     * before nodes, because node subscriptions look groups up in the storage. A missing required
     * key or a bad value throws JSONException, which is logged and makes the whole network load as
     * null.
     */
    private MeshStorage parseNetworkJson(final String jsonData, final String name) {
        if (TextUtils.isEmpty(jsonData)) {
            return null;
        }

        try {
            final JSONObject root = new JSONObject(jsonData);

            final BLEMeshNetwork network = parseNetwork(root, 0);
            // The name comes from the directory rather than meshName in the file, so the network
            // name and the registry key stay identical even if meshName differs.
            network.setName(name);

            final MeshStorage storage = new MeshStorage(network);

            String networkName = network.getName();

            loadProvisioners(root, storage);
            loadApplication(root, storage);
            loadGroups(root, storage);

            // Required per node: UUID, unicastAddress, deviceKey, configComplete, name and
            // blacklisted. MAC and elements are optional.
            final JSONArray nodesArray = root.getJSONArray("nodes");

            for (int i = 0; i < nodesArray.length(); i++) {

                final JSONObject node = nodesArray.getJSONObject(i);
                final String uuid = node.getString("UUID");

                String bleAddress = "";

                // An absent or null MAC leaves the BLE address as an empty string.
                if (!node.isNull("MAC")) {
                    final String macFromJson = node.getString("MAC");
                    bleAddress = formatMacAddress(macFromJson);
                }

                final int unicastAddress = BytesUtils.parseHex(node.getString("unicastAddress"));
                final String deviceKeyJson = node.getString("deviceKey");
                final byte[] deviceKey = BytesUtils.hexToBytes(deviceKeyJson);
                final boolean provisioned = node.getBoolean("configComplete");
                final String deviceName = node.getString("name");
                final boolean blacklisted = node.getBoolean("blacklisted");
                BLEMeshDevice meshDevice;

                // Each element's address is the node's unicast address plus its index: a node at
                // 0x0010 with elements 0 and 1 gets elements at 0x0010 and 0x0011, and its models
                // are keyed to those addresses.
                if (!node.isNull("elements")) {
                    final JSONArray elements = node.getJSONArray("elements");

                    final int count = elements.length();

                    meshDevice = new BLEMeshDevice.BLEMeshDeviceBuilder()
                            .withId(unicastAddress)
                            .withName(deviceName)
                            .withNetworkName(networkName)
                            .withElementCount(count)
                            .withData(deviceKey)
                            .withUuid(uuid)
                            .withBleAddress(bleAddress)
                            .build();

                    for (int k = 0; k < elements.length(); k++) {
                        JSONObject el = elements.getJSONObject(k);
                        int index = el.getInt("index");
                        // Elements are registered in the storage rather than passed to the device
                        // builder, which receives only the element count.
                        final BLEMeshElement element = new BLEMeshElement(networkName, unicastAddress, index, unicastAddress + index);
                        storage.addElement(element);

                        JSONArray models = el.getJSONArray("models");
                        for (int j = 0; j < models.length(); j++) {
                            JSONObject modelObj = models.getJSONObject(j);
                            String id = modelObj.getString("modelId");
                            int modelId = BytesUtils.parseHex(id);
                            // Each loaded model gets SIG flag 1, whatever the file says.
                            BLEMeshModel model = new BLEMeshModel.BLEMeshModelBuilder()
                                    .withName(networkName)
                                    .withNodeAddress(unicastAddress)
                                    .withModelType(modelId)
                                    .withElementAddress(unicastAddress + index)
                                    .withSigFlag(1)
                                    .build();
                            // A "bind" entry sets the model's subscribed flag; putNodes writes
                            // "bind" back whenever that flag is set.
                            if (!modelObj.isNull("bind")) {
                                model.setSubscribed(true);
                            }

                            if (!modelObj.isNull("subscribe")) {
                                JSONArray subscribe = modelObj.getJSONArray("subscribe");
                                List<Integer> subscriptions = new ArrayList<>();
                                // Subscription entries are hex group addresses. The device joins
                                // the group that storage.getGroup returns for each one, which is
                                // why groups are loaded before nodes.
                                for (int l = 0; l < subscribe.length(); ++l) {
                                    int groupId = BytesUtils.parseHex(subscribe.getString(l));
                                    meshDevice.addGroup(storage.getGroup(groupId));
                                    subscriptions.add(groupId);
                                }
                                model.setSubscriptions(subscriptions);
                            }

                            // Only the publish address is read; the ttl, period, retransmit and
                            // other publish fields written by putNodes are dropped on load.
                            if (!modelObj.isNull("publish")) {
                                JSONObject publish = modelObj.getJSONObject("publish");
                                model.setPublish(BytesUtils.parseHex(publish.getString("address")));
                            }

                            storage.addModel(model);
                            meshDevice.addModel(model);
                        }
                    }
                } else {
                    // Nodes without elements get element count 1 and no models.
                    meshDevice = new BLEMeshDevice.BLEMeshDeviceBuilder()
                            .withId(unicastAddress)
                            .withName(deviceName)
                            .withNetworkName(networkName)
                            .withElementCount(1)
                            .withData(deviceKey)
                            .withUuid(uuid)
                            .withBleAddress(bleAddress)
                            .build();
                }

                meshDevice.setProvisioned(provisioned);
                meshDevice.setBlacklisted(blacklisted);
                storage.addDevice(meshDevice);
            }

            // The proxy device is the node at unicast address 1, the address
            // createProvisionerDevice gives to the proxy of provisioner index 0.
            final BLEMeshDevice proxyDevice = storage.getDevice(1);
            network.setProxyDevice(proxyDevice);

            return storage;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a colon after every second character except at the end: "AABBCCDDEEFF" becomes
     * "AA:BB:CC:DD:EE:FF", an odd-length "ABC" becomes "AB:C", and an empty string stays empty.
     * Letter case is kept as stored.
     */
    private String formatMacAddress(final String mac) {
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < mac.length(); i++) {
            sb.append(mac.charAt(i));
            if (i % 2 == 1 && i != mac.length() - 1) {
                sb.append(":");
            }
        }
        return sb.toString();
    }

    /**
     * True only for a directory that directly contains a file named exactly network.json; a null
     * listing counts as not a network.
     */
    private boolean isNetworkDirectory(final File file) {
        if (file.isFile()) {
            return false;
        }
        final String[] dirContents = file.list();
        if (dirContents == null) {
            return false;
        }
        for (String fileName : dirContents) {
            if (fileName.equals("network.json")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to the registry; findFreeSchedulerNumber uses it to collect the slots already
     * taken.
     */
    public List<BleMeshScheduler> loadSchedulers(final String netId, int address) {
        return database.getSchedulersByNetworkAndId(netId, address);
    }

    /**
     * Scans the disk, not the registry, so it can list networks whose network.json failed to parse
     * and can leave out registered networks whose directory lacks the file. Returns an empty list
     * when the directory is empty or cannot be listed.
     */
    public List<String> listNetworkNames() {
        List<String> networkNames = new ArrayList<>();
        final File[] files = storageDir.listFiles();
        if (files == null || files.length == 0) {
            return networkNames;
        }
        for (File file : files) {
            if (isNetworkDirectory(file)) {
                String networkName = file.getName();
                networkNames.add(networkName);
            }
        }
        return networkNames;
    }

    /**
     * The registry entry is removed only after the whole directory is deleted; a partial delete
     * leaves the entry in place and returns false.
     */
    public boolean deleteNetwork(String name) {
        final File file = networkDir(name);
        if (deleteRecursive(file)) {
            database.removeNetwork(name);
            return true;
        }
        return false;
    }

    /**
     * Depth-first: children are deleted before their parent, and the first failure stops the walk.
     * A path that does not exist makes delete() return false.
     */
    private boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteRecursive(child)) {
                        return false;
                    }
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Needs the source to be registered, its directory to exist and the target directory to be
     * absent. The directory is renamed on disk first, and the registry is updated only after that
     * succeeds. network.json is then rewritten with the new name, re-read from disk so the
     * registry entry matches the files, and the network is made active again if it was active
     * before. Returns the result of the network.json write.
     */
    public boolean renameNetwork(String from, String to) {
        final MeshStorage storage = database.getNetworkEntry(from);
        if (storage == null) {
            return false;
        }
        final File oldFileDir = networkDir(from);
        if (oldFileDir.exists()) {
            final File newFileDir = networkDir(to);
            if (!newFileDir.exists()) {
                if (oldFileDir.renameTo(newFileDir)) {
                    final MeshStorage current = database.getActiveNetwork();
                    // Computed before the old name is unregistered, while the active entry can
                    // still be compared by that name.
                    final boolean isror = current != null && current.getNetworkName().equals(from);
                    database.removeNetwork(from);
                    storage.getNetwork().setName(to);
                    database.registerNetwork(to, storage);
                    boolean success = saveNetworkJson(to);
                    // Replaces the entry registered just above with a freshly parsed copy; if
                    // parsing fails, the hand-built entry stays.
                    reloadNetwork(to);
                    if (success && isror) {
                        logInfo("rename current ");
                        database.setActiveNetwork(to);
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Adds a provisioner whose index is the count of provisioners already on the network and gives
     * it a block of 256 unicast addresses: index 0 gets 0x0001 to 0x0100, index 1 gets 0x0101 to
     * 0x0200. Index 0 also gets the group range 0xC000 to 0xC0FF. The proxy device takes the
     * block's first address, the provisioner's UUID and name, a random device key and a fixed BLE
     * address, and becomes the network's proxy device.
     */
    private void createProvisionerDevice(MeshStorage storage) {
        final BLEMeshNetwork network = storage.getNetwork();

        int networkId = network.getListeners().size();
        final int unicastLow = networkId * 0x100 + 1;
        final int unicastHigh = networkId * 0x100 + 0x100;

        int groupLow = 0;
        int groupHigh = 0;
        if (networkId == 0) {
            groupLow = 0xC000;
            groupHigh = 0xC0FF;
        }

        final String uuid = generateUuid();

        final Provisioner provisioner = new Provisioner(networkId, "ExampleMeshProvisioner", unicastLow, unicastHigh, groupLow, groupHigh);
        provisioner.setUuid(uuid);

        // Added to both the storage and the network; putProvisioners reads the network's list when
        // writing JSON.
        storage.addEntry(provisioner);
        network.addListener(provisioner);

        byte[] deviceKey = new byte[16];
        new SecureRandom().nextBytes(deviceKey);

        final BLEMeshDevice proxyDevice = new BLEMeshDevice.BLEMeshDeviceBuilder()
                .withUuid(uuid)
                .withElementCount(1)
                .withName(provisioner.name)
                .withData(deviceKey)
                .withId(unicastLow)
                .withBleAddress("DC:2C:26:00:00:01")
                .build();

        proxyDevice.setBlacklisted(false);

        storage.addDevice(proxyDevice);

        network.setProxyDevice(proxyDevice);
    }

    /**
     * The next address is the highest-addressed device's id plus its element count, or 2 when the
     * network has no devices, since address 1 belongs to the proxy device of provisioner 0.
     * Returns 0, which createDevice treats as failure, above 0x3FBB. The boundaries 0x0101 to
     * 0x0901 equal the first addresses createProvisionerDevice gives provisioners 1 to 9. A
     * candidate from 19 below a boundary up to one below it moves to that boundary plus one.
     */
    private int allocateUnicastAddress(BLEMeshNetwork network) {
        int nextAddress = 2;

        final BLEMeshDevice last = findLastDevice(network);
        if (last == null) {
            nextAddress = 2;
        } else {
            nextAddress = last.getId() + last.getElementCount();
        }

        if (nextAddress > 0x3FBB) {
            Log.e(TAG, "Max address range supported by provisioner is reached");
            return 0;
        }

        final int[] offset = new int[]{0x0101, 0x0201, 0x0301, 0x0401, 0x0501, 0x0601, 0x0701, 0x0801, 0x0901};

        // addresses within 20 below a boundary are skipped to just past it
        for (int divider : offset) {
            // Example: 0x00F0 is more than 0x0101 - 20 but less than 0x0101, so 0x0102 is
            // returned. 0x0050 passes the first test and is returned as is. 0x0101 itself fails
            // both tests at the first boundary and is returned at the second. A candidate past
            // 0x0901 falls through the loop unchanged.
            if (nextAddress <= divider - 20) {
                return nextAddress;
            }

            if (nextAddress < divider) {
                return divider + 1;
            }
        }

        return nextAddress;
    }

    /**
     * Picks the device with the highest id from the registry's device list. On equal ids the first
     * one seen is kept, and an empty list gives null.
     */
    private BLEMeshDevice findLastDevice(final BLEMeshNetwork network) {
        final List<BLEMeshDevice> all = database.getDevicesByNetwork(network.getName(), false);

        BLEMeshDevice last = null;
        for (final BLEMeshDevice device : all) {
            if (last == null || device.getId() > last.getId()) {
                last = device;
            }
        }

        return last;
    }

    /**
     * Reads each file in the directory and picks the three by name using contains(), so a file
     * such as network.json.bak also matches and, when several match, the one listed last wins. A
     * missing network.json makes parseNetworkJson return null. Scheduler and sequence data are
     * then applied to the parsed storage, each step skipped when its text is empty.
     */
    private MeshStorage loadNetwork(final File directory) {
        final File[] dirContents = directory.listFiles();
        if (dirContents == null || dirContents.length == 0) {
            return null;
        }

        String jsonData = null, extraInfo = null, schedulersData = null;

        for (File fileName : dirContents) {
            final String data = readFile(fileName);

            if (fileName.getName().contains("network.json")) {
                jsonData = data;
            } else if (fileName.getName().contains("scheduler_scene.json")) {
                schedulersData = data;
            } else if (fileName.getName().contains("extra_info.json")) {
                extraInfo = data;
            }
        }

        final MeshStorage storage = parseNetworkJson(jsonData, directory.getName());
        loadSchedulerScene(schedulersData, storage);
        loadSequence(extraInfo, storage);

        return storage;
    }

    /**
     * extra_info.json holds ivIndex, seqNum and preSeqNum. ivIndex is converted to bytes and used
     * as the slice data, and preSeqNum and seqNum are passed second and third. A parse error is
     * logged and leaves the storage without a bearer slice.
     */
    private void loadSequence(final String jsonData, final MeshStorage storage) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        try {
            final JSONObject root = new JSONObject(jsonData);
            final byte[] ivIndex = BytesUtils.intToBytes(root.getInt("ivIndex"));
            final int preSeqNum = root.getInt("preSeqNum");
            final int seqNum = root.getInt("seqNum");
            storage.setBearer(new DataSlice(ivIndex, preSeqNum, seqNum));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of loadSequence: the slice data goes back to the ivIndex int, the length to seqNum
     * and the offset to preSeqNum. Returns "" when there is no slice, and writeFile refuses an
     * empty string, so no file is written in that case.
     */
    public String buildExtraInfoJson(MeshStorage storage) {
        JSONObject jsonObject = new JSONObject();
        final DataSlice slice = storage.getBearer();
        if (slice == null) {
            return "";
        }

        String extraInfo = "";

        try {
            jsonObject.put("ivIndex", BytesUtils.bytesToInt(slice.getData()));
            jsonObject.put("seqNum", slice.getLength());
            jsonObject.put("preSeqNum", slice.getOffset());
            extraInfo = jsonObject.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extraInfo;
    }

    /**
     * Returns false for an unregistered network or a failed write.
     */
    private boolean saveExtraInfo(final String name) {
        final MeshStorage storage = database.getNetworkEntry(name);
        if (storage == null) {
            return false;
        }

        final File directory = networkDir(name);
        final File file = new File(directory, "extra_info.json");
        return writeFile(file, buildExtraInfoJson(storage));
    }

    /**
     * Sizes the buffer from available(), reads once and decodes with the platform default charset,
     * the same charset writeFile encodes with. An IOException is logged and yields "", which the
     * loaders treat like a missing file.
     */
    private String readFile(File file) {
        String jsonData = "";
        try (FileInputStream fis = new FileInputStream(file)) {
            int size = fis.available();
            byte[] buffer = new byte[size];
            fis.read(buffer);
            jsonData = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    /**
     * No null check is needed here: an unregistered name makes buildNetworkJson return "", and
     * writeFile then returns false without touching the file.
     */
    public boolean saveNetworkJson(String name) {
        final MeshStorage storage = database.getNetworkEntry(name);
        final File directory = networkDir(name);
        final File file = new File(directory, "network.json");
        return writeFile(file, buildNetworkJson(storage, 2));
    }

    /**
     * An unregistered name makes buildSchedulersJson fail on the null storage; its catch-all
     * returns "", so this returns false and leaves the file as it is.
     */
    public boolean saveSchedulerSceneJson(final String networkId) {
        final MeshStorage storage = database.getNetworkEntry(networkId);
        final File directory = networkDir(networkId);
        final File file = new File(directory, "scheduler_scene.json");
        return writeFile(file, buildSchedulersJson(storage, 2));
    }

    /**
     * Writes the first network.json of a new network, in the same section order as
     * buildNetworkJson. The node list is the proxy device alone, and the group list is a newly
     * made ALL group, which is also added to the storage.
     */
    private boolean saveNetwork(final MeshStorage storage, File directory) {
        try {
            final BLEMeshNetwork network = storage.getNetwork();
            final JSONObject root = createNetworkJson(network);

            // update provisioners
            putProvisioners(network, root);

            // update net keys
            putNetKeys(network, root);

            // update app keys
            putAppKeys(network, root);

            // update nodes
            final BLEMeshDevice proxyDevice = network.getProxyDevice();

            // Holds just the proxy device that createProvisionerDevice set.
            final List<BLEMeshDevice> nodes = new ArrayList<>(1);
            nodes.add(proxyDevice);
            putNodes(storage, nodes, root);

            // update groups
            final BLEMeshGroup allGroup = createGroup(network, "ALL");
            // createGroup gives the first group 0xC000 while the network's last-group value is 0
            // and stores that address as the new last-group value, which putLastGroup then writes.
            network.setStatus(allGroup.getId());
            storage.addGroup(allGroup);

            final List<BLEMeshGroup> groups = new ArrayList<>(1);
            groups.add(allGroup);
            putGroups(root, groups);

            // update lastGroup
            putLastGroup(network, root);

            // update scenes
            putScenes(root);

            final String networkJson = root.toString(2);
            final File networkFile = new File(directory, "network.json");

            return writeFile(networkFile, networkJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Refuses empty data, returning false without creating the file. Otherwise it creates the file
     * if needed and overwrites it from the start with the platform-default encoding of the data.
     * An IOException is logged and gives false.
     */
    private boolean writeFile(File file, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        try {
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return false;
                }
            }

            final FileOutputStream fos = new FileOutputStream(file);
            fos.write(data.getBytes());
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Serialises a registered network in this order: header, provisioners, net key, app key,
     * nodes, groups, the last group address and an empty scenes array, indented by spaces. Returns
     * "" for a null storage or network or on a JSON error, which writeFile treats as nothing to
     * write.
     */
    private String buildNetworkJson(final MeshStorage storage, final int spaces) {
        if (storage == null) {
            return "";
        }

        try {
            final BLEMeshNetwork network = storage.getNetwork();
            if (network == null) {
                return "";
            }
            final JSONObject root = createNetworkJson(network);

            // update provisioners
            putProvisioners(network, root);

            // update net keys
            putNetKeys(network, root);

            // update app keys
            putAppKeys(network, root);

            // update nodes
            final List<BLEMeshDevice> nodes = storage.getActiveDevices();
            // Only devices returned by getActiveDevices are written; any others are missing from
            // the file and will not load back.
            putNodes(storage, nodes, root);

            // update groups
            final List<BLEMeshGroup> groups = storage.getGroups();
            putGroups(root, groups);

            // update lastGroup
            putLastGroup(network, root);

            // update scenes
            putScenes(root);

            return root.toString(spaces);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * Serialises vendor schedulers, scenes and schedulers into three arrays. Catches every
     * exception, including one from a null storage, and returns "" in that case.
     */
    public String buildSchedulersJson(final MeshStorage storage, final int spaces) {
        String jsonData;
        try {
            final JSONObject root = new JSONObject();
            final List<BleVendorScheduler> vendorSchedulers = storage.getVendorSchedulers();
            final JSONArray vendorJsonArray = new JSONArray();
            for (BleVendorScheduler vendorScheduler : vendorSchedulers) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", vendorScheduler.getId());
                jsonObject.put("name", vendorScheduler.getName());
                jsonObject.put("number", vendorScheduler.getNumber());
                jsonObject.put("startDay", vendorScheduler.getStartDay());
                jsonObject.put("startHour", vendorScheduler.getStartHour());
                jsonObject.put("startMinute", vendorScheduler.getStartMin());
                jsonObject.put("endDay", vendorScheduler.getEndDay());
                jsonObject.put("endHour", vendorScheduler.getEndHour());
                jsonObject.put("endMinute", vendorScheduler.getEndMin());
                jsonObject.put("week", vendorScheduler.getWeek());
                jsonObject.put("moodIndex", vendorScheduler.getMoodIndex());
                jsonObject.put("hue", vendorScheduler.getHue());
                jsonObject.put("saturation", vendorScheduler.getSaturation());
                jsonObject.put("lightness", vendorScheduler.getLightness());

                // A target address at or above 0xC000 goes into a one-element groups array and any
                // other address into a nodes array. loadSchedulerScene reads the first entry back
                // from whichever key is present, checking nodes first.
                int address = vendorScheduler.getAddress();
                String hex = BytesUtils.toHexString(address);

                if (address >= 0xC000) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(hex);
                    jsonObject.put("groups", jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(hex);
                    jsonObject.put("nodes", jsonArray);
                }

                jsonObject.put("valid", vendorScheduler.isInUse());
                vendorJsonArray.put(jsonObject);
            }
            root.put("vendorSchedulers", vendorJsonArray);

            final List<BleMeshScene> scenes = storage.getScenes();

            final JSONArray scenesJsonArray = new JSONArray();
            for (final BleMeshScene scene : scenes) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("sceneId", scene.getId());
                jsonObject.put("sceneName", scene.getName());
                jsonObject.put("sceneNumber", scene.getSceneNumber());

                // Scenes refer to groups and nodes by hex address only; loadSchedulerScene
                // resolves them against the storage on load.
                final List<BLEMeshGroup> groups = scene.getGroups();
                final JSONArray groupsJsonArray = new JSONArray();

                for (BLEMeshGroup group : groups) {
                    groupsJsonArray.put(BytesUtils.toHexString(group.getId()));
                }
                jsonObject.put("groups", groupsJsonArray);

                final List<BLEMeshDevice> devices = scene.getDevices();
                final JSONArray nodesJsonArray = new JSONArray();
                for (BLEMeshDevice device : devices) {
                    nodesJsonArray.put(BytesUtils.toHexString(device.getId()));
                }
                jsonObject.put("nodes", nodesJsonArray);

                scenesJsonArray.put(jsonObject);
            }

            root.put("scenes", scenesJsonArray);

            final List<BleMeshScheduler> schedulers = storage.getSchedulers();
            final JSONArray schedulersJsonObject = new JSONArray();
            for (BleMeshScheduler scheduler : schedulers) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("schedulerId", scheduler.getId());
                jsonObject.put("schedulerNumber", scheduler.getNumber());
                jsonObject.put("schedulerName", scheduler.getName());
                jsonObject.put("year", scheduler.getYear());
                jsonObject.put("month", scheduler.getMonth());
                jsonObject.put("day", scheduler.getDay());
                jsonObject.put("hour", scheduler.getHour());
                jsonObject.put("minute", scheduler.getMinute());
                jsonObject.put("second", scheduler.getSecond());
                jsonObject.put("week", scheduler.getWeek());
                jsonObject.put("action", scheduler.getAction());
                jsonObject.put("sceneNumber", scheduler.getSceneNumber());
                jsonObject.put("transition", scheduler.getTransitionTime());
                jsonObject.put("valid", scheduler.isInUse());

                int address = scheduler.getAddress();
                String hex = BytesUtils.toHexString(scheduler.getAddress());

                if (address >= 0xC000) {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(hex);
                    jsonObject.put("groups", jsonArray);
                } else {
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(hex);
                    jsonObject.put("nodes", jsonArray);
                }

                schedulersJsonObject.put(jsonObject);
            }
            root.put("schedulers", schedulersJsonObject);

            jsonData = root.toString(spaces);
        } catch (Exception ex) {
            jsonData = "";
            ex.printStackTrace();
        }

        return jsonData;
    }

    /**
     * Restores vendor schedulers, then scenes, then schedulers into storage that parseNetworkJson
     * has already filled, since scenes look up groups and devices by address. All three arrays are
     * required. A JSONException part way through stops the load, and items already added stay.
     */
    private void loadSchedulerScene(final String jsonData, final MeshStorage storage) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }

        try {
            final String networkId = storage.getNetworkName();
            final JSONObject root = new JSONObject(jsonData);
            final JSONArray vendorSchedulersArray = root.getJSONArray("vendorSchedulers");

            for (int i = 0; i < vendorSchedulersArray.length(); ++i) {
                final JSONObject jsonObject = vendorSchedulersArray.getJSONObject(i);

                final int id = jsonObject.getInt("id");
                final String name = jsonObject.getString("name");
                final int number = jsonObject.getInt("number");
                int startDay = jsonObject.getInt("startDay");
                boolean inUse = jsonObject.getBoolean("valid");
                int startHour = jsonObject.getInt("startHour");
                int startMinute = jsonObject.getInt("startMinute");
                int endDay = jsonObject.getInt("endDay");
                int endHour = jsonObject.getInt("endHour");
                int endMinute = jsonObject.getInt("endMinute");
                int week = jsonObject.getInt("week");
                int moodIndex = jsonObject.getInt("moodIndex");
                int hue = jsonObject.getInt("hue");
                int saturation = jsonObject.getInt("saturation");
                int lightness = jsonObject.getInt("lightness");

                JSONArray jsonArray;
                // Entries with neither nodes nor groups are skipped rather than failing the load.
                if (!jsonObject.isNull("nodes")) {
                    jsonArray = jsonObject.getJSONArray("nodes");
                } else if (!jsonObject.isNull("groups")) {
                    jsonArray = jsonObject.getJSONArray("groups");
                } else {
                    continue;
                }
                // Only the first address of the array is used.
                final int address = BytesUtils.parseHex(jsonArray.getString(0));

                BleVendorScheduler vendorScheduler = new BleVendorScheduler(id, number, inUse, name, startDay, startHour,
                        startMinute, endDay, endHour, endMinute, week, moodIndex, hue, saturation, lightness, address, networkId);

                storage.addVendorScheduler(vendorScheduler);
            }

            final JSONArray scenesArray = root.getJSONArray("scenes");
            for (int i = 0; i < scenesArray.length(); ++i) {
                final JSONObject jsonObject = scenesArray.getJSONObject(i);

                final int id = jsonObject.getInt("sceneId");
                final String name = jsonObject.getString("sceneName");
                final int sceneNumber = jsonObject.getInt("sceneNumber");

                final List<BLEMeshGroup> groups = new ArrayList<>();
                final JSONArray groupsJsonArray = jsonObject.getJSONArray("groups");

                for (int k = 0; k < groupsJsonArray.length(); ++k) {
                    String hex = groupsJsonArray.getString(k);
                    int val = BytesUtils.parseHex(hex);

                    // Unknown group addresses are dropped, while device lookups are added as
                    // returned.
                    final BLEMeshGroup group = storage.getGroup(val);
                    if (group != null) {
                        groups.add(group);
                    }
                }

                final List<BLEMeshDevice> devices = new ArrayList<>();
                final JSONArray nodesJsonArray = jsonObject.getJSONArray("nodes");
                for (int k = 0; k < nodesJsonArray.length(); ++k) {
                    String hex = nodesJsonArray.getString(k);
                    final int nodeId = BytesUtils.parseHex(hex);
                    final BLEMeshDevice device = storage.getDevice(nodeId);
                    devices.add(device);
                }

                final BleMeshScene scene = new BleMeshScene(id, sceneNumber, name, groups, devices, networkId);
                storage.addScene(scene);
            }

            final JSONArray schedulersJsonObject = root.getJSONArray("schedulers");

            for (int i = 0; i < schedulersJsonObject.length(); ++i) {
                final JSONObject jsonObject = schedulersJsonObject.getJSONObject(i);
                final int schedulerId = jsonObject.getInt("schedulerId");
                final int schedulerNumber = jsonObject.getInt("schedulerNumber");
                final String schedulerName = jsonObject.getString("schedulerName");
                final int year = jsonObject.getInt("year");
                final int month = jsonObject.getInt("month");
                final int day = jsonObject.getInt("day");
                final int hour = jsonObject.getInt("hour");
                final int minute = jsonObject.getInt("minute");
                final int second = jsonObject.getInt("second");
                final int week = jsonObject.getInt("week");
                final int action = jsonObject.getInt("action");
                final int sceneNumber = jsonObject.getInt("sceneNumber");
                final long transition = jsonObject.getLong("transition");
                boolean inUse = jsonObject.getBoolean("valid");
                JSONArray jsonArray;
                if (!jsonObject.isNull("nodes")) {
                    jsonArray = jsonObject.getJSONArray("nodes");
                } else if (!jsonObject.isNull("groups")) {
                    jsonArray = jsonObject.getJSONArray("groups");
                } else {
                    continue;
                }
                final int address = BytesUtils.parseHex(jsonArray.getString(0));

                // The int values are narrowed to short, keeping the low 16 bits; transition stays
                // a long.
                final BleMeshScheduler scheduler = new BleMeshScheduler(schedulerId, schedulerNumber, schedulerName,
                        (short) year, (short) month, (short) day, (short) hour,
                        (short) minute, (short) second, (short) week, (short) action, transition,
                        (short) sceneNumber, inUse, networkId, address);

                storage.addScheduler(scheduler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Top-level header: the schema reference, mesh UUID and mesh name.
     */
    private JSONObject createNetworkJson(BLEMeshNetwork network) throws JSONException {
        final JSONObject meshJsonObject = new JSONObject();
        meshJsonObject.put("$schema", "file:///Users/developer/Mesh/json/provisioning_database/mesh.jsonschema");
        meshJsonObject.put("meshUUID", network.getUuid());
        meshJsonObject.put("meshName", network.getName());

        return meshJsonObject;
    }

    /**
     * Writes each provisioner at the array position given by its index; JSONArray fills any gap
     * before that position with nulls. A group range entry is written only for the provisioner
     * whose unicast range starts at 0x0001, and a unicast range only when highAddress is non-zero;
     * otherwise those arrays stay empty.
     */
    private void putProvisioners(final BLEMeshNetwork network, final JSONObject root) throws JSONException {
        final JSONArray array = new JSONArray();

        final List<Provisioner> provisioners = network.getListeners();

        for (Provisioner entry : provisioners) {
            final JSONObject obj = new JSONObject();
            obj.put("provisionerName", entry.name);
            obj.put("UUID", entry.uuid);

            final JSONArray groupRanges = new JSONArray();
            if (entry.lowAddress == 0x0001) {
                final JSONObject groupRange = new JSONObject();
                groupRange.put("highAddress", BytesUtils.toHexString(entry.groupHigh));
                groupRange.put("lowAddress", BytesUtils.toHexString(entry.groupLow));
                groupRanges.put(0, groupRange);
            }
            obj.put("allocatedGroupRange", groupRanges);

            final JSONArray unicastRanges = new JSONArray();
            if (entry.highAddress != 0x0000) {
                final JSONObject unicastRange = new JSONObject();
                unicastRange.put("highAddress", BytesUtils.toHexString(entry.highAddress));
                unicastRange.put("lowAddress", BytesUtils.toHexString(entry.lowAddress));
                unicastRanges.put(0, unicastRange);
            }
            obj.put("allocatedUnicastRange", unicastRanges);

            array.put(entry.index, obj);
        }
        root.put("provisioners", array);
    }

    /**
     * The provisioner index is its position in the array. Only the first unicast range is read;
     * the group range is not read, and each loaded provisioner gets 0xC000 to 0xC0FF.
     */
    private void loadProvisioners(final JSONObject root, final MeshStorage meshStorage) throws JSONException {
        final JSONArray provisioners = root.getJSONArray("provisioners");
        for (int i = 0; i < provisioners.length(); i++) {
            final JSONObject p = provisioners.getJSONObject(i);
            final String name = p.getString("provisionerName");
            final String uuid = p.getString("UUID");

            final JSONArray unicastRanges = p.getJSONArray("allocatedUnicastRange");
            final JSONObject unicastRange = unicastRanges.getJSONObject(0);

            final String highAddress = unicastRange.getString("highAddress");
            final String lowAddress = unicastRange.getString("lowAddress");

            final int uniHigh = BytesUtils.parseHex(highAddress);
            final int uniLow = BytesUtils.parseHex(lowAddress);

            final Provisioner provisioner = new Provisioner(i, name, uniLow, uniHigh, 0xC000, 0xC0FF);
            provisioner.setUuid(uuid);
            meshStorage.getNetwork().addListener(provisioner);
            meshStorage.addEntry(provisioner);
        }
    }

    /**
     * Writes a single net key at position 0 with the network index and the hex key; parseNetwork
     * reads the key back from this first entry.
     */
    private void putNetKeys(final BLEMeshNetwork network, final JSONObject root) throws JSONException {
        final JSONArray array = new JSONArray();
        final JSONObject obj = new JSONObject();

        obj.put("name", "Net Key");
        obj.put("index", network.getNetworkIndex());
        obj.put("key", BytesUtils.bytesToHex(network.getNetKey()));
        obj.put("minSecurity", "high");
        obj.put("phase", 0);
        array.put(0, obj);

        root.put("netKeys", array);
    }

    /**
     * Reads the UUID, the last group address (kept as status) and the first net key; networkId
     * becomes the network index. The caller sets the name.
     */
    private BLEMeshNetwork parseNetwork(final JSONObject root, final int networkId) throws JSONException {
        final String uuid = root.getString("meshUUID");
        final int status = BytesUtils.parseHex(root.getString("lastgroup"));
        final JSONArray netKeys = root.getJSONArray("netKeys");
        final JSONObject netKey = netKeys.getJSONObject(0);
        final String netKeyString = netKey.getString("key");
        final byte[] netKeyBytes = BytesUtils.hexToBytes(netKeyString);
        BLEMeshNetwork network = new BLEMeshNetwork.BLEMeshNetworkBuilder()
                .withNetworkIndex(networkId)
                .withNetKey(netKeyBytes)
                .withUuid(uuid)
                .build();
        network.setStatus(status);

        return network;
    }

    /**
     * Writes one JSON object per given device, with the MAC written without colons and
     * upper-cased. Devices for which isSupportedDeviceType() is false also get a fixed block of
     * configuration fields, an appKeys entry and per-element names of the form "name (address)".
     * Each element lists the models whose element address equals the element id.
     */
    private void putNodes(MeshStorage storage, List<BLEMeshDevice> nodes, JSONObject root) throws JSONException {
        final BLEMeshNetwork network = storage.getNetwork();
        final BLEMeshApplication application = network.getApplication();

        final JSONArray array = new JSONArray();

        for (BLEMeshDevice entry : nodes) {
            JSONObject nodeObj = new JSONObject();

            nodeObj.put("UUID", entry.getUuid());
            nodeObj.put("MAC", entry.getBleAddress().replace(":", "").toUpperCase());
            nodeObj.put("unicastAddress", BytesUtils.toHexString(entry.getId()));
            nodeObj.put("deviceKey", BytesUtils.bytesToHex(entry.getData()));
            nodeObj.put("security", "high");

            // put net keys
            final JSONArray netKeys = new JSONArray();
            final JSONObject netKey = new JSONObject();
            // The node's net key entry stores the network index under "key", not the key bytes.
            netKey.put("key", network.getNetworkIndex());
            netKey.put("phase", 0);
            netKeys.put(netKey);
            nodeObj.put("netKeys", netKeys);

            nodeObj.put("configComplete", entry.isProvisioned());
            nodeObj.put("name", entry.getName());

            if (!entry.isSupportedDeviceType()) {
                nodeObj.put("cid", "0131");
                nodeObj.put("pid", "0001");
                nodeObj.put("vid", "3006");
                nodeObj.put("crpl", "c800");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("relay", 1);
                jsonObject.put("proxy", 1);
                jsonObject.put("lowPower", 2);
                jsonObject.put("friend", 2);
                nodeObj.put("features", jsonObject);
                nodeObj.put("secureNetworkBeacon", true);
                nodeObj.put("defaultTTL", 63);

                jsonObject = new JSONObject();
                jsonObject.put("count", 3);
                jsonObject.put("interval", 100);
                nodeObj.put("networkTransmit", jsonObject);

                final JSONArray appKeys = new JSONArray();
                final JSONObject appKey = new JSONObject();
                appKey.put("key", application.getId());
                appKey.put("phase", 0);
                appKeys.put(0, appKey);

                nodeObj.put("appKeys", appKeys);
            }

            final JSONArray elementsJsonObject = new JSONArray();

            List<BLEMeshElement> elements = entry.getElements();
            List<BLEMeshModel> models = entry.getModels();

            for (BLEMeshElement e : elements) {
                final JSONObject elmObj = new JSONObject();
                elmObj.put("index", e.getParentElementId());
                elmObj.put("location", entry.isSupportedDeviceType() ? "0106" : "0000");

                final JSONArray array1 = new JSONArray();
                for (BLEMeshModel model : models) {
                    if (model.getElementAddress() != e.getId()) {
                        continue;
                    }
                    final JSONObject modelJsonObject = new JSONObject();
                    modelJsonObject.put("modelId", BytesUtils.toHexString(model.getModelType()));
                    final List<Integer> subscriptions = model.getSubscriptions();
                    if (subscriptions != null && subscriptions.size() > 0) {
                        JSONArray subscribeArray = new JSONArray();
                        for (int id : subscriptions) {
                            subscribeArray.put(BytesUtils.toHexString(id));
                        }
                        modelJsonObject.put("subscribe", subscribeArray);
                    }
                    // The subscribed flag is written as a bind array holding the application id,
                    // which parseNetworkJson turns back into the flag.
                    if (model.isSubscribed()) {
                        JSONArray bindArray = new JSONArray();
                        bindArray.put(0, application.getId());
                        modelJsonObject.put("bind", bindArray);
                    }
                    final int publish = model.getPublish();
                    // Only a publish address at or above 0xC000 is written; a model publishing
                    // below that has no publish entry and loads back without a publish address.
                    if (publish >= 0xC000) {
                        JSONObject publishObject = new JSONObject();
                        publishObject.put("address", BytesUtils.toHexString(publish));
                        publishObject.put("index", application.getId());
                        publishObject.put("ttl", 63);
                        publishObject.put("period", 0);

                        JSONObject retransmitJSONObject = new JSONObject();
                        retransmitJSONObject.put("count", 0);
                        retransmitJSONObject.put("interval", 500);
                        publishObject.put("retransmit", retransmitJSONObject);

                        publishObject.put("credentials", 0);

                        modelJsonObject.put("publish", publishObject);
                    }
                    array1.put(modelJsonObject);
                }

                elmObj.put("models", array1);

                if (!entry.isSupportedDeviceType()) {
                    String nodeName = entry.getName();
                    nodeName += " (" + BytesUtils.toHexString(e.getId()) + ")";
                    elmObj.put("name", nodeName);
                }

                elementsJsonObject.put(elmObj);
            }

            nodeObj.put("elements", elementsJsonObject);

            nodeObj.put("blacklisted", entry.isBlacklisted());

            array.put(nodeObj);
        }

        root.put("nodes", array);
    }

    /**
     * Without appKeys in the file, the application comes from getOrCreateApplication. Otherwise it
     * is built from the index and hex key of the first appKeys entry. Either way it is attached to
     * the network and added to the storage.
     */
    private void loadApplication(JSONObject root, MeshStorage storage) throws JSONException {
        BLEMeshApplication application;
        if (root.isNull("appKeys")) {
            application = getOrCreateApplication(storage.getNetwork());
        } else {
            final JSONArray appKeys = root.getJSONArray("appKeys");
            final JSONObject appKey = appKeys.getJSONObject(0);
            final int id = appKey.getInt("index");
            final String key = appKey.getString("key");
            final byte[] applicationKey = BytesUtils.hexToBytes(key);

            application = new BLEMeshApplication(id, applicationKey, storage.getNetworkName());
        }

        storage.getNetwork().setApplication(application);
        storage.addApplication(application);
    }

    /**
     * Leaves appKeys out when the network has no application; loadApplication then falls back to
     * getOrCreateApplication on the next load.
     */
    private void putAppKeys(final BLEMeshNetwork network, final JSONObject root) throws JSONException {
        final JSONArray array = new JSONArray();
        final JSONObject obj = new JSONObject();

        final BLEMeshApplication application = network.getApplication();

        if (application != null) {
            obj.put("name", "Generic");
            obj.put("index", application.getId());
            obj.put("key", BytesUtils.bytesToHex(application.getData()));
            obj.put("boundNetKey", network.getNetworkIndex());
            array.put(0, obj);

            root.put("appKeys", array);
        }
    }

    /**
     * The network's status holds the last group address handed out: 0 yields 0xC000, otherwise the
     * next address follows, so 0xC003 gives 0xC004. The status is updated here, but the group is
     * not added to storage; callers do that and save, and putLastGroup writes the counter as
     * lastgroup.
     */
    private BLEMeshGroup createGroup(BLEMeshNetwork network, final String name) {
        int status = network.getStatus();
        if (status == 0){
            status = 0xC000;
        }else {
            status++;
        }
        final BLEMeshGroup group = new BLEMeshGroup.BLEMeshGroupBuilder()
                .withId(status)
                .withName(name)
                .withNetworkName(network.getName())
                .build();

        network.setStatus(status);

        return group;
    }

    /**
     * Reads the name and hex address of each group; parentAddress is not read.
     */
    private void loadGroups(JSONObject root, MeshStorage storage) throws JSONException {
        final JSONArray groups = root.getJSONArray("groups");
        for (int i = 0; i < groups.length(); i++) {
            final JSONObject node = groups.getJSONObject(i);
            final String name = node.getString("name");
            final int address = BytesUtils.parseHex(node.getString("address"));
            final BLEMeshGroup group = new BLEMeshGroup.BLEMeshGroupBuilder()
                    .withId(address)
                    .withName(name)
                    .withNetworkName(storage.getNetworkName())
                    .build();

            storage.addGroup(group);
        }
    }

    /**
     * parentAddress is "0000" for 0xC000 and "c000" for every other group.
     */
    private void putGroups(final JSONObject root, List<BLEMeshGroup> groups) throws JSONException {
        final JSONArray array = new JSONArray();
        for (BLEMeshGroup entry : groups) {
            JSONObject obj = new JSONObject();
            obj.put("name", entry.getName());
            obj.put("address", BytesUtils.toHexString(entry.getId()));
            obj.put("parentAddress", entry.getId() == 0xC000 ? "0000" : "c000");

            array.put(obj);
        }

        root.put("groups", array);
    }

    /**
     * Persists the group counter that parseNetwork reads back from lastgroup.
     */
    private void putLastGroup(final BLEMeshNetwork network, final JSONObject root) throws JSONException {
        root.put("lastgroup", BytesUtils.toHexString(network.getStatus()));
    }

    /**
     * Writes an empty scenes array; scenes are stored in scheduler_scene.json instead.
     */
    private void putScenes(final JSONObject root) throws JSONException {
        final JSONArray array = new JSONArray();
        root.put("scenes", array);
    }
}
