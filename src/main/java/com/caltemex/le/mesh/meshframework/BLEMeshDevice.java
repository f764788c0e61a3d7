/*
 * Local model of one mesh node: its address, id, element list, models and group memberships,
 * created through the nested builder. The element list is derived from id, elementCount and
 * networkName, and it is regenerated whenever id or elementCount changes. Group handling has two
 * layers. addGroup and removeGroup edit only the local list, while addToGroup, removeFromGroup and
 * rename ask the shared MeshService and leave local state as it is. Equality needs both the same
 * Bluetooth address and the same id, while hashing uses the address alone.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BLEMeshDevice {

    private String networkName;

    private int id;
    private String name;
    private byte[] data;
    private boolean blacklisted;
    private String uuid;

    /**
     * This is the same list object for the device's lifetime; rebuilds clear and refill it, so
     * callers holding the result of getElements see it change.
     */
    private List<BLEMeshElement> elements;
    private int elementCount;
    private List<BLEMeshModel> models;
    private List<BLEMeshGroup> groups;

    private String bleAddress;
    private boolean provisioned;

    /**
     * Static, so all devices share one reference, refreshed by isServiceConnected before each
     * service call.
     */
    private static MeshService meshService;

    /**
     * Fields left unset stay null or 0, so building without withElementCount yields a device with
     * no elements.
     */
    public static final class BLEMeshDeviceBuilder {

        private String bleAddress;
        private String networkName;
        private String name;
        private byte[] data;
        private int elementCount;
        private int id;
        private String uuid;

        public BLEMeshDeviceBuilder withElementCount(int count) {
            elementCount = count;
            return this;
        }

        public BLEMeshDeviceBuilder withBleAddress(String address) {
            bleAddress = address;
            return this;
        }

        public BLEMeshDeviceBuilder withData(byte[] data) {
            this.data = data;
            return this;
        }

        public BLEMeshDevice build() {
            return new BLEMeshDevice(name, id, data, elementCount, networkName, bleAddress, uuid);
        }

        public BLEMeshDeviceBuilder withId(int id) {
            this.id = id;
            return this;
        }

        public BLEMeshDeviceBuilder withNetworkName(String name) {
            networkName = name;
            return this;
        }

        public BLEMeshDeviceBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public BLEMeshDeviceBuilder withUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    @Override
    public String toString() {
        return "[" + this.id + "] " + this.name + " ,mac:" + this.bleAddress;
    }

    /**
     * A new device starts unprovisioned and blacklisted, with elements built from id and elementCount.
     */
    private BLEMeshDevice(String name, int id, byte[] data, int elementCount, String networkName, String bleAddress, String uuid) {
        this.elements = new ArrayList<>();
        this.models = new ArrayList<>();
        this.groups = new ArrayList<>();
        this.bleAddress = bleAddress;
        this.name = name;
        this.id = id;
        this.data = data;
        this.elementCount = elementCount;
        this.networkName = networkName;
        this.uuid = uuid;
        this.provisioned = false;
        this.blacklisted = true;
        // Runs after every field is set because it reads id, networkName and elementCount; called
        // earlier, it would build elements from 0 and null.
        rebuildElements();
    }

    private void logError(String message) {
        Log.e("BLEMeshDevice", message);
    }

    private void logInfo(String data) {
        Log.i("BLEMeshDevice", data);
    }

    // Element unicast addresses follow the device's own address consecutively.
    private void rebuildElements() {
        // Clearing first makes repeated calls replace the elements instead of appending to them.
        this.elements.clear();
        int elemId = this.id;
        for (int i = 0; i < this.elementCount; i++) {
            // For id 256 and elementCount 3, this yields elements with indices 0, 1 and 2 and
            // addresses 256, 257 and 258.
            elemId = this.id + i;
            this.elements.add(new BLEMeshElement(this.networkName, this.id, i, elemId));
        }
    }

    private boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    /**
     * Linear scan that returns the first model matching both element address and model type, or
     * null when none does.
     */
    public BLEMeshModel findModel(int elementAddress, int modelId) {
        for (BLEMeshModel model : getModels()) {
            if (model.getElementAddress() == elementAddress && model.getModelType() == modelId) {
                return model;
            }
        }
        return null;
    }

    public void addGroup(BLEMeshGroup group) {
        if (group == null) {
            logInfo("add null group !");
            return;
        }
        // Remove-then-add drops any equal entry, so the group appears once, at the end. Group
        // equality includes the name, so a renamed copy with the same id is kept alongside the old
        // one.
        this.groups.remove(group);
        this.groups.add(group);
    }

    public void addModel(BLEMeshModel model) {
        if (model == null) {
            return;
        }
        // Same replace-and-append step, using BLEMeshModel equality.
        this.models.remove(model);
        this.models.add(model);
    }

    public void setId(int id) {
        this.id = id;
        // Rebuilt so element addresses follow the new id.
        rebuildElements();
    }

    public void setBleAddress(String address) {
        // hashCode depends on this field, so change it only while the device is not held in a
        // hash-based set or map.
        this.bleAddress = address;
    }

    public void setBlacklisted(boolean blacklisted) {
        this.blacklisted = blacklisted;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean containsGroup(int groupId) {
        // Matches on id alone, unlike addGroup, which uses full group equality.
        for (BLEMeshGroup group : this.groups) {
            if (group.getId() == groupId) {
                return true;
            }
        }
        return false;
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean addToGroup(BLEMeshGroup group) {
        if (group == null) {
            logError("add to group null");
            return false;
        } else if (isServiceConnected()) {
            // Only the service call happens here; the local groups list is updated separately
            // through addGroup.
            return meshService.addNodeToGroup(this.networkName, group.getId(), this.id);
        } else {
            return false;
        }
    }

    public int getElementCount() {
        return this.elementCount;
    }

    public void setElementCount(int new_count) {
        this.elementCount = new_count;
        rebuildElements();
    }

    public void removeGroup(BLEMeshGroup group) {
        if (group == null) {
            logError("remove null group");
        } else if (this.networkName.equals(group.getNetworkName())) {
            for (BLEMeshModel model : this.models) {
                // Every model drops its subscription to the group id before the group leaves the
                // local list.
                model.removeSubscription(group.getId());
            }
            if (containsGroup(group.getId())) {
                this.groups.remove(group);
            }
        }
    }

    public void setName(String new_name) {
        this.name = new_name;
    }

    public void setProvisioned(boolean new_provisioned) {
        this.provisioned = new_provisioned;
    }

    public List<BLEMeshElement> getElements() {
        return this.elements;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public boolean isBlacklisted() {
        return this.blacklisted;
    }

    @Override
    public boolean equals(Object o) {
        // A null bleAddress on this device throws here; hashCode uses only the address, which
        // equal devices share.
        return (o instanceof BLEMeshDevice) && this.bleAddress.equals(((BLEMeshDevice) o).getBleAddress()) && this.id == ((BLEMeshDevice) o).getId();
    }

    public boolean isProvisioned() {
        return this.provisioned;
    }

    public boolean isSupportedDeviceType() {
        int i = this.id;
        // True only for the ten listed ids, each 256 times k plus 1 for k from 0 to 9, so 513
        // passes and 512 does not.
        return i == 1 || i == 257 || i == 513 || i == 769 || i == 1025 || i == 1281 || i == 1537 || i == 1793 || i == 2049 || i == 2305;
    }

    public List<Integer> getAllElementAddr() {
        // Builds a fresh list of element ids, which equal the unicast addresses; for id 256 with
        // three elements it gives [256, 257, 258].
        List<Integer> addrs = new ArrayList<>();
        for (BLEMeshElement node : this.elements) {
            addrs.add(node.getId());
        }
        return addrs;
    }

    public List<BLEMeshElement> getAllElements() {
        // Returns the same live list as getElements.
        return this.elements;
    }

    public List<BLEMeshGroup> getAllGroups() {
        return this.groups;
    }

    public String getBleAddress() {
        return this.bleAddress;
    }

    public int getId() {
        return this.id;
    }

    public List<BLEMeshModel> getModels() {
        return this.models;
    }

    public String getName() {
        return this.name;
    }

    public String getUuid() {
        return this.uuid;
    }

    @Override
    public int hashCode() {
        return this.bleAddress.hashCode();
    }

    public boolean removeFromGroup(int groupId) {
        if (!isServiceConnected()) {
            return false;
        }
        // The local groups list is left unchanged; use removeGroup to update it.
        return meshService.removeNodeFromGroup(this.networkName, groupId, this.id);
    }

    public boolean removeFromGroup(BLEMeshGroup group) {
        if (isServiceConnected() && group != null) {
            return meshService.removeNodeFromGroup(this.networkName, group.getId(), this.id);
        }
        return false;
    }

    public boolean rename(String newName) {
        // The same name returns false without contacting the service, and a null newName throws
        // NullPointerException. The local name is not changed here; the device itself is handed to
        // renameNode.
        if (newName.equals(this.name)) {
            return false;
        }
        if (isServiceConnected()) {
            return meshService.renameNode(this.networkName, this, newName);
        }
        return false;
    }
}
