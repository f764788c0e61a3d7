/*
 * Exposes vendor-specific node operations (countdown, mood, battery, MAC, UUID, firmware version,
 * custom data, heartbeat publication and vendor schedules) through one shared instance. Each
 * operation re-reads the MeshService from BLEMeshManager into a static field. When no service is
 * running it does nothing, and the schedule creators return null. Countdown start, pause and
 * cancel all pass through sendCountdownCommand with command codes 1, 2 and 3. getInstance
 * registers the vendor callback only if the service is up at that moment.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

/**
 * Mesh library APIs interface for vendor functions.
 * Clients can use this class to communicate with the models on the node to set
 * vendor firmware specific custom data.
 */
public class BleMeshVendorClient {

    private static final String TAG = BleMeshVendorClient.class.getSimpleName();
    /**
     * Public opcode constants; all are int except MESH_CUSTOM_DATA, which is declared as byte.
     */
    public static final int MESH_GET_NODE_LIST = 0X20;
    public static final int MESH_GET_VERSION = 0X21;
    public static final int MESH_GET_BT_MAC = 0X22;
    public static final int MESH_GET_UUID = 0X23;
    public static final byte MESH_CUSTOM_DATA = 0X24;
    public static final int MESH_HEART_BEAT = 0X0a;
    /**
     * A hexadecimal literal; the leading zero does not change its value, which equals 0x28, just
     * as 0x036 below equals 0x36.
     */
    public static final int MESH_SET_HEART_BEAT_PUB = 0X028;
    public static final int MESH_SET_TIME = 0X2A;
    public static final int MESH_GET_TIME = 0X2B;
    public static final int MESH_SET_COUNTDOWN = 0X2E;
    public static final int MESH_GET_COUNTDOWN = 0X2F;
    public static final int MESH_GET_BATTTERY = 0X30;
    public static final int MESH_GET_CUSTOMER_VERSION = 0X33;
    public static final int MESH_SET_MOOD = 0X34;
    public static final int MESH_GET_MOOD = 0X35;
    public static final int MESH_SET_VENDOR_SCHEDULE = 0x036;
    public static final int MESH_GET_VENDOR_SCHEDULE = 0X37;
    public static final int MESH_DELETE_VENDOR_SCHEDULE = 0X38;

    /**
     * Created eagerly at class load, so every getInstance call returns the same object regardless
     * of the callback passed.
     */
    private static BleMeshVendorClient instance = new BleMeshVendorClient();
    private static MeshService meshService;

    private BleMeshVendorClient() {
    }

    /**
     * If the service is not running, the callback is silently not registered but the instance is
     * still returned.
     */
    public static BleMeshVendorClient getInstance(IBleVendorCallback callback) {
        meshService = BLEMeshManager.getMeshService();
        if (isServiceAvailable()) {
            meshService.setVendorCallback(callback);
        }
        return instance;
    }


    /**
     * Sends a countdown command to the node.
     *
     * @param destinationAddress destination address of the node.
     * @param appKeyIndex        application key index.
     * @param targetNodeId       value sent with the command, 0 for pause and cancel.
     * @param duration           duration sent with the command.
     * @param command            1 starts, 2 pauses and 3 cancels the countdown.
     */
    private void sendCountdownCommand(int destinationAddress, int appKeyIndex, int targetNodeId, short duration, int command) {
        // Address and key index are narrowed to short, keeping only the low 16 bits: 49153
        // (0xC001) becomes -16383 with the same bit pattern. Nothing is sent when the service is
        // down.
        if (isServiceAvailable())
            meshService.setCountdown((short) destinationAddress, (short) appKeyIndex, targetNodeId, duration, command);
    }

    /**
     * Checks if mesh service is started.
     *
     * @return {@code true} if mesh service is started.
     */
    private static boolean isServiceAvailable() {
        // Refreshes the static field on each check, so the method that called it uses the service
        // found here.
        meshService = BLEMeshManager.getMeshService();
        return meshService != null;
    }

    /**
     * Cancel sends command 3 with target 0, and the duration is still forwarded.
     */
    public void cancelCountdown(int destinationAddress, int appKeyIndex, short duration) {
        sendCountdownCommand(destinationAddress, appKeyIndex, 0, duration, 3);
    }

    /**
     * Both destinationAddress and destAddress are passed through to createVendorSchedulerWithFlag
     * in that order; returns null with nothing sent when the service is down.
     */
    public BleVendorScheduler createVendorSchedule(String macAddress, int destinationAddress, int controller, int delay, int hour, int minute, int second, int targetNodeId, int groupIndex, int red, int green, int blue, boolean inUse, int destAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            return meshService.createVendorSchedulerWithFlag(macAddress, destinationAddress, controller, delay, hour,
                    minute, second, targetNodeId, groupIndex, red, green, blue, inUse, destAddress,
                    appKeyIndex);
        }
        return null;
    }

    /**
     * Forwards all three arguments to deleteVendorScheduleIfNotInUse, which decides whether the
     * schedule is removed.
     */
    public void deleteVendorSchedule(int destinationAddress, BleVendorScheduler scheduler, boolean reset) {
        if (isServiceAvailable()) {
            meshService.deleteVendorScheduleIfNotInUse(destinationAddress, scheduler, reset);
        }
    }

    /**
     * Like getBtMac, getFirmwareVersion and getUuid, this narrows the address and key index to
     * short before sending, whereas getMood, setMood and sendCustomData pass them as int.
     */
    public void getBattery(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getVoltageVendor((short) destinationAddress, (short) appKeyIndex);
        }
    }

    public void getBtMac(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getBtMacVendor((short) destinationAddress, (short) appKeyIndex);
        }
    }

    /**
     * Logs only when the service is available, just before the request is made.
     */
    public void getCountDown(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            Log.i(TAG, "getCountDown");
            meshService.getCountdownVendor((short) destinationAddress, (short) appKeyIndex);
        }
    }

    public void getFirmwareVersion(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getCustomerVersionVendor((short) destinationAddress, (short) appKeyIndex);
        }
    }

    public void getMood(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getMoodVendor(destinationAddress, appKeyIndex);
        }
    }

    public void getUuid(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getUuidVendor((short) destinationAddress, (short) appKeyIndex);
        }
    }

    /**
     * Pause sends command 2 with target 0.
     */
    public void pauseCountdown(int destinationAddress, int appKeyIndex, short duration) {
        sendCountdownCommand(destinationAddress, appKeyIndex, 0, duration, 2);
    }

    /**
     * Forwards the payload array to sendVendorData; this class neither checks nor alters its
     * length or contents.
     */
    public void sendCustomData(int destinationAddress, int appKeyIndex, byte[] data) {
        if (isServiceAvailable()) {
            meshService.sendVendorData(destinationAddress, appKeyIndex, data);
        }
    }

    public void setMood(int destinationAddress, int appKeyIndex, byte data) {
        if (isServiceAvailable()) {
            meshService.setVendorMood(destinationAddress, appKeyIndex, data);
        }
    }

    /**
     * Passes removeAddress, scheduler and reset positionally to setVendorSchedulerInUse; this
     * method sets no field on the scheduler itself.
     */
    public void setTimerInUse(int removeAddress, BleVendorScheduler scheduler, boolean reset) {
        if (isServiceAvailable()) {
            meshService.setVendorSchedulerInUse(removeAddress, scheduler, reset);
        }
    }

    /**
     * Arguments go to setHeartbeatPublication in the same order without range checks; count, ttl
     * and features are single bytes, so they hold -128 to 127.
     */
    public void setVendorHeartBeatPub(short desetinationAddress, short proxyNodeId, int heartBeatPeriod, byte count, byte ttl, byte features, short netkeyIndex) {
        if (isServiceAvailable()) {
            meshService.setHeartbeatPublication(desetinationAddress, proxyNodeId, heartBeatPeriod, count, ttl, features, netkeyIndex);
        }
    }

    public void setVendorTimeSynchornization(int destAddress) {
        if (isServiceAvailable()) {
            meshService.setVendorTime(destAddress);
        }
    }

    /**
     * Start is the only countdown command that sends a caller-chosen target node id, and it uses
     * command 1.
     */
    public void startCountdown(int destinationAddress, int appKeyIndex, int nodeId, short duration) {
        sendCountdownCommand(destinationAddress, appKeyIndex, nodeId, duration, 1);
    }

    /**
     * Passes the existing scheduler to createVendorSchedulerWithAddress; a null result means the
     * service was not running and nothing was sent.
     */
    public BleVendorScheduler updateMoodTimer(BleVendorScheduler scheduler, String macAddress, int deviceId, int controller, int delay, int hour, int min, int second, int targetId, int groupId, int red, int green, int blue, int destAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            return meshService.createVendorSchedulerWithAddress(scheduler, macAddress, deviceId, controller, delay, hour,
                    min, second, targetId, groupId, red, green, blue, destAddress, appKeyIndex);
        }
        return null;
    }
}
