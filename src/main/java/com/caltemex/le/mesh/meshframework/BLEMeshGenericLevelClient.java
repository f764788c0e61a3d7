/*
 * Singleton that turns generic level, lightness, move and delta requests into MeshService calls.
 * Each request looks the service up again through BLEMeshManager. With no service, the request is
 * dropped after an error log, and nothing is returned either way.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

public class BLEMeshGenericLevelClient {
    private static BLEMeshGenericLevelClient instance = new BLEMeshGenericLevelClient();
    private static MeshService meshService;

    public static BLEMeshGenericLevelClient withCallback(IBLEMeshGenericLevelCallback levelCallback) {
        meshService = BLEMeshManager.getMeshService();
        if (isServiceConnected()) {
            meshService.setLevelCallback(levelCallback);
        }
        return instance;
    }

    private static void logError(String message) {
        Log.e("BLEMeshLevelClient", message);
    }

    private static boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    public void setDelta(int addr, boolean ack, int appIndex, int delay, int netIndex, int qualifier, byte delta) {
        if (isServiceConnected()) {
            // The service takes these arguments in a different order from this method (ack, delay,
            // netIndex, qualifier, addr, delta, appIndex), so keep the mapping when editing either
            // side.
            meshService.deltaGenericLevel(ack, delay, netIndex, qualifier, addr, delta, appIndex);
        }
    }

    public void setLevel(int addr, boolean ack, int appIndex, int delay, int level, int netIndex) {
        if (isServiceConnected()) {
            // Again reordered: addr moves after netIndex, and appIndex goes last.
            meshService.setGenericLevel(ack, delay, level, netIndex, addr, appIndex);
        }
    }

    public void setLightness(int addr, boolean ack, int appIndex, int delay, int level, int netIndex) {
        if (isServiceConnected()) {
            meshService.setLightness(ack, delay, level, netIndex, addr, appIndex);
        }
    }

    public void setMove(int addr, boolean ack, int appIndex, int delay, int level, int netIndex) {
        if (isServiceConnected()) {
            // Same argument order as setLevel and setLightness.
            meshService.moveGenericLevel(ack, delay, level, netIndex, addr, appIndex);
        }
    }
}
