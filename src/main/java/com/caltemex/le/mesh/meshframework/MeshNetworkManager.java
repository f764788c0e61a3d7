package com.caltemex.le.mesh.meshframework;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Manages all active and registered mesh networks.
 * <p>
 * Provides utility methods to access devices, groups, schedulers,
 * scenes, and other mesh entities across multiple networks.
 * </p>
 *
 * <p><b>Singleton pattern:</b> access via {@link #getInstance()}.</p>
 */
final class MeshNetworkManager {

    /**
     * Stores all registered networks with network key as the identifier.
     */
    private final HashMap<String, MeshStorage> networks = new HashMap<>();

    /**
     * The network key of a selected network.
     */
    private String activeNetworkKey;

    private MeshNetworkManager() {}

    /**
     * Returns the singleton instance of MeshNetworkManager.
     */
    public static MeshNetworkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Register a mesh network with its storage container.
     *
     * @param nwkKey unique network identifier
     * @param m      MeshStorage corresponding to the network
     */
    public void registerNetwork(String nwkKey, MeshStorage m){
        // A null key or storage is ignored without notice. Registering an existing key replaces
        // its storage.
        if(null != nwkKey && null != m)
            networks.put(nwkKey,m);
    }

    /**
     * Set the currently active network.
     *
     * @param nwKey identifier of the active network
     */
    public void setActiveNetwork(String nwKey){
        // Not checked against registered networks. An unknown or null key just makes
        // getActiveNetwork return null, since null keys are never stored.
        activeNetworkKey = nwKey;
    }

    /**
     * Get the currently active network storage.
     *
     * @return active {@link MeshStorage}, or null if none selected
     */
    public MeshStorage getActiveNetwork(){
        return networks.get(activeNetworkKey);
    }

    /**
     * Get the {@link MeshStorage} for a given network key.
     *
     * @param key network identifier
     * @return {@link MeshStorage}, or null if not found
     */
    public MeshStorage getNetworkEntry(String key){
        // Null and empty keys return null without touching the map.
        if(TextUtils.isEmpty(key))
            return null;

        return networks.get(key);
    }

    /**
     * Remove a network from the manager.
     *
     * @param key network identifier
     */
    public void removeNetwork(String key){
        networks.remove(key);
    }

    /**
     * Return the matching devices of the active network.
     *
     * @param opcodeType value to match the devices against
     * @return list of {@link BLEMeshDevice}
     */
    public List<BLEMeshDevice> getDevicesByGroup(int opcodeType){
        if (null == getActiveNetwork()){
            // A fresh empty list lets callers iterate without a null check.
            return new ArrayList<>();
        }
        return getActiveNetwork().getDevicesSupporting(opcodeType);
    }

    /**
     * Returns the active network instance
     * @return null or instance of BLEMeshNetwork
     */
    public BLEMeshNetwork getNetwork() {
        return null != getActiveNetwork() ? getActiveNetwork().getNetwork() : null;
    }

    /**
     * Return a list of groups related to the given scheduler
     *
     * @return list of {@link BLEMeshGroup}
     */

    public List<BLEMeshGroup> getGroupsForScheduler(BleMeshScheduler s){
        // The scheduler's getMac value is used as the network key, so s must be non-null. An
        // unknown key yields an empty list, never null.
        MeshStorage m = getNetworkEntry(s.getMac());
        return null != m ? m.getGroupsOf(s) : new ArrayList<>();
    }

    public List<BLEMeshGroup> getGroupsForVendorScheduler(BleVendorScheduler s){
        MeshStorage m = getNetworkEntry(s.getMac());
        return null != m ? m.getGroupsOf(s) : new ArrayList<>();
    }

    public List<BLEMeshGroup> getGroupsByNetwork(String nwkUuid){
        MeshStorage m = getNetworkEntry(nwkUuid);
        return null != m ? m.getGroups() : new ArrayList<>();
    }

    public List<BLEMeshModel> getModels(String networkId,int elementAddr){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getModelsOfElement(elementAddr) : new ArrayList<>();
    }

    public BLEMeshGroup getGroup(String networkId,int groupAddress){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getGroup(groupAddress) : null;
    }

    public BleMeshScheduler getSchedulerByIndex(String networkId,int index){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getScheduler(index) : null;
    }

    public List<BleMeshScheduler> getSchedulersOfNetwork(String networkId){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getSchedulers() : new ArrayList<>();
    }

    public BleMeshScheduler getSchedulerById(int schedulerId){
        // Looks only in the active network; returns null when none is selected.
        return null != getActiveNetwork() ? getActiveNetwork().getScheduler(schedulerId) : null;
    }

    public List<BleVendorScheduler> getVendorSchedulersOfNetwork(String networkId){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getVendorSchedulers() : new ArrayList<>();
    }

    public BleVendorScheduler getVendorSchedulerByIndex(String networkId,int index){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getVendorScheduler(index) : null;
    }

    public BleMeshScene getSceneByIndex(String networkId,int index){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getSceneByNumber(index) : null;
    }

    public BleMeshScene getSceneById(int sceneNumber){
        return null != getActiveNetwork() ? getActiveNetwork().getSceneByNumber(sceneNumber) : null;
    }

    public BleMeshScene getSceneInNetwork(String networkUuid,int sceneId){
        MeshStorage m = getNetworkEntry(networkUuid);
        return null != m ? m.getScene(sceneId) : null;
    }

    public List<BleMeshScene> getScenesByNetwork(String networkId){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getScenes() : new ArrayList<>();
    }

    public List<BleMeshScheduler> getSchedulersByNetworkAndId(String networkId, int id){
        // Both the network id and the id are handed to the active network's storage. Other
        // registered networks are not searched.
        return null != getActiveNetwork() ? getActiveNetwork().findSchedulers(networkId,id) : new ArrayList<>();
    }

    public List<BleVendorScheduler> getVendorSchedulersByNetworkAndId(String networkId, int id){
        return null != getActiveNetwork() ? getActiveNetwork().findVendorSchedulers(networkId,id) : new ArrayList<>();
    }

    public List<BLEMeshDevice> getDevicesForScheduler(BleMeshScheduler scheduler){
        MeshStorage m = getNetworkEntry(scheduler.getMac());
        return null != m ? m.getDevicesOf(scheduler) : new ArrayList<>();
    }

    public List<BLEMeshDevice> getDevicesForVendorScheduler(BleVendorScheduler scheduler){
        MeshStorage m = getNetworkEntry(scheduler.getMac());
        return null != m ? m.getDevicesOf(scheduler) : new ArrayList<>();
    }

    public List<BLEMeshDevice> getDevicesByNetwork(String networkId, boolean filter){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getDevices(filter) : new ArrayList<>();
    }

    public BLEMeshDevice getDevice(String networkId,int address){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getDevice(address) : null;
    }

    public List<String> getNetworkIds(){
        Set<String> keys = networks.keySet();
        // Returns a copy, so changes to the list do not alter the registered networks.
        return new ArrayList<>(keys);
    }

    public BLEMeshNetwork getNetworkById(String networkId){
        MeshStorage m = getNetworkEntry(networkId);
        return null != m ? m.getNetwork() : null;
    }

    public void setListener(DataSlice d){
        // Ignored when no network is active.
        if(null != getActiveNetwork())
            getActiveNetwork().setBearer(d);
    }

    /**
     * Reset the manager, clearing all stored networks and selection.
     */
    public void reset(){
        // Clearing the key as well ensures getActiveNetwork returns null after a reset, not a
        // stale lookup.
        activeNetworkKey = null;
        networks.clear();
    }

    public String getNetworkUuid(String networkId){
        // Reads the map directly, so a null id gives "" instead of null.
        MeshStorage m = networks.get(networkId);
        if(m == null){
            return "";
        }
        BLEMeshNetwork network = m.getNetwork();
        if(network == null){
            return "";
        }
        return network.getUuid();
    }

    public boolean isSingleDeviceNetwork(String networkId){
        MeshStorage m = networks.get(networkId);
        if(m == null){
            // An unknown network, or one without a BLEMeshNetwork, counts as single-device. So
            // does a network with zero devices; only two or more devices give false.
            return true;
        }
        BLEMeshNetwork network = m.getNetwork();
        if(network == null){
            return true;
        }
        if(network.getAllDevices().size() > 1){
            return false;
        }
        return true;
    }

    /**
     * The holder is initialized by the JVM on first use of getInstance, which creates exactly one
     * manager without explicit locking.
     */
    public static final class InstanceHolder {
        private static final MeshNetworkManager instance = new MeshNetworkManager();

        public static MeshNetworkManager getInstance() {
            return instance;
        }
    }
}
