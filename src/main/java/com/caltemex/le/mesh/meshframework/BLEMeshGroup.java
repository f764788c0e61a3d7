/*
 * Named mesh group identified by an id within a network. Membership is not stored here:
 * getAllDevices and containsNode ask the shared MeshNetworkFacade on each call. rename goes
 * through the MeshService and updates the local name only on success, while setName changes it
 * locally alone. Equality and hashing cover id, network name and name together.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import java.util.List;
import java.util.Objects;

public class BLEMeshGroup {
    private int id;
    private String name;

    private static MeshNetworkFacade deviceLookup = MeshNetworkFacade.getInstance();
    private String networkName;
    /**
     * Static, so every group shares one reference, overwritten by each constructor call and each
     * isServiceConnected call.
     */
    private static MeshService meshService;

    public static final class BLEMeshGroupBuilder {
        public int id;
        public String networkName;
        /**
         * Defaults to the empty string so rename can call equals on it; withName(null) would make
         * rename throw NullPointerException.
         */
        public String name = "";

        public BLEMeshGroupBuilder withId(int id) {
            this.id = id;
            return this;
        }

        public BLEMeshGroupBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public BLEMeshGroup build() {
            return new BLEMeshGroup(this.name, this.id, this.networkName);
        }

        public BLEMeshGroupBuilder withNetworkName(String networkName) {
            this.networkName = networkName;
            return this;
        }
    }

    @Override
    public String toString() {
        return "Group id:" + this.id + " ,name:" + this.name + "," + this.networkName;
    }

    public BLEMeshGroup(String name, int id, String networkName) {
        this.name = name;
        this.id = id;
        this.networkName = networkName;
        meshService = BLEMeshManager.getMeshService();
    }

    private void logError(String message) {
        Log.e("BLEMeshGroup", message);
    }

    private boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean containsNode(int id) {
        for (BLEMeshDevice device : getAllDevices()) {
            if (device.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals a BLEMeshGroup.
        if (o == null || BLEMeshGroup.class != o.getClass()) {
            return false;
        }
        BLEMeshGroup that = (BLEMeshGroup) o;
        // The name takes part in equality, so a renamed group stops equalling older copies with
        // the same id. BLEMeshDevice.addGroup and removeGroup depend on this through List.remove.
        if (this.id != that.id || !Objects.equals(this.networkName, that.networkName) || !Objects.equals(this.name, that.name)) {
            return false;
        }
        return true;
    }

    public List<BLEMeshDevice> getAllDevices() {
        return deviceLookup.getDevicesByGroup(this.networkName, this.id);
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // Changes when the name changes, so rename or setName a group only while it is not a key
        // in a hash-based set or map.
        return Objects.hash(new Object[]{this.networkName, Integer.valueOf(this.id), this.name});
    }

    /**
     * Returns false for the same name. The local name changes only when the service reports
     * success.
     */
    public boolean rename(String newName) {
        boolean result = false;
        if (this.name.equals(newName)) {
            return false;
        }
        if (isServiceConnected()) {
            result = meshService.renameGroup(this.networkName, this.id, newName);
            if (result) {
                this.name = newName;
            }
        }
        return result;
    }
}
