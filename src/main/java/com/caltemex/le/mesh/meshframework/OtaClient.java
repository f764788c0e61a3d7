/*
 * Gives callers a thin front end for over-the-air firmware updates that forwards every request to
 * the MeshService held by BLEMeshManager. The service is fetched once at construction, and each
 * action is silently skipped when it was null. Two settings travel with each start request:
 * whether the update runs over BLE and a delay value, which defaults to 0 for BLE and 120
 * otherwise. The class also defines integer codes for update states and connection states.
 */
package com.caltemex.le.mesh.meshframework;

import java.io.InputStream;

public class OtaClient {
    /**
     * State codes use 0 and 5..10, so they never collide with the connection codes 1..4 below.
     */
    public static final int OTA_STATE_PRE_INIT = 0;
    public static final int OTA_STATE_INIT = 5;
    public static final int OTA_STATE_WRITE_HEX_DATA = 6;
    public static final int OTA_STATE_DATA_VERIFY = 7;
    public static final int OTA_STATE_UPGRADE_SUCCESS = 8;
    public static final int OTA_STATE_UPGRADE_FAILURE = 9;
    public static final int OTA_STATE_ABORT = 10;

    /**
     *Constant representing the Bluetooth Connection states
     * CONNECTING
     * CONNECT_ERROR
     * CONNECTED
     * DISCONNECTED
     */
    public static final int CONNECTING = 1;
    public static final int CONNECT_ERROR = 2;
    public static final int CONNECTED = 3;
    public static final int DISCONNECTED = 4;


    private MeshService meshService;
    private boolean otaBle;
    private long delay;

    /**
     * Constructor for OtaClient with boolean parameter
     */
    public OtaClient(boolean isOTAOverBle){
        // Captured only here; if no service exists yet, this client stays inert even after one
        // appears later.
        meshService = BLEMeshManager.getMeshService();
        otaBle = isOTAOverBle;
        if(otaBle)
            delay = 0;
        else
            delay = 120;
    }

    private boolean hasMeshService(){
        return meshService != null;
    }

    /**
     * a method to abort the ota
     */
    public void abortOta(){
        if (hasMeshService()) {
            meshService.cancelOta();
        }
    }

    /**
     * a method for check whose OTA option
     */
    public boolean isOtaBle() {
        return otaBle;
    }

    /**
     * Set the delay parameter
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Changing the mode does not recompute the delay chosen in the constructor.
     */
    public void setOtaBle(boolean otaBle) {
        this.otaBle = otaBle;
    }

    /**
     * ota start by InputStream
     */
    public void startOta(final String deviceAddress, final InputStream inputStream, final int length, final IOtaCallback iOtaCallback){
        if (hasMeshService()) {
            // Sends the current otaBle and delay values, so setters must be called before
            // starting.
            meshService.startOtaFromStream(deviceAddress, inputStream, length, iOtaCallback, otaBle, delay);
        }
    }

    /**
     * ota start by file path
     */
    public void startOta(final String deviceAddress, final String path, final int length, final IOtaCallback iOtaCallback){
        if (hasMeshService()) {
            meshService.startOtaFromFile(deviceAddress, path, length, iOtaCallback, otaBle, delay);
        }
    }
}
