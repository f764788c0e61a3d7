package com.caltemex.le.mesh.meshframework;

import android.util.Log;

/**
 * The class of the mesh provision client
 */
public class BLEMeshProvisionClient {
    /**
     * Static. checkService refreshes it from BLEMeshManager on every call, so the single instance
     * follows service reconnects.
     */
    private static MeshService meshService;
    private static BLEMeshProvisionClient mInstance = new BLEMeshProvisionClient();

    public static final int STATUS_CONNECT_TIMEOUT = 0x0100;
    public static final int STATUS_PROVISION_TIMEOUT = 0x0101;
    public static final int STATUS_SUCCESS = 0x0000;

    private BLEMeshProvisionClient() {
    }


    /**
     * get instance of mesh provision client
     *
     * @param callback provision callback
     * @return instance of mesh provision client
     */
    public static BLEMeshProvisionClient getInstance(IBLEProvisionCallback callback) {

        // The callback is set only while the service is bound. Otherwise it is dropped, and the
        // same instance is still returned.
        meshService = BLEMeshManager.getMeshService();
        if (checkService()) {

            meshService.setProvisionCallback(callback);
        }
        return mInstance;
    }

    private static void logError(String e) {

        Log.e("BLEMeshProvisionClient", e);
    }

    private static boolean checkService() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {

            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    /**
     * scan mesh device
     *
     * @param enable true to start scanning, false to stop
     * @return true or false
     */

    public boolean scanMeshDevices(boolean enable) {

        // Returns false without scanning while unbound.
        return checkService() && meshService.scanMeshDevices(enable);
    }
}
