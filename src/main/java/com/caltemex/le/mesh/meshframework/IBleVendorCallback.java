/*
 * Callbacks for vendor messages: countdown, mood and mood scheduler, battery, UUID, custom data,
 * firmware version and heartbeat replies, most of them carrying the address of the device they
 * came from.
 */
package com.caltemex.le.mesh.meshframework;

import java.util.UUID;

/**
 * Gets called when vendor messages are received.
 */
public interface IBleVendorCallback {

    void onCountdownPaused(int dev_addr, int time);

    void onCountdownCanceled(int dev_addr);

    void onCountdownStart(int dev_addr);

    void onVendorCountdownGet(int dev_addr, int time);

    void onMoodSchedulerSet();

    void onMoodSchedulerDeleted();

    void onVendorBatteryGet(int dev_addr, float battery_level);

    void onVendorSetCountdown(int dev_addr);

    void onVendorUUIDGet(int dev_addr, UUID uuid);

    void onCustomDataStatus(int property_flag, byte[] data, int size);

    void onCustomFirmwareVersionGet(int property_flag, String versionInfo);

    void onMoodGet(int dev_addr, byte ledMask);


    void onMoodSet(int dev_addr);
    /**
     * Unlike the other methods, this receives the canceled scheduler object rather than a device
     * address.
     */
    void onVendorSchedulerCanceled(BleVendorScheduler schedId);
    void onHeartBeat(int deviceAddr, int status);
}
