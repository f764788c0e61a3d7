package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import java.util.List;

/**
 * The class of ble mesh batch processing client
 */
public class BleMeshBatchProcessClient {

    private static final String TAG = "BleMeshBatchProcessClient";
    /**
     * Captured only when getInstance is called, and the methods below do not reread it. Call
     * getInstance again after the service reconnects.
     */
    private static MeshService meshService;
    private static BleMeshBatchProcessClient instance = new BleMeshBatchProcessClient();

    /**
     * get instance of ble mesh batch processing client
     *
     * @return instance of ble mesh batch processing client
     */
    public static BleMeshBatchProcessClient getInstance() {

        meshService = BLEMeshManager.getMeshService();
        return instance;
    }


    /**
     * get instance of ble mesh batch processing client
     *
     * @param callback callback for ble mesh batch
     * @return instance of ble mesh batch processing client
     */
    public static BleMeshBatchProcessClient getInstance(IBleBatchCallback callback) {

        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            // The callback is handed to the service only while it is bound; otherwise it is
            // dropped.
            meshService.setBatchCallback(callback);
        }
        return instance;
    }

    /**
     * Abort batch provision process
     */
    public boolean abortBatchProvision() {

        // Each operation logs and returns false when no service was held at the last getInstance
        // call.
        if (meshService != null) {

            return meshService.abortBatchProvision();
        } else {
            Log.e(TAG, "mesh service not connected");
        }
        return false;
    }

    /**
     * Delete nodes in batch mode
     *
     * @param nodes    an array of nodes to be deleted
     * @param callback callback for batch delete nodes
     */
    public boolean batchDeleteNodes(List<BLEMeshDevice> nodes,
                                    BatchDeleteNodesCallback callback) {
        if (meshService != null) {

            return meshService.batchDeleteNodes(nodes, callback);
        } else {
            Log.e(TAG, "mesh service not connected");
        }
        return false;
    }

    /**
     * Configure provision in batch mode
     *
     * @param bluetoothDevices devices to be provisioned
     * @param defaultSettings  default provision settings
     * @param application      application
     * @param timeOut          tiemout for provision
     */
    public boolean batchProvisionConfigure(List<MeshBluetoothDevice> bluetoothDevices,
                                           BLEMeshProvisionSettings defaultSettings,
                                           BLEMeshApplication application, int timeOut) {
        if (meshService != null) {

            // timeOut is passed to the service unchanged.
            return meshService.batchProvision(bluetoothDevices, defaultSettings, application, timeOut);
        } else {
            Log.e(TAG, "mesh service not connected");
        }
        return false;
    }

    /**
     * delete nodes force mode
     *
     * @param devices devices to be deleted
     */
    public boolean forceDeleteNodesWithoutReset(List<BLEMeshDevice> devices) {

        if (meshService != null) {
            return meshService.forceDeleteNodesWithoutReset(devices);
        } else {
            Log.e(TAG, "mesh service not connected");
        }
        return false;
    }
}
