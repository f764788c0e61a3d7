/*
 * Process-wide singleton that forwards subscription add, delete and query requests to the
 * MeshService held by BLEMeshManager. withCallback looks the service up and, if it exists,
 * registers the configuration callback before returning the shared instance. Each request method
 * looks the service up again. A request made while the service is absent is only logged and
 * dropped, never queued.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

public class BLEMeshConfigurationClient {
    private static BLEMeshConfigurationClient instance = new BLEMeshConfigurationClient();
    /**
     * Static and shared by every caller; each lookup overwrites it with the latest service
     * reference.
     */
    private static MeshService meshService;

    private BLEMeshConfigurationClient() {
    }

    public static BLEMeshConfigurationClient withCallback(IBLEMeshConfigurationCallback cb) {
        // If the service is absent here, the callback is kept nowhere, so call withCallback again
        // once the service exists.
        meshService = BLEMeshManager.getMeshService();
        if (isServiceConnected()) {
            meshService.setConfigCallback(cb);
        }
        return instance;
    }

    private void logDebug(String message) {
        Log.d("ConfigClient", message);
    }

    private static boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    private static void logError(String message) {
        Log.e("ConfigClient", message);
    }

    public void addSubscription(int elem, int model, int address, int netKey) {
        if (isServiceConnected()) {
            meshService.addModelSubscription(elem, model, address, netKey);
        } else {
            logDebug("setSubscription service not connected");
        }
    }

    public void deleteSubscription(int addr, int modelId, int elemAddr, int subscrAddr) {
        if (isServiceConnected()) {
            meshService.deleteSubscription(addr, modelId, elemAddr, subscrAddr);
        } else {
            logDebug("setSubscription service not connected");
        }
    }

    public void getSubscription(short subscrAddr, short target, int modelId) {
        if (isServiceConnected()) {
            meshService.sendModelSubscriptionGet(subscrAddr, target, modelId);
        } else {
            logDebug("getSubscription service not connected");
        }
    }
}
