/*
 * Keeps an in-memory index of one mesh network's objects. Most collections are keyed by id in
 * SparseArrays, which iterate in ascending key order. Models are keyed by an "element-type"
 * string. Adding a device also registers its elements and models. Removing a device or a group
 * cascades through schedulers, vendor schedulers and scenes, and drops any scene left with no
 * members. Addresses of 49152 and above are treated as groups, lower ones as devices. Two
 * instances are equal when their networks are equal.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class MeshStorage {
    /**
     * Keyed by each provisioner's index field, not by an id.
     */
    private final SparseArray<NetworkManager.Provisioner> entries = new SparseArray<>();
    private final SparseArray<BLEMeshGroup> groups = new SparseArray<>();
    private final SparseArray<BLEMeshDevice> devices = new SparseArray<>();
    private final SparseArray<BLEMeshApplication> applications = new SparseArray<>();
    private final SparseArray<BLEMeshElement> elements = new SparseArray<>();
    /**
     * Key format comes from modelKey, so the same element and type overwrite each other.
     */
    private final HashMap<String, BLEMeshModel> models = new HashMap<>();
    private final SparseArray<BleVendorScheduler> vendorSchedulers = new SparseArray<>();
    private final SparseArray<BleMeshScene> scenes = new SparseArray<>();
    private final SparseArray<BleMeshScheduler> schedulers = new SparseArray<>();
    private DataSlice bearer;
    /**
     * Sole basis of equals and hashCode.
     */
    private BLEMeshNetwork network;

    public MeshStorage(@NonNull BLEMeshNetwork network) {
        this.network = network;
    }

    /**
     * For example, element 5 with type 4096 gives "5-4096".
     */
    private String modelKey(int elementId, int modelType) {
        return String.format("%s-%s", elementId, modelType);
    }

    /**
     * Supported device types are excluded here; getActiveDevices admits them by a separate branch.
     */
    private boolean isActiveDevice(BLEMeshDevice obj) {
        return obj.isProvisioned() && !obj.isBlacklisted() && !obj.isSupportedDeviceType();
    }

    /**
     * Works from the device's own element and model lists, so only entries that the device still
     * reports are removed.
     */
    private void removeDeviceEntries(BLEMeshDevice device) {
        for (BLEMeshElement element : device.getAllElements()) {
            elements.remove(element.getId());
        }
        for (BLEMeshModel model : device.getModels()) {
            String key = modelKey(model.getElementAddress(),model.getModelType());
            models.remove(key);
        }
    }

    private void removeSchedulersFor(String meshName, int meshId) {
        // findSchedulers returns a new list, so removing entries here does not disturb the scan
        // that found them.
        for (BleMeshScheduler scheduler : findSchedulers(meshName, meshId)) {
            removeScheduler(scheduler);
        }
    }

    private void removeDeviceFromScenes(BLEMeshDevice device) {
        // Scene ids are collected during the loop and removed after it, so the index-based loop
        // over scenes does not see positions shift beneath it.
        if (scenes.size() == 0) { return; }
        ArrayList<Integer> removeSceneIds = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            BleMeshScene scene = scenes.valueAt(i);
            scene.removeNode(device.getId());
            List<BLEMeshGroup> groups = scene.getGroups();
            List<BLEMeshDevice> devices = scene.getDevices();
            // A scene is deleted once it has neither groups nor devices.
            if (groups.size() + devices.size() == 0) {
                removeSceneIds.add(scene.getId());
            }
        }

        for (int sidx : removeSceneIds) {
            scenes.remove(sidx);
        }
    }

    private void removeVendorSchedulersFor(String name, int id) {
        for (BleVendorScheduler scheduler : findVendorSchedulers(name, id)) {
            removeVendorScheduler(scheduler);
        }
    }

    /**
     * Same collect-then-remove approach as removeDeviceFromScenes, applied to group membership.
     */
    private void removeGroupFromScenes(int groupId) {
        ArrayList<Integer> removeSceneIds = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            BleMeshScene scene = scenes.valueAt(i);
            scene.removeGroup(groupId);
            List<BLEMeshGroup> groups = scene.getGroups();
            List<BLEMeshDevice> devices = scene.getDevices();
            if (groups.size() + devices.size() == 0) {
                removeSceneIds.add(scene.getId());
            }
        }

        for (int sidx : removeSceneIds) {
            scenes.remove(sidx);
        }
    }

    public BLEMeshDevice findDeviceByAddress(String address) {
        BLEMeshDevice device = null;
        // Scans from the highest key down and keeps overwriting, so the match with the lowest key
        // wins; returns null when none matches.
        for (int idx = devices.size() - 1; idx >= 0; idx--) {
            BLEMeshDevice obj = devices.valueAt(idx);
            if (obj.getBleAddress().equals(address)) {
                device = obj;
            }
        }
        return device;
    }

    /**
     * The first argument fills the element part of the key; returns null when absent.
     */
    public BLEMeshModel getModel(int meshId, int modelType) {
        String key = modelKey(meshId, modelType);
        BLEMeshModel model = models.get(key);
        return model;
    }

    public List<BLEMeshApplication> getApplications() {
        ArrayList<BLEMeshApplication> apps = new ArrayList<>();
        for (int i = 0; i < applications.size(); i++) {
            apps.add(applications.valueAt(i));
        }
        return apps;
    }

    public List<BLEMeshModel> getModelsOfElement(int elementId) {
        List<BLEMeshModel> list = new ArrayList<>();
        for (String key: models.keySet()) {
            BLEMeshModel model = models.get(key);
            // The trailing dash keeps element 5 from matching keys such as "15-..." or "50-...".
            if (key.startsWith(String.format("%s-", elementId))) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Builds a new list each call; a scheduler matches on both mac and address.
     */
    public List<BleMeshScheduler> findSchedulers(String mac, int address) {
        ArrayList<BleMeshScheduler> results = new ArrayList<>();
        for (int i = 0; i < schedulers.size(); i++) {
            BleMeshScheduler scheduler = schedulers.valueAt(i);
            if (scheduler.getMac().equals(mac) && scheduler.getAddress() == address) {
                results.add(scheduler);
            }
        }
        return results;
    }

    public List<BLEMeshDevice> getDevices(boolean activeOnly) {
        ArrayList<BLEMeshDevice> devices = new ArrayList<>();
        for (int idx = 0; idx < this.devices.size(); idx++) {
            BLEMeshDevice device = this.devices.valueAt(idx);
            // With activeOnly false every stored device is returned, in key order.
            if (!activeOnly || isActiveDevice(device)) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * A device with an existing id replaces the old one; its elements and models are put by their
     * own keys.
     */
    public void addDevice(BLEMeshDevice device) {
        this.devices.put(device.getId(), device);

        for (BLEMeshElement element : device.getAllElements()) {
            addElement(element);
        }
        for (BLEMeshModel model : device.getModels()) {
            addModel(model);
        }

    }

    public void removeDevice(BLEMeshDevice device, boolean fullRemove) {
        removeDeviceEntries(device);

        devices.remove(device.getId());
        // Without fullRemove only the device, its elements and its models go; schedulers and
        // scenes stay.
        if (!fullRemove) { return; }

        // Schedulers are matched by network name and the device id used as the address.
        removeVendorSchedulersFor(device.getNetworkName(), device.getId());
        removeSchedulersFor(device.getNetworkName(), device.getId());
        removeDeviceFromScenes(device);
    }

    public void addApplication(BLEMeshApplication application) {
        this.applications.put(application.getId(), application);
    }

    public void addElement(BLEMeshElement element) {
        this.elements.put(element.getId(), element);
    }

    public void addGroup(BLEMeshGroup group) {
        this.groups.put(group.getId(), group);
    }

    public void addModel(BLEMeshModel model) {
        String key = modelKey(model.getElementAddress(),model.getModelType());
        models.put(key, model);
    }

    public void addScene(BleMeshScene scene) {
        this.scenes.put(scene.getId(), scene);
    }

    public void addScheduler(BleMeshScheduler scheduler) {
        this.schedulers.put(scheduler.getId(), scheduler);
    }

    public void addVendorScheduler(BleVendorScheduler scheduler) {
        this.vendorSchedulers.put(scheduler.getId(), scheduler);
    }

    public void addEntry(NetworkManager.Provisioner provisioner){ this.entries.put(provisioner.index, provisioner); }

    public void setBearer(DataSlice slice){this.bearer = slice;}

    /**
     * Looks up models through the element's id as the key prefix.
     */
    public boolean hasModelType(BLEMeshElement element, int modelType) {
        for (BLEMeshModel model : getModelsOfElement(element.getId())) {
            if (model.getModelType() == modelType) {
                return true;
            }
        }
        return false;
    }

    public List<BLEMeshDevice> getAvailableDevices() {
        // getActiveDevices also returns supported types; dropping them leaves only devices passing
        // isActiveDevice.
        List<BLEMeshDevice> devices = getActiveDevices();
        ArrayList<BLEMeshDevice> availableDevices = new ArrayList<>();
        for (BLEMeshDevice device : devices) {
            if (!device.isSupportedDeviceType()) {
                availableDevices.add(device);
            }
        }
        return availableDevices;
    }

    public List<BLEMeshDevice> getDevicesSupporting(int address) {
        List<BLEMeshDevice> devices = getDevices(true);

        // 49152 returns every active device without checking group membership.
        if (address == 49152) { return devices; }

        ArrayList<BLEMeshDevice> result = new ArrayList<>();
        for (BLEMeshDevice device : devices) {
            if (device.containsGroup(address)) {
                result.add(device);
            }
        }
        return result;
    }

    // addresses from 49152 (0xC000) upwards are looked up as groups
    public List<BLEMeshGroup> getGroupsOf(BleMeshScheduler scheduler) {
        ArrayList<BLEMeshGroup> groups = new ArrayList<>();
        if (scheduler.getAddress() >= 49152) {
            groups.add(getGroup(scheduler.getAddress()));
        }
        return groups;
    }

    public List<BLEMeshGroup> getGroupsOf(BleVendorScheduler scheduler) {
        // A null scheduler gives an empty list.
        if (scheduler == null) { return new ArrayList<>();}
        ArrayList<BLEMeshGroup> groups = new ArrayList<>();
        if (scheduler.getAddress() >= 49152) {
            groups.add(getGroup(scheduler.getAddress()));
        }
        return groups;
    }

    public List<BleVendorScheduler> findVendorSchedulers(String mac, int address) {
        ArrayList<BleVendorScheduler> results = new ArrayList<>();
        for (int i = 0; i < vendorSchedulers.size(); i++) {
            BleVendorScheduler scheduler = vendorSchedulers.valueAt(i);
            // The mac argument is compared with the scheduler's network name.
            if (scheduler.getNetworkName().equals(mac) && scheduler.getAddress() == address) {
                results.add(scheduler);
            }
        }
        return results;
    }

    public void removeGroup(BLEMeshGroup group) {
        int id = group.getId();
        String meshName = group.getNetworkName();

        this.groups.remove(id);
        // For id 49152 getDevicesSupporting returns every active device, so the containsGroup
        // check is what limits the removal.
        for (BLEMeshDevice device : getDevicesSupporting(id)) {
            if (device.containsGroup(id)) {
                device.removeGroup(group);
            }
        }
        // Schedulers and scenes aimed at the group's address are cleared after the group itself.
        removeVendorSchedulersFor(meshName, id);
        removeSchedulersFor(meshName, id);
        removeGroupFromScenes(id);
    }

    public void removeScene(BleMeshScene scene) {
        // Only the scene map changes; scheduler entries are not touched.
        this.scenes.remove(scene.getId());
    }

    public void removeDeviceByAddress(String address) {
        // Null returns at once and removes nothing.
        if (address == null) { return; }
        // Iterates a fresh list, so removeDevice can change the devices map during the loop. Every
        // match is fully removed, but only among active or supported devices.
        for (BLEMeshDevice device : getActiveDevices()) {
            if (device.getBleAddress().equals(address)) {
                removeDevice(device, true);
            }
        }
    }

    public BLEMeshGroup getGroup(int meshGroupAddress) {
        return this.groups.get(meshGroupAddress);
    }

    public List<BLEMeshGroup> getGroups() {
        ArrayList<BLEMeshGroup> list = new ArrayList<>();

        for (int i = 0; i < this.groups.size(); i++) {
            list.add(this.groups.valueAt(i));
        }
        return list;
    }

    // addresses below 49152 (0xC000) are looked up as devices
    public List<BLEMeshDevice> getDevicesOf(BleMeshScheduler scheduler) {
        ArrayList<BLEMeshDevice> devices = new ArrayList<>();
        if (scheduler.getAddress() < 49152) {
            devices.add(getDevice(scheduler.getAddress()));
        }
        return  devices;
    }

    public List<BLEMeshDevice> getDevicesOf(BleVendorScheduler scheduler) {
        // A null scheduler gives an empty list.
        if (scheduler == null) { return new ArrayList<>();}
        ArrayList<BLEMeshDevice> devices = new ArrayList<>();
        if (scheduler.getAddress() < 49152) {
            devices.add(getDevice(scheduler.getAddress()));
        }
        return  devices;
    }

    public BLEMeshDevice getDevice(int meshId) {
        return this.devices.get(meshId);
    }

    public List<BLEMeshDevice> getActiveDevices() {
        ArrayList<BLEMeshDevice> devicesList = new ArrayList<>();
        for (int idx = 0; idx < devices.size(); idx++) {
            BLEMeshDevice device = devices.valueAt(idx);
            // Supported device types are listed whether or not they are provisioned or
            // blacklisted.
            if (device.isSupportedDeviceType()) {
                devicesList.add(device);
            }
            else if (isActiveDevice(device)) {
                devicesList.add(device);
            }
        }
        return devicesList;
    }

    public void removeScheduler(BleMeshScheduler scheduler) {
        this.schedulers.remove(scheduler.getId());
    }

    public void removeVendorScheduler(BleVendorScheduler scheduler) {
        this.vendorSchedulers.remove(scheduler.getId());
    }

    public BleMeshScene getScene(int id) {
        return this.scenes.get(id);
    }

    public List<BleMeshScene> getScenes() {
        ArrayList<BleMeshScene> list = new ArrayList<>();

        for (int i = 0; i < this.scenes.size(); i++) {
            list.add(this.scenes.valueAt(i));
        }
        return list;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof MeshStorage) {
            // Two storages are equal when their networks are equal, consistent with hashCode.
            return ((MeshStorage)obj).network.equals(this.network);
        } else return super.equals(obj);
    }

    /**
     * Returns the first scene in key order whose scene number equals the argument, or null.
     */
    public BleMeshScene getSceneByNumber(int limit) {
        for (int i = 0; i < this.scenes.size(); i++) {
            BleMeshScene scene =  this.scenes.valueAt(i);
            if (scene.getSceneNumber() == limit) {
                return scene;
            }
        }
        return  null;
    }

    public List<BleMeshScheduler> getSchedulers() {
        ArrayList<BleMeshScheduler> list = new ArrayList<>();

        for (int i = 0; i < this.schedulers.size(); i++) {
            list.add(this.schedulers.valueAt(i));
        }
        return list;
    }

    public BleMeshScheduler getScheduler(int id) {
        return this.schedulers.get(id);
    }

    public List<BleVendorScheduler> getVendorSchedulers() {
        ArrayList<BleVendorScheduler> list = new ArrayList<>();

        for (int i = 0; i < this.vendorSchedulers.size(); i++) {
            list.add(vendorSchedulers.valueAt(i));
        }
        return list;
    }

    public BLEMeshNetwork getNetwork() {
        return this.network;
    }

    public BleVendorScheduler getVendorScheduler(int id) {
        return this.vendorSchedulers.get(id);
    }

    @Override
    public int hashCode() {
        return this.network.hashCode();
    }

    public String getNetworkName() {
        // An empty string stands in when no network is set.
        if (this.network != null) {
            return this.network.getName();
        }
        return "";
    }

    /**
     * Returns the same slice given to setBearer, or null before any call.
     */
    public DataSlice getBearer(){return this.bearer;}
}
