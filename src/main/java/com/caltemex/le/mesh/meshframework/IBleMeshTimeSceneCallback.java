package com.caltemex.le.mesh.meshframework;

/**
 * Gets called when schedule messages are received.
 */

public interface IBleMeshTimeSceneCallback {

    void onScheduleCreated();

    void onScheduleDeleted();

    void onScheduleUpdated();

    /**
     * Reports a schedule id, a flag byte and a bit map for one device address.
     */
    void onScheduleStatusGet(int devAddr, short sched_id, byte time_schedule_flag, int bit_map);
}
