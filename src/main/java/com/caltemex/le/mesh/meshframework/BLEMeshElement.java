/*
 * One element of a mesh device, holding its network name, owning device id, index within the
 * device and unicast address. The constructor copies the unicast address into elementId, and that
 * value is the key for both model queries. containsModel asks the MeshService, and getAllModels
 * asks the shared MeshNetworkFacade.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import java.util.List;

public class BLEMeshElement {
    private int deviceId;
    private int elementId;
    private String networkName;
    /**
     * Holds the index passed as the constructor's elementId argument; BLEMeshDevice passes 0, 1, 2
     * and so on.
     */
    private int parentElementId;
    private int unicastAddress;
    private static MeshNetworkFacade modelLookup = MeshNetworkFacade.getInstance();
    private MeshService meshService;


    @Override
    public String toString() {
        return "[   networkName =" + this.networkName + "  mDeviceId =" + this.deviceId + "  mParentElementId =" + this.parentElementId + "  mElementUnicastAddr =" + this.unicastAddress + "] ";
    }

    public BLEMeshElement(String networkName, int deviceId, int elementId, int unicastAddress) {
        this.networkName = networkName;
        this.deviceId = deviceId;
        this.parentElementId = elementId;
        this.unicastAddress = unicastAddress;
        this.elementId = unicastAddress;
        // May be null at construction; containsModel fetches it again before use.
        this.meshService = BLEMeshManager.getMeshService();
    }

    private void logError(String message) {
        Log.e("BLEMeshElement", message);
    }

    private boolean isServiceConnected() {
        this.meshService = BLEMeshManager.getMeshService();
        if (this.meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public int getParentElementId() {
        return this.parentElementId;
    }

    public String getNetworkName() {
        return this.networkName;
    }

    public boolean containsModel(int modelId) {
        // Returns false without any query when the service is absent.
        return isServiceConnected() && this.meshService.checkElementIdentity(this.elementId, modelId);
    }

    public List<BLEMeshModel> getAllModels() {
        return modelLookup.getModels(this.networkName, this.elementId);
    }

    public int getId() {
        return this.elementId;
    }
}
