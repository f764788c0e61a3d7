package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * Provides helper methods to query and retrieve mesh network components such as
 * devices, groups, schedulers, scenes, and networks from the underlying
 * data structures.
 * <p>
 * Acts as a facade over {@link MeshNetworkManager}, simplifying access to network data.
 * </p>
 */
class MeshNetworkFacade {

    private static MeshNetworkManager manager;

    private static MeshNetworkFacade instance;

    /**
     * Returns a singleton instance of {@code MeshNetworkFacade}.
     *
     * @return singleton instance
     */
    public static MeshNetworkFacade getInstance(){
        // Created lazily on first call and kept for the life of the process.
        if(null == instance){
            instance = new MeshNetworkFacade();
        }
        return instance;
    }

    private MeshNetworkFacade(){
        // The static manager is assigned only by this constructor, so getInstance must run before
        // any facade method can use it.
        manager = MeshNetworkManager.getInstance();
    }

     /**
     * Get a list of matching devices of the active network.
     *
     * @param param value to match against.
     * @return list of {@link BLEMeshDevice}
     */
    public List<BLEMeshDevice> getDevicesByGroup(String networkId,int param){
        // Only param is forwarded, so matching runs against the active network's devices.
        return manager.getDevicesByGroup(param);
    }

    /**
     * Get a scene object from its networkId
     *
     * @param index index of the target scene object
     * @return scene object or null if not found
     */
    public BleMeshScene getSceneByIndex(String networkId,int index){
        return manager.getSceneByIndex(networkId,index);
    }

    /**
     * Returns an instance of {@link BLEMeshNetwork} node if found
     * @param nwkId network Uuid
     * @return Instance of {@link BLEMeshNetwork}
     */
    public BLEMeshNetwork getNetwork(String nwkId){
        return manager.getNetworkById(nwkId);
    }

    /**
     *  This method returns the uuid of the network
     * @param networkId network key or network Id
     * @return network UUID
     */

    public String getNetworkUuid(String networkId){
        // Returns "" rather than null when the network or its BLEMeshNetwork is missing.
        return manager.getNetworkUuid(networkId);
    }

    /**
     *  Get the scheduler with the given networkId and scheduler index
     *
     * @param networkId networkId
     * @param index index of the scheduler agent to be matched
     * @return Instance of {@link BleMeshScheduler} matched with the given parameters or null
     */
    public BleMeshScheduler getSchedulerByIndex(String networkId, int index){
        return manager.getSchedulerByIndex(networkId,index);
    }

    /**
     * Get a scheduler object of the active network.
     *
     * @param sceneNumber number to be matched with the scheduler object
     * @return scheduler object{@link BleMeshScheduler} or null if not found
     */
    public BleMeshScheduler getSchedulerById(int sceneNumber){
        // Despite the parameter name, the value is matched as a scheduler id in the active
        // network.
        return manager.getSchedulerById(sceneNumber);
    }

    /**
     * Get the node information stored for the active network
     *
     * @return instance of MeshStorage
     */
    public MeshStorage getActiveNetworkEntry(){
        return manager.getActiveNetwork();
    }

    /**
     * Return a list of devices related to the given scheduler
     *
     * @param  s scheduler instance
     * @return list of {@link BLEMeshDevice}
     */

    public List<BLEMeshDevice> getDevicesForScheduler(BleMeshScheduler s){
        return manager.getDevicesForScheduler(s);
    }

    public List<BLEMeshGroup> getGroupsForScheduler(BleMeshScheduler scheduler){
        return manager.getGroupsForScheduler(scheduler);
    }

    public List<BLEMeshGroup> getGroupsForVendorScheduler(BleVendorScheduler scheduler){
        return manager.getGroupsForVendorScheduler(scheduler);
    }

    public List<BLEMeshGroup> getGroupsByNetwork(String uuid){
        return manager.getGroupsByNetwork(uuid);
    }

    public List<BLEMeshModel> getModels(String networkId,int elementAddress){
        return manager.getModels(networkId,elementAddress);
    }

    public List<BLEMeshDevice> getDevicesForVendorScheduler(BleVendorScheduler vs){
        return manager.getDevicesForVendorScheduler(vs);
    }

    /**
     * Returns a list of devices tied to a specific network
     */
    public List<BLEMeshDevice> getDevicesByNetwork(String uuid){
        // Always passes true as the filter flag to the manager.
        return manager.getDevicesByNetwork(uuid, true);
    }

    public BLEMeshGroup getGroup(String networkId, int address){
        return manager.getGroup(networkId,address);
    }

    public List<BleMeshScene> getScenesByNetwork(String uuid){
        return manager.getScenesByNetwork(uuid);
    }

    /**
     * Returns the list of schedulers under a specific network
     */
    public List<BleMeshScheduler> getSchedulersOfNetwork(String uuid){
        return manager.getSchedulersOfNetwork(uuid);
    }

    public BleMeshScene getSceneById(int id){
        // Searches the active network only.
        return manager.getSceneById(id);
    }

    public BLEMeshDevice getDevice(String uuid,int address){
        return manager.getDevice(uuid,address);
    }

    /**
     * Returns a list of vendor schedulers under a specific network
     */
    public List<BleVendorScheduler> getVendorSchedulersOfNetwork(String uuid){
        return manager.getVendorSchedulersOfNetwork(uuid);
    }

    /**
     * Returns an instance of scene object with given network uuid and scene id.
     *
     * @param networkUuid network uuid of the scene
     * @param sceneNumber index of the scene object
     * @return instance of {@link BleMeshScene}, or null if not found
     */
    public BleMeshScene getSceneInNetwork(String networkUuid,int sceneNumber){
        return  manager.getSceneInNetwork(networkUuid,sceneNumber);
    }

    public boolean isSingleDeviceNetwork(String uuid) {
        // True for unknown ids and for networks with fewer than two devices.
        return manager.isSingleDeviceNetwork(uuid);
    }


    public BLEMeshNetwork getNetwork(){
        // Null when no network is active.
        return manager.getNetwork();
    }
    /**
     * Get the vendor scheduler object with its corresponding index.
     *
     * @param index index of the vendor scheduler agent
     * @return scheduler object{@link BleVendorScheduler} or null if not found
     */

    public BleVendorScheduler getVendorSchedulerByIndex(String networkId, int index) {
        return manager.getVendorSchedulerByIndex(networkId,index);
    }
}
