package com.caltemex.le.mesh.meshframework;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of the mesh network
 */
public class BLEMeshNetwork {

    public static final int STATUS_OPEN_SUCCESS = 0;
    public static final int STATUS_OPEN_FAIL = 1;
    /**
     * Static and shared by all networks; the constructor and checkService refresh it from
     * BLEMeshManager.
     */
    private static MeshService meshService;
    /**
     * Device, group, scene and scheduler lookups go to this store by network name and work without
     * the service.
     */
    private static MeshNetworkFacade networkStore = MeshNetworkFacade.getInstance();
    private byte[] netKey;
    private BLEMeshApplication application;
    private String name;

    private String uuid;
    /**
     * Both values are passed unchanged to connectToProxy. The timeout defaults to 10000 ms.
     */
    private long proxySearchMills = 0;
    private long proxySearchTimeout = 10000;
    private int networkIndex;
    /**
     * Created lazily by getListeners.
     */
    private List<NetworkManager.Provisioner> listeners;

    private BLEMeshDevice proxyDevice;


    @Override
    public String toString() {
        return MeshLogFormatter.newBuilder("[")
                .append(networkIndex)
                .append("] ")
                .append(getName()).toString();
    }

    private int status;

    /**
     * constructor for BLEMeshNetwork
     *
     * @param name mesh network name
     */
    private BLEMeshNetwork(String name, int netIndex, byte[] netKey, String uuid) {

        this.name = name;
        // Captures whatever service is bound at build time, which may be null. Every service call
        // rereads it through checkService.
        meshService = BLEMeshManager.getMeshService();
        networkIndex = netIndex;
        this.netKey = netKey;
        this.uuid = uuid;
    }

    private void logError(String e) {
        Log.e("BLEMeshNetwork", e);
    }

    private void logInfo(String i) {
        Log.i("BLEMeshNetwork", i);
    }

    private boolean checkService() {
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {

            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setApplication(BLEMeshApplication application) {
        this.application = application;
    }

    /**
     * add listener
     *
     * @param provisioner interface::Provisioner to add
     */
    public void addListener(NetworkManager.Provisioner provisioner) {

        // getListeners creates the list on first use, so this never sees null. The same
        // provisioner can be added more than once.
        getListeners().add(provisioner);
    }

    /**
     * set name of network
     *
     * @param name name of network
     */
    public void setName(String name) {

        this.name = name;
    }


    /**
     * get proxy node
     *
     * @return proxy node
     */
    public BLEMeshDevice getProxyDevice() {

        return proxyDevice;
    }

    public void setProxyDevice(BLEMeshDevice device) {

        this.proxyDevice = device;
    }

    public int getNetworkIndex() {

        return networkIndex;
    }

    /**
     * cancel connect proxy
     */
    public void cancelConnectProxy() {

        if (checkService()) {

            meshService.cancelConnect();
        } else {

            logError("cancelConnectProxy Service is not connected");
        }
    }

    /**
     * Close mesh network
     *
     * @return true or false
     */
    public boolean close() {

        // Closes by the current name, so after setName the service is asked about the new name.
        return checkService() && meshService.closeNetwork(name);
    }

    /**
     * Connects to the given address. The overload taking a long instead uses a scan timeout and
     * the stored search values.
     */
    public void connectToProxy(String address) {
        if (checkService()) {

            meshService.connectNode(address);
        }
    }

    /**
     * connect proxy device
     *
     * @param scanTimeOut timeout for scan
     * @return true or false
     */
    public boolean connectToProxy(long scanTimeOut) {

        if (checkService()) {
            // Passes the per-call scan timeout together with this network's stored search start
            // and timeout.
            return meshService.connectToProxy(scanTimeOut, proxySearchMills,
                    proxySearchTimeout);
        } else {

            logInfo("connectToProxy Service is not connected");
            return false;
        }
    }

    /**
     * create an application for the network
     *
     * @return instance of mesh application
     */
    public BLEMeshApplication createApplication() {

        BLEMeshApplication meshApplication = null;
        if (checkService()) {
            // Created under this network's name but not stored in the application field; call
            // setApplication to keep it.
            meshApplication = meshService.createApplication(name);
        }
        return meshApplication;
    }

    /**
     * create group for the network
     *
     * @param name group name
     * @return instance of mesh groung
     */
    public BLEMeshGroup createGroup(String name) {

        // this.name is the network and name is the new group. A null group name returns null
        // without a service call.
        return checkService() && name != null ? meshService.createGroup(this.name, name) : null;
    }

    /**
     * Create a scene of the network
     *
     * @param name      scene name
     * @param groups    an array of groups
     * @param bleDevice an array of device
     * @return instance of mesh scene
     */
    public BleMeshScene createScene(String name, List<BLEMeshGroup> groups, List<BLEMeshDevice> bleDevice) {

        return checkService() ? meshService.createScene(name, groups, bleDevice) : null;
    }

    public byte[] getNetKey() {

        return netKey;
    }

    /**
     * Delete a device of the network
     *
     * @param bleDevice device
     * @return true or false
     */
    public boolean deleteDevice(BLEMeshDevice bleDevice) {

        // A null device or an unbound service returns false without a service call.
        return checkService() && bleDevice != null && meshService.resetNode(bleDevice);
    }

    /**
     * Delete a group device of the network
     *
     * @param group group
     * @return true or false
     */
    public boolean deleteGroup(BLEMeshGroup group) {

        return checkService() && group != null && meshService.deleteGroup(name, group.getId());
    }

    public void deleteScene(int id, BleMeshScene scene) {

        if (checkService()) {
            meshService.deleteScene(id, scene);
        }
    }

    /**
     * delete a schedule
     *
     * @param id             id of the schedule
     * @param scheduler      the schedule to delete
     * @param schedulerInUse whether the scheduler is in use
     */
    public void deleteSchedule(int id, BleMeshScheduler scheduler, boolean schedulerInUse) {

        if (checkService()) {

            meshService.deleteSchedulerIfNotInUse(id, scheduler, schedulerInUse);
        }
    }

    public boolean disconnectProxy() {

        if (checkService()) {
            return meshService.disconnectProxy();
        } else {

            logInfo("disconnectProxy Service is not connected");
            return false;
        }
    }

    public List<NetworkManager.Provisioner> getListeners() {
        if (listeners == null) {

            listeners = new ArrayList<>();
        }
        return listeners;
    }

    /**
     * force delete a group
     *
     * @param group The group to delete
     * @return Whether deletion is successful
     */
    public boolean forceDeleteGroupIgnoreDevice(BLEMeshGroup group) {
        // A null group or an unbound service returns false without a service call.
        if (checkService() && group != null)
            return meshService.forceDeleteGroupIgnoreDevice(name, group.getId());
        else
            return false;
    }

    /**
     * get all applications of the network
     *
     * @return all applications of the network
     */
    public List<BLEMeshApplication> getAllApplications() {
        List<BLEMeshApplication> bleMeshApplication = new ArrayList<>();

        // Returns an empty list when unbound; otherwise the service's list is returned as is.
        return checkService() ? meshService.getApplications(name) : bleMeshApplication;
    }

    /**
     * get all devices of the network
     *
     * @return all devices of the network
     */
    public List<BLEMeshDevice> getAllDevices() {
        // This and the lookups below key on this object's current name, so they follow a rename
        // only after setName.
        return networkStore.getDevicesByNetwork(name);
    }

    /**
     * get all groups
     *
     * @return an array of mesh group
     */
    public List<BLEMeshGroup> getAllGroups() {
        return networkStore.getGroupsByNetwork(name);
    }

    /**
     * get all nodes of the group
     *
     * @param groupId The address of group
     * @return an array of nodes belong to the group Id
     */
    public List<BLEMeshDevice> getAllNodesInGroup(int groupId) {
        return networkStore.getDevicesByGroup(name, groupId);
    }

    /**
     * get all scenes of the network
     *
     * @return an array of scenes of the network
     */
    public List<BleMeshScene> getAllScenes() {
        return networkStore.getScenesByNetwork(name);
    }

    /**
     * get all schedulers
     *
     * @return an array of schedulers
     */
    public List<BleMeshScheduler> getAllSchedules() {
        return networkStore.getSchedulersOfNetwork(name);
    }

    /**
     * get all vendor schedulers
     *
     * @return an array of vendor schedulers
     */
    public List<BleVendorScheduler> getAllVendorSchedulers() {
        return networkStore.getVendorSchedulersOfNetwork(name);
    }

    /**
     * get application
     *
     * @return application
     */
    public BLEMeshApplication getApplication() {
        return application;
    }

    /**
     * Get a group by group id
     *
     * @param groupId The address of group
     * @return a BLEMeshGroup instance
     */
    public BLEMeshGroup getGroupById(int groupId) {
        return networkStore.getGroup(name, groupId);
    }

    /**
     * get mesh configuration client instance
     *
     * @param callback callback for mesh configuration client
     * @return instance of mesh configuration client
     */
    public BLEMeshConfigurationClient getInstance(IBLEMeshConfigurationCallback callback) {

        // The getInstance overloads are picked by the callback's type.
        return BLEMeshConfigurationClient.withCallback(callback);
    }

    /**
     * get instance of mesh generic level client
     *
     * @param callback callback for mesh generic level client
     * @return instance of mesh generic level client
     */
    public BLEMeshGenericLevelClient getInstance(IBLEMeshGenericLevelCallback callback) {

        return BLEMeshGenericLevelClient.withCallback(callback);
    }

    /**
     * get instance of mesh generic on/off client
     *
     * @param callback callback for mesh generic on/off client
     * @return instance of mesh generic on/off client
     */

    public BLEMeshGenericOnOffClient getInstance(IBLEMeshGenericOnOffCallback callback) {

        return BLEMeshGenericOnOffClient.withCallback(callback);
    }

    /**
     * get instance of mesh light HSL client
     *
     * @param callback callback for mesh light HSL client
     * @return instance of mesh light HSL client
     */
    public BLEMeshLightHSLClient getInstance(IBLEMeshLightHSLCallback callback) {

        return BLEMeshLightHSLClient.withCallback(callback);
    }

    /**
     * get instance of mesh provision client
     *
     * @param callback callback for mesh provision client
     * @return instance of mesh provision client
     */
    public BLEMeshProvisionClient getInstance(IBLEProvisionCallback callback) {

        // The provision client is one shared instance; each call hands this callback to the
        // service while bound.
        return BLEMeshProvisionClient.getInstance(callback);
    }

    /**
     * get name of mesh network
     *
     * @return name of mesh network
     */
    public String getName() {

        return name;
    }

    /**
     * get a node by destination
     *
     * @param dst value of destination
     * @return instance of a mesh node
     */
    public BLEMeshDevice getNodeByDst(int dst) {

        return networkStore.getDevice(name, dst);
    }

    public long getProxySearchMills() {

        return proxySearchMills;
    }

    /**
     * get proxy device scanning timeout
     *
     * @return proxy device scanning timeout
     */
    public long getProxySearchTimeout() {
        return proxySearchTimeout;
    }

    /**
     * get a scene by id
     *
     * @param id id of the scene
     * @return instance of mesh scene
     */
    public BleMeshScene getSceneById(int id) {

        return networkStore.getSceneInNetwork(name, id);
    }

    public BleMeshTimeSceneClient getTimeSceneInstance(IBleMeshTimeSceneCallback callback) {

        return BleMeshTimeSceneClient.getInstance(callback);
    }

    /**
     * get uuid of the network
     *
     * @return uuid of the network
     */
    public String getUuid() {

        return uuid;
    }

    public BleMeshVendorClient getVendorInstance(IBleVendorCallback callback) {
        return BleMeshVendorClient.getInstance(callback);
    }

    /**
     * Get vendor scheduler by id
     *
     * @param id id of the vendor scheduler
     * @return vendor scheduler
     */
    public BleVendorScheduler getVendorSchedulerById(int id) {
        return networkStore.getVendorSchedulerByIndex(name, id);
    }

    /**
     * is connected to proxy
     *
     * @return true or false
     */
    public boolean isProxyConnected() {
        // Reports false while the service is unbound.
        return checkService() ? meshService.isConnectedState() : false;
    }

    /**
     * open mesh network
     *
     * @param callback callback for mesh network
     * @return true or false
     */
    public boolean open(IBLEMeshNetworkCallback callback) {

        // True only when the service returns a network; a null result counts as failure.
        return checkService() && meshService.openNetwork(name, callback) != null;
    }

    /**
     * Recall a scene
     *
     * @param id    id of scene
     * @param scene the scene to recall
     */
    public void recallScene(int id, BleMeshScene scene) {

        if (checkService()) {
            meshService.recallScene(id, scene);
        }
    }

    /**
     * rename mesh network
     *
     * @param newName new name for the network
     * @return true or false
     */
    public boolean rename(String newName) {

        // Null or empty names are rejected before the service is asked.
        if (TextUtils.isEmpty(newName)) {

            logError("can not rename network to empty name");
            return false;
        }
        // Renaming to the same name returns false rather than succeeding.
        if (newName.equals(name)) {

            logError("new name equals old name,rename is not needed");
            return false;
        }
        if (checkService()) {

            // The name field is not updated here; it keeps the old name until setName is called.
            return meshService.renameNetwork(name, newName);
        }
        return false;
    }

    public void setProxySearchMills(long proxySearchMills) {

        this.proxySearchMills = proxySearchMills;
    }

    /**
     * set proxy device search timeout
     *
     * @param proxySearchTimeout millseconds
     */
    public void setProxySearchTimeout(long proxySearchTimeout) {
        this.proxySearchTimeout = proxySearchTimeout;
    }

    /**
     * update scene
     *
     * @param id     id of scene
     * @param name   name of scene
     * @param groups an array of groups
     * @param nodes  an array of nodes
     * @return instance of scene
     */
    public BleMeshScene updateScene(int id, String name, List<BLEMeshGroup> groups, List<BLEMeshDevice> nodes) {

        // Returns null while the service is unbound.
        return checkService() ? meshService.updateScene(id, name, groups, nodes) : null;
    }

    /**
     * Builder for BLEMeshNetwork
     */
    public static final class BLEMeshNetworkBuilder {
        public String name;
        /**
         * Defaults to a 16-byte array. withNetKey replaces the array without checking its length.
         */
        public byte[] netKey = new byte[16];
        public int networkIndex = 0;
        /**
         * Null unless withUuid is called.
         */
        public String uuid;

        public BLEMeshNetworkBuilder() {
        }

        public BLEMeshNetworkBuilder withNetworkIndex(int networkIndex) {
            this.networkIndex = networkIndex;
            return this;
        }

        public BLEMeshNetworkBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public BLEMeshNetworkBuilder withNetKey(byte[] netKey) {
            this.netKey = netKey;
            return this;
        }

        public BLEMeshNetwork build() {
            return new BLEMeshNetwork(name, networkIndex, netKey, uuid);
        }

        public BLEMeshNetworkBuilder withUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }
    }

}
