/*
 * Gives apps one shared entry point for time, scene and scheduler operations on mesh nodes.
 * Methods that send or change something look up the current MeshService from BLEMeshManager on
 * each call and keep it in a static field. When no service is running they do nothing, or return
 * null. Read-only scene and scheduler queries go straight to the MeshNetworkFacade repository and
 * need no running service. Calling getInstance with a callback is what hands it to the service, so
 * that call only takes effect once the service has started.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import java.util.List;

/**
 * Mesh library APIs interface for Time, Scene and Scheduler.
 * Clients can use this class to communicate with the models on the node to set
 * time, scenes and scheduling of scene and message.
 */
public class BleMeshTimeSceneClient {

    private static final String TAG = BleMeshTimeSceneClient.class.getSimpleName();

    /**
     * Created once when the class loads, so every getInstance call returns this same object
     * whatever callback is passed.
     */
    private static BleMeshTimeSceneClient instance = new BleMeshTimeSceneClient();
    private static MeshService meshService;
    /**
     * Obtained once at class initialization; the query methods below read from it even when the
     * mesh service is not running.
     */
    private static MeshNetworkFacade repository = MeshNetworkFacade.getInstance();

    private BleMeshTimeSceneClient() {
    }

    /**
     * If the service is absent, the callback is not registered and the instance is still returned;
     * calling again after the service starts is what registers it.
     */
    public static BleMeshTimeSceneClient getInstance(IBleMeshTimeSceneCallback callback) {
        meshService = BLEMeshManager.getMeshService();
        if (isServiceAvailable()) {
            meshService.setTimeSceneCallback(callback);
        }
        return instance;
    }

    /**
     * Checks if mesh service is started.
     *
     * @return {@code true} if mesh service is started.
     */
    private static boolean isServiceAvailable() {
        // Rewrites the shared static field on every check, so the caller's next line uses the
        // service instance found here.
        meshService = BLEMeshManager.getMeshService();
        return meshService != null;
    }

    /**
     * Returns null without sending anything when the service is not running; otherwise returns
     * whatever createSchedulerWithFlag produces.
     */
    public BleMeshScheduler createSchedule(String macAddress, short year, short month, short day,
                                           short hour, short minute, short second, short week,
                                           short action, long transitionTime, short sceneNumber,
                                           boolean inUse, int destAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            BleMeshScheduler scheduler = meshService.createSchedulerWithFlag(macAddress, year, month,
                    day, hour, minute, second, week, action, transitionTime, sceneNumber, inUse,
                    destAddress, appKeyIndex);
            return scheduler;
        }
        return null;
    }

    /**
     * A no-op when the service is down; whether anything is deleted, and what reset does, is left
     * to deleteSchedulerIfNotInUse.
     */
    public void deleteSchedule(int removeAddress, BleMeshScheduler scheduler, boolean reset) {
        if (isServiceAvailable()) {
            meshService.deleteSchedulerIfNotInUse(removeAddress, scheduler, reset);
        }
    }

    public List<BleMeshScene> getAllScenes(String macAddress) {
        return repository.getScenesByNetwork(macAddress);
    }

    public List<BleMeshScheduler> getAllSchedules(String macAddress) {
        return repository.getSchedulersOfNetwork(macAddress);
    }

    public List<BLEMeshGroup> getGroupsInSchedule(BleMeshScheduler scheduler) {
        return repository.getGroupsForScheduler(scheduler);
    }

    public void getNodeTime(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getTime(destinationAddress, appKeyIndex);
        }
    }

    public List<BLEMeshDevice> getNodesInSchedule(BleMeshScheduler scheduler) {
        return repository.getDevicesForScheduler(scheduler);
    }

    /**
     * This overload passes its single int to getSceneById, while the two-argument overload looks
     * up by network MAC and scene number through getSceneByIndex.
     */
    public BleMeshScene getSceneByNumber(int destinationAddress) {
        return repository.getSceneById(destinationAddress);
    }

    public BleMeshScene getSceneByNumber(String macAddress, int number) {
        return repository.getSceneByIndex(macAddress, number);
    }

    public BleMeshScheduler getScheduleById(int destinationAddress) {
        return repository.getSchedulerById(destinationAddress);
    }

    public BleMeshScheduler getScheduleById(String macAddress, int number) {
        return repository.getSchedulerByIndex(macAddress, number);
    }

    /**
     * The only method in this class that logs when the service is unavailable; the other
     * service-backed methods return silently.
     */
    public void getScheduleStatus(int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            meshService.getSchedulerStatus(destinationAddress, appKeyIndex);
        } else {
            Log.i(TAG, "getScheduleStatus service disconnected");
        }
    }

    public void setTimeSynchronization(BLEMeshDevice destination) {
        if (isServiceAvailable()) {
            meshService.setDeviceTime(destination);
        }
    }

    /**
     * Hands the existing scheduler and the new fields to createSceneSchedulerWithId; a null result
     * means the service was not running and nothing was sent.
     */
    public BleMeshScheduler updateSchedule(BleMeshScheduler scheduler, String macAddress, short year,
                                           short month, short day, short hour, short minute, short second,
                                           short week, short action, long transitionTime, short sceneNumber,
                                           int destinationAddress, int appKeyIndex) {
        if (isServiceAvailable()) {
            return meshService.createSceneSchedulerWithId(scheduler, macAddress, year, month, day, hour,
                    minute, second, week, action, transitionTime, sceneNumber, destinationAddress, appKeyIndex);
        }
        return null;
    }
}
