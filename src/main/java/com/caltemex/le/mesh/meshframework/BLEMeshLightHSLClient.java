/*
 * Singleton that forwards Light HSL get and set requests to the MeshService, covering default,
 * range, hue, saturation and target. Every method returns nothing and first fetches the service
 * again through BLEMeshManager; if the service is absent, the request is skipped after an error
 * log. withCallback registers the HSL callback only if the service exists at that moment.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

public class BLEMeshLightHSLClient {
    private static BLEMeshLightHSLClient instance = new BLEMeshLightHSLClient();
    private static MeshService meshService;

    private BLEMeshLightHSLClient() {
    }

    public static BLEMeshLightHSLClient withCallback(IBLEMeshLightHSLCallback lightHSLCallback) {
        meshService = BLEMeshManager.getMeshService();
        if (isServiceConnected()) {
            meshService.setLightHslCallback(lightHSLCallback);
        }
        return instance;
    }

    private static void logError(String message) {
        Log.e("lightHslClient", message);
    }

    private static boolean isServiceConnected() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {
            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    /**
     * Get requests take only the target address and the network index.
     */
    public void defaultHSLGet(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHslDefault(address, netIndex);
        }
    }

    public void defaultHSLSet(int address, boolean ack, int appIndex, int delay, int hue, int netIndex) {
        if (isServiceConnected()) {
            // Forwarded in the same order as declared here.
            meshService.setLightHslDefault(address, ack, appIndex, delay, hue, netIndex);
        }
    }

    public void getHSL(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHsl(address, netIndex);
        }
    }

    public void getHue(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHslHue(address, netIndex);
        }
    }

    public void getSaturation(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHslSaturation(address, netIndex);
        }
    }

    public void rangeGet(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHslRange(address, netIndex);
        }
    }

    public void rangeSet(int address, boolean ack, int appIndex, int delay, int netIndex, int qualifier, int transTime) {
        if (isServiceConnected()) {
            // Arguments pass through in the same order as this method's parameters.
            meshService.setLightHslRange(address, ack, appIndex, delay, netIndex, qualifier, transTime);
        }
    }

    public void setHSL(int address, boolean ack, int appIndex, int delay, int hsl, int hue, int saturation, int netIndex) {
        if (isServiceConnected()) {
            // Reordered for the service: ack and delay come first, then hsl, hue, saturation and
            // netIndex, with address and appIndex last.
            meshService.setLightHsl(ack, delay, hsl, hue, saturation, netIndex, address, appIndex);
        }
    }

    public void setHue(int address, boolean ack, int appIndex, int delay, int hue, int netIndex) {
        if (isServiceConnected()) {
            // Forwarded in the same order as declared here.
            meshService.setLightHslHue(address, ack, appIndex, delay, hue, netIndex);
        }
    }

    public void setSaturation(int address, boolean ack, int appIndex, int delay, int hsl, int hue) {
        if (isServiceConnected()) {
            // The six arguments go through positionally, in the order declared here.
            meshService.setLightHslSaturation(address, ack, appIndex, delay, hsl, hue);
        }
    }

    public void targetGet(int address, int netIndex) {
        if (isServiceConnected()) {
            meshService.getLightHslTarget(address, netIndex);
        }
    }
}
