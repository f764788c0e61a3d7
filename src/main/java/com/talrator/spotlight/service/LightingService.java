/*
 * Bridges a Bluetooth mesh lighting library to the rest of the app as a bound service. Clients
 * bind, get the instance from LightingBinder, and must supply the mesh manager and application
 * before the network opens or data is sent. A successful onNetworkOpened caches the current
 * network and its groups, registers this service for on/off, level, HSL, vendor and time-scene
 * events, and keeps the vendor client for outgoing custom data. Incoming device events are
 * rebroadcast as local Intents with extras, and network events are forwarded to every registered
 * listener. onDestroy releases the manager.
 */
package com.talrator.spotlight.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshManager;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.BleMeshVendorClient;
import com.caltemex.le.mesh.meshframework.BleVendorScheduler;
import com.caltemex.le.mesh.meshframework.IBLEMeshGenericLevelCallback;
import com.caltemex.le.mesh.meshframework.IBLEMeshGenericOnOffCallback;
import com.caltemex.le.mesh.meshframework.IBLEMeshLightHSLCallback;
import com.caltemex.le.mesh.meshframework.IBLEMeshNetworkCallback;
import com.caltemex.le.mesh.meshframework.IBleMeshTimeSceneCallback;
import com.caltemex.le.mesh.meshframework.IBleVendorCallback;
import com.talrator.spotlight.SpotApplication;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import device.ota.HexUtils;

public class LightingService extends Service implements IBLEMeshGenericOnOffCallback, IBLEMeshGenericLevelCallback,
        IBLEMeshLightHSLCallback, IBLEMeshNetworkCallback, IBleVendorCallback, IBleMeshTimeSceneCallback {
    /**
     * Static and shared by all instances; the send and heartbeat methods read app.meshApplication,
     * so setMainApplication must run first or they throw a NullPointerException.
     */
    public static SpotApplication app;
    // This service has two functioning blocks:
    // 1. Provides access to BLEMesh :: BLEMeshManager
    // 2. Provides access to the BLEMeshNetwork
    public static BLEMeshNetwork currentNetwork;
    /**
     * Keyed by group id and replaced by a new map on each successful network open, so code that
     * kept the old reference sees stale groups.
     */
    public static HashMap<Integer, BLEMeshGroup> groups = new HashMap<>();

    /**
     * Stays null until a network opens with status 0; every send method silently does nothing
     * while it is null.
     */
    public BleMeshVendorClient vendorClient;

    public final LightingBinder binder = new LightingBinder();
    public BLEMeshManager meshManager;
    /**
     * One listener per key: registering an existing key replaces the earlier listener. HashMap
     * iteration gives no fixed notification order.
     */
    public HashMap<String, IBLEMeshNetworkCallback> callbacks = new HashMap<>();

    /**
     * Epoch milliseconds of the last accepted throttled send; starting at 0 lets the first call
     * through.
     */
    public long lastSendTime;

    public static String TAG = LightingService.class.getSimpleName();

    public LightingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Calls arriving within 40 ms of the last accepted one are dropped, not queued: after a send
     * at t=1000, a call at 1030 is discarded and one at 1040 is sent. Only this method updates
     * lastSendTime, so sendCustomData calls never delay throttled ones.
     */
    public void sendThrottledCustomData(byte[] data, int destination) {
        if (vendorClient != null && (System.currentTimeMillis() - lastSendTime >= 40)) {
            lastSendTime = System.currentTimeMillis();
            Log.i(TAG, "custom data = " + HexUtils.bytesToHex(data));
            vendorClient.sendCustomData(destination,
                    app.meshApplication.getId(), data);
        }
    }

    /**
     * Unthrottled: every call is sent as long as a vendor client exists.
     */
    public void sendCustomData(byte[] data, int destination) {
        if (vendorClient != null) {
            Log.i(TAG, "custom data = " + HexUtils.bytesToHex(data));
            vendorClient.sendCustomData(destination,
                    app.meshApplication.getId(), data);
        }
    }

    public void registerCallbacks(String key, IBLEMeshNetworkCallback callback) {
        callbacks.put(key, callback);
    }

    public void setMeshManager(BLEMeshManager meshManager) {
        this.meshManager = meshManager;
    }

    public BLEMeshManager getMeshManager() {
        return meshManager;
    }

    public void setMainApplication(SpotApplication application) {
        app = application;
    }

    public void setVendorHeartBeat(byte ttl, byte log, byte scanrsp, short heartbeatinterval) {
        if (vendorClient != null) {
            // Forwards the caller's ttl, log, scan-response and interval values together with the
            // fixed values written here, using this app's mesh id narrowed to a short as the
            // source.
            vendorClient.setVendorHeartBeatPub((short) 0xC000,
                    (short) app.meshApplication.getId(),
                    0xFEFF,
                    ttl,
                    log,
                    scanrsp,
                    heartbeatinterval);
        }
    }

    @Override
    public void genericLevelStatus(int nodeId, int presentLevel, int targetLevel, int remainingTime) {
    }

    @Override
    public void genericOnOffStatus(byte presentOnoff, byte targetOnOff, int remainingTime, int nodeId) {
        Log.d(TAG, "genericOnOffStatus" + " presentOnOff:" + presentOnoff + ", targetOnOff:" + targetOnOff + ", remainingTime:" + remainingTime + ", nodeId:" + nodeId);
        if (nodeId < 0xC000) {
            Log.d(TAG, "group brightness change");
        } else {
            Log.d(TAG, "group brightness change remainingtime =" + remainingTime);
        }
        // STATUS is put as a byte extra, so receivers must read it with getByteExtra; NODE is an
        // int.
        Intent intent = new Intent();
        intent.setAction("GENERIC_ON_OFF_STATUS");
        intent.putExtra("STATUS", presentOnoff);
        intent.putExtra("NODE", nodeId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void lightDefaultStatus(int nodeId, int Lightness, int temperature, int deltaUv) {
    }

    @Override
    public void lightRangeStatus(byte status, int nodeId, int minrange, int maxrange, int temperMinRange, int temperMaxRange) {

    }

    @Override
    public void lightHueStatus(int nodeId, int presentHueValue, int targetHueValue, int remainingTime) {
    }

    @Override
    public void lightSaturationStatus(int nodeId, int presentSaturationValue, int targetSaturationValue, int remainingTime) {

    }

    @Override
    public void lightHslStatus(int nodeId, int presentLightnessValue, int presentHueValue, int presentSaturationValue, int remainingTime) {
        Log.d(TAG, "lightHslStatus : lightHslStatus");
    }

    @Override
    public void onNetworkOpened(final int status) {
        Log.i(TAG,"onNetworkOpened "+status);
        // Any other status leaves currentNetwork, groups and vendorClient as they were, yet
        // listeners below are still notified.
        if (status == 0) {
            currentNetwork = meshManager.getCurrentNetwork();
            // A fresh map drops groups from any earlier network; if two groups report the same id,
            // the later one in the list wins.
            groups = new HashMap<>();
            if (currentNetwork!=null) {
                List<BLEMeshGroup> allGroups=currentNetwork.getAllGroups();
                if (allGroups!=null) {
                    for (int i = 0; i < allGroups.size(); i++) {
                        groups.put(allGroups.get(i).getId() , allGroups.get(i));
                    }
                }
            }
            if (currentNetwork != null) {
                // The casts pick the getInstance overload for each callback interface, since this
                // class implements several of them.
                currentNetwork.getInstance((IBLEMeshGenericOnOffCallback) this);
                currentNetwork.getInstance((IBLEMeshGenericLevelCallback) this);
                currentNetwork.getInstance((IBLEMeshLightHSLCallback) this);
                vendorClient = currentNetwork.getVendorInstance(this);
                currentNetwork.getTimeSceneInstance(this);
            }
        }
        // Forwarding comes after the setup above, so listeners reacting to status 0 already see
        // currentNetwork, groups and vendorClient in place.
        for (IBLEMeshNetworkCallback callback : callbacks.values()) {
            callback.onNetworkOpened(status);
        }
    }

    @Override
    public void onNetworkClosed() {
        // Only forwards the event; cached network state is not cleared, so isConnected depends on
        // the network's own proxy state.
        for (IBLEMeshNetworkCallback callback : callbacks.values()) {
            callback.onNetworkClosed();
        }
    }

    @Override
    public void onGroupDeleted(BLEMeshGroup meshGroup) {
        Log.d(TAG, "NetworkCb : onGroupDeleted");
        for (IBLEMeshNetworkCallback callback : callbacks.values()) {
            callback.onGroupDeleted(meshGroup);
        }
    }

    @Override
    public void onDeviceAddedToGroup(BLEMeshDevice bleMeshDevice, BLEMeshGroup meshGroup) {
        Log.d(TAG, "NetworkCb : onDeviceAddedToGroup");
        for (IBLEMeshNetworkCallback callback : callbacks.values()) {
            callback.onDeviceAddedToGroup(bleMeshDevice, meshGroup);
        }
    }

    @Override
    public void onDeviceRemovedFromGroup(BLEMeshDevice bleMeshDevice, BLEMeshGroup meshGroup) {
        Log.d(TAG, "NetworkCb : onDeviceRemovedFromGroup");
        for (IBLEMeshNetworkCallback callback : callbacks.values()) {
            callback.onDeviceRemovedFromGroup(bleMeshDevice, meshGroup);
        }
    }

    public boolean isConnected() {
        // True only when a network has been opened and its proxy link reports connected.
        if (currentNetwork != null && currentNetwork.isProxyConnected()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScheduleUpdated() {

    }

    @Override
    public void onScheduleCreated() {

    }

    @Override
    public void onScheduleDeleted() {
        Intent intent = new Intent("intent.action.schedule_deleted");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onScheduleStatusGet(int nodeId, short scheduleStatus, byte timerID, int fadeTime) {

        Intent intent = new Intent("intent.action.schedule_status_get");
        // Keeps the low 16 bits: a nodeId of 0x1C002 is sent as 0xC002. The STATUS extra here is
        // an int, carrying fadeTime.
        intent.putExtra("SRC", nodeId & 0xFFFF);
        intent.putExtra("STATUS", fadeTime);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onMoodSet(int nodeId) {

    }

    @Override
    public void onMoodGet(int nodeId, byte moodid) {

    }

    @Override
    public void onMoodSchedulerSet() {
        Log.i(TAG,"onMoodSchedulerSet");
        Intent intent = new Intent("intent.action.vendor_scheduler_set");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onMoodSchedulerDeleted() {
        Log.i(TAG,"onMoodSchedulerDeleted");
        Intent intent = new Intent("intent.action.mood_timer_deleted");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onVendorSchedulerCanceled(BleVendorScheduler timer) {
        Intent intent = new Intent("intent.action.vendor_scheduler_canceled");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onVendorUUIDGet(int nodeId, UUID uuid) {

    }

    @Override
    public void onVendorBatteryGet(int nodeId, float batteryCapacity) {
        Log.i(TAG,"onVendorBatteryGet "+batteryCapacity);
        Intent intent = new Intent("intent.action.battery");
        intent.putExtra("SRC", nodeId);
        // BATTERY is a float extra, so receivers must read it with getFloatExtra.
        intent.putExtra("BATTERY", batteryCapacity);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onVendorCountdownGet(int nodeId, int time) {
        Log.i(TAG,"onVendorCountdownGet->"+time);
        Intent intent = new Intent("intent.action.countdown_get");
        intent.putExtra("SRC", nodeId);
        intent.putExtra("COUNTDOWN_GET", time);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCountdownPaused(int nodeId, int time) {
        Log.i(TAG,"onCountdownPaused->"+nodeId+" left->"+time);
    }

    @Override
    public void onCountdownStart(int nodeId) {

    }

    @Override
    public void onCountdownCanceled(int nodeId) {

    }

    @Override
    public void onVendorSetCountdown(int nodeId) {

    }

    @Override
    public void onCustomFirmwareVersionGet(int nodeId, String version) {
        Log.i(TAG,"onCustomFirmwareVersionGet->"+version);
        Intent intent = new Intent("intent.action.firmware_version");
        intent.putExtra("SRC", nodeId);
        intent.putExtra("FIRMWARE_VERSION", version);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCustomDataStatus(int nodeId, byte[] data, int devicetype) {
        Log.i(TAG, "onCustomDataStatus data = " + HexUtils.bytesToSpacedHex(data));

        Intent intent = new Intent("intent.action.vendor_data_received");
        // Keys here are lowercase "vendorData" and "src", unlike the "SRC" key used by other
        // broadcasts; receivers must match them exactly.
        intent.putExtra("vendorData", data);
        intent.putExtra("src", nodeId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onHeartBeat(int nodeId, int type) {
        // Only the source node is broadcast; the type argument is not passed on.
        Intent intent = new Intent("intent.action.heart_beat");
        intent.putExtra("src", nodeId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Clears both the service's and the application's reference after uninitializing, so a
        // later session needs setMeshManager again before networks can open.
        if (meshManager != null) {
            meshManager.unInitialize();
            meshManager = null;
            app.meshManager = null;
        }
        super.onDestroy();
    }

    // region Binder Class
    public final class LightingBinder extends Binder {
        public LightingService getService() {
            return LightingService.this;
        }
    }
}
