/*
 * Singleton that forwards on/off get, on/off set and relay requests to the MeshService. Each call
 * fetches the service again and is skipped after an error log when none exists.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

public class BLEMeshGenericOnOffClient {
    private static BLEMeshGenericOnOffClient instance = new BLEMeshGenericOnOffClient();
    private static MeshService meshService;

    private BLEMeshGenericOnOffClient() {
    }

    /**
     * The callback is registered only if the service exists at this moment.
     */
    public static BLEMeshGenericOnOffClient withCallback(IBLEMeshGenericOnOffCallback onOffCallback) {
        meshService = BLEMeshManager.getMeshService();
        if (isServiceConnected()) {
            meshService.setOnOffCallback(onOffCallback);
        }
        return instance;
    }

    private static void logError(String message) {
        Log.e("BLEMeshOnOffClient", message);
    }

    private static boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    public void getOnOff(int dstAddr, int netIndex) {
        if (isServiceConnected()) {
            // The cast keeps only the low 16 bits: 49152 becomes -16384 with the same bit pattern,
            // and 65537 becomes 1.
            meshService.sendOnOffGet((short) dstAddr, netIndex);
        }
    }

    public void setOnOff(int addr, boolean onOff, int transTime, boolean ack, int delay, int netIndex) {
        if (isServiceConnected()) {
            // transTime is passed before onOff here, the reverse of this method's own parameter
            // order.
            meshService.setOnOffState(addr, transTime, onOff, ack, delay, netIndex);
        }
    }

    public void setRelay(int addr, int dstAddr, int relay, int netIndex) {
        if (isServiceConnected()) {
            meshService.setRelay(addr, dstAddr, relay, netIndex);
        }
    }
}
