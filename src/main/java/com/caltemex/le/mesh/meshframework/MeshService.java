/*
 * A bound service that runs the mesh network for the app's screens. Clients open one network at a
 * time, and the service loads it into the native core, finds and connects a proxy over GATT,
 * provisions and configures lamps, and encodes model, scene, scheduler, time and vendor messages
 * as an opcode plus parameter bytes. Status from the core arrives through the IMeshNativeCallback
 * methods. It is passed to the registered client callback or to statusListener, the configuration
 * helper started last. Link events from MeshGattClient come back as local broadcasts, which
 * orderReceiver translates.
 */
package com.caltemex.le.mesh.meshframework;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caltemex.le.mesh.meshcore.IMeshNativeCallback;
import com.caltemex.le.mesh.meshcore.MeshNativeHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The mesh service every public client of this package calls. It owns the networks (NetworkManager
 * for the files, MeshNetworkManager/MeshStorage for what is loaded), the bearer (MeshGattClient),
 * the configuration of nodes (ConfigurationHelper, LocalConfigurationHelper) and OTA (OtaUpdater),
 * and it relays the mesh core's statuses to the clients' callbacks. It must run in the app's
 * process: BLEMeshManager casts its binder to LocalBinder.
 */
public class MeshService extends Service implements IMeshNativeCallback, ProvisioningListener,
        ConfigurationHelper.IConfigurationCb, LocalConfigurationHelper.IConfigurationCb {

    private static final String TAG = "MeshService";

    /**
     * Incoming link actions registered in onCreate: a proxy link up, a link up for configuring the
     * lamp just provisioned, and a link down.
     */
    private static final String ORDER_CONNECTED = "com.caltemex.meshproxy.action.ORDER_CONNECTED";
    private static final String ORDER_CONFIG_CONNECTED = "com.caltemex.meshproxy.action.config.ORDER_CONNECTED";
    private static final String ORDER_DISCONNECTED = "com.caltemex.meshproxy.action.ORDER_DISCONNECTED";

    /**
     * Vendor messages go to this company id, the manufacturer id the lamps advertise.
     */
    private static final int VENDOR_COMPANY_ID = 1014;

    private final IBinder binder = new LocalBinder();
    private NetworkManager networkManager;
    private MeshNativeHelper nativeHelper;
    private MeshGattClient gattClient;
    private ConfigurationHelper configurationHelper;
    private LocalConfigurationHelper localConfigurationHelper;
    /**
     * Receives configuration statuses from the core. configHelper, startNodeConfiguration and
     * configureLocalNode each point it at their own helper, so statuses go only to the helper that
     * took it last.
     */
    private MeshStatusListener statusListener;
    private OtaUpdater otaUpdater;
    /**
     * Main-looper handler for the delayed proxy scan start, the scan timeout and the 500 ms retry
     * in provisionNext.
     */
    private Handler handler;

    private IBLEMeshNetworkCallback networkCallback;
    private IBLEMeshGenericOnOffCallback onOffCallback;
    private IBLEMeshGenericLevelCallback levelCallback;
    private IBLEMeshLightHSLCallback lightHslCallback;
    private IBLEMeshConfigurationCallback configCallback;
    private IBLEProvisionCallback provisionCallback;
    private IBleBatchCallback batchCallback;
    private IBleMeshTimeSceneCallback timeSceneCallback;
    private IBleVendorCallback vendorCallback;

    /**
     * Changed only by orderReceiver: true after either connected action, false after a disconnect.
     */
    private boolean proxyConnected;
    /**
     * True while a scan started by proxyScanStart runs. stopProxyScan clears it, and the scan
     * callback ignores results once it is false.
     */
    private boolean proxyScanning;
    /**
     * Transaction id shared by every message that carries one. nextTid pre-increments and masks it
     * to a byte, so it runs 1, 2, ... 255, 0, 1.
     */
    private int tid;
    /**
     * Group id waiting to be removed once its last member has answered, or -1 when none is
     * waiting. Only one id is held, so a second deleteGroup replaces the first.
     */
    private int pendingGroupDelete = -1;

    // batch provisioning
    private final LinkedList<MeshBluetoothDevice> batchQueue = new LinkedList<>();
    /**
     * Results of the running batch. Both lists are cleared when a batch starts and copied when the
     * end is reported.
     */
    private final List<BLEMeshDevice> batchSuccess = new ArrayList<>();
    private final List<BLEMeshDevice> batchFailure = new ArrayList<>();
    /**
     * The batch size as given. onBatchConfigurationProgress receives this same number for every
     * lamp.
     */
    private int batchTotal;
    /**
     * Kept with the settings and application for the whole batch; startNodeConfiguration reads the
     * group and application for each lamp.
     */
    private int batchGroupAddress;
    private BLEMeshProvisionSettings batchSettings;
    private BLEMeshApplication batchApplication;
    /**
     * The lamp being provisioned or configured, or null when none is. Core and GATT callbacks
     * compare against it by identity and drop events for other devices.
     */
    private BLEMeshDevice provisioningDevice;
    /**
     * The intent of the latest configuration link, kept so that the end of a batch can replay it
     * as a proxy connection.
     */
    private Intent configLink;

    /**
     * getService returns the running instance, so clients call its methods directly instead of
     * through IPC.
     */
    public class LocalBinder extends Binder {
        public MeshService getService() {
            return MeshService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        networkManager = NetworkManager.getInstance();
        // the registry mirrors the files: start it afresh from what is stored
        networkManager.clearCurrent();
        networkManager.init(this);
        nativeHelper = MeshNativeHelper.getInstance();
        // The core reports every status to this service; onDestroy sets the callback back to null.
        nativeHelper.setCallback(this);
        gattClient = new MeshGattClient();
        gattClient.init(this, nativeHelper);
        // The GATT client reports provisioning events through the ProvisioningListener methods
        // below.
        gattClient.setProvCallback(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ORDER_CONNECTED);
        filter.addAction(ORDER_CONFIG_CONNECTED);
        filter.addAction(ORDER_DISCONNECTED);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process reach
        // it.
        LocalBroadcastManager.getInstance(this).registerReceiver(orderReceiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Closing saves the sequence number and drops the proxy link before the receiver and the
        // core callback are removed.
        BLEMeshNetwork current = networkManager.getCurrentNetwork();
        if (current != null) {
            closeNetwork(current.getName());
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderReceiver);
        nativeHelper.setCallback(null);
        super.onDestroy();
    }

    /**
     * Loaded data comes from MeshNetworkFacade, while the open network itself comes from
     * NetworkManager. Callers treat a null result as no network open.
     */
    private MeshStorage currentStorage() {
        return MeshNetworkFacade.getInstance().getActiveNetworkEntry();
    }

    private String currentName() {
        BLEMeshNetwork network = networkManager.getCurrentNetwork();
        return network != null ? network.getName() : null;
    }

    /**
     * 0 when no network is open. Used only to fill the netIndex argument of status callbacks.
     */
    private int netIndex() {
        BLEMeshNetwork network = networkManager.getCurrentNetwork();
        return network != null ? network.getNetworkIndex() : 0;
    }

    // ---------------------------------------------------------------- networks

    public BLEMeshNetwork openNetwork(String name, IBLEMeshNetworkCallback callback) {
        // Switching to another network closes the old one first and saves its sequence number.
        // Reopening the network that is already open skips the close.
        String current = currentName();
        if (current != null && !current.equals(name)) {
            closeNetwork(current);
        }
        // Null means the network could not be loaded. Any other network is closed by now, and
        // networkCallback keeps its earlier value.
        MeshStorage storage = networkManager.openAndLoad(name);
        if (storage == null) {
            return null;
        }
        networkCallback = callback;
        BLEMeshNetwork network = storage.getNetwork();
        DataSlice slice = storage.getBearer();
        BLEMeshDevice local = network.getProxyDevice();
        // The core gets the net key, the index, the bearer slice converted by
        // BytesUtils.bytesToInt with its length (0 and 0 without a slice), and the proxy device's
        // id as the local address, or 1 without one.
        nativeHelper.setNetwork(network.getNetKey(), (short) network.getNetworkIndex(),
                slice != null ? BytesUtils.bytesToInt(slice.getData()) : 0,
                slice != null ? slice.getLength() : 0,
                (short) (local != null ? local.getId() : 1));
        // The app key is bound to the local node on every open. The result only reaches the log,
        // through onConfigurationComplete with a null device.
        configureLocalNode();
        if (callback != null) {
            // Success is the only status ever sent. A failed load returns null without a callback.
            callback.onNetworkOpened(BLEMeshNetwork.STATUS_OPEN_SUCCESS);
        }
        return network;
    }

    /**
     * Creates the network (BLEMeshManager.createNetwork); it is not opened.
     */
    public BLEMeshNetwork createNetwork(String name) {
        return networkManager.createNetwork(name);
    }

    /**
     * Only the open network can be closed; any other name, or null, returns false and changes
     * nothing.
     */
    public boolean closeNetwork(String name) {
        if (name == null || !name.equals(currentName())) {
            return false;
        }
        // The core's sequence number is stored before the current network is cleared.
        networkManager.updateSequenceNumber(name, nativeHelper.getSequenceNumber());
        cancelConnect();
        networkManager.clearCurrentNetwork();
        if (networkCallback != null) {
            networkCallback.onNetworkClosed();
        }
        return true;
    }

    public boolean deleteNetwork(String name) {
        // Does nothing unless name is the open network; only the delete result is returned.
        closeNetwork(name);
        return networkManager.deleteNetwork(name);
    }

    /**
     * Renames a network (BLEMeshManager.renameNetwork, BLEMeshNetwork.rename).
     */
    public boolean renameNetwork(String from, String to) {
        return networkManager.renameNetwork(from, to);
    }

    public List<String> getNetworkNames() {
        return networkManager.listNetworkNames();
    }

    /**
     * Reloads the networks from their files (BLEMeshManager.refreshMeshNetworks).
     */
    public void refreshMeshNetworks() {
        networkManager.loadAllNetworks();
    }

    /**
     * Deletes the node with this BLE address from the network (BLEMeshManager.deleteNodeInNetwork).
     */
    public boolean deleteNodeInNetwork(String networkName, String nodeAddress) {
        return networkManager.removeNodeByAddress(networkName, nodeAddress);
    }

    /**
     * Deletes the nodes of this network from every other network
     * (BLEMeshManager.deleteNodesInOtherNetwork).
     */
    public boolean deleteNodesInOtherNetwork(String networkName) {
        // For each node of the named network, removes the node with the same BLE address from
        // every other network. The &= does not short-circuit, so one false removal makes the
        // result false while later removals are still tried.
        MeshStorage storage = networkManager.getNetwork(networkName);
        if (storage == null) {
            return false;
        }
        boolean success = true;
        for (BLEMeshDevice device : storage.getDevices(true)) {
            for (String other : networkManager.listNetworkNames()) {
                // Listed networks that are not loaded are skipped.
                if (!other.equals(networkName) && networkManager.getNetwork(other) != null) {
                    success &= networkManager.removeNodeByAddress(other, device.getBleAddress());
                }
            }
        }
        return success;
    }

    public void setNetworkTtl(int ttl) {
        nativeHelper.setTtl(ttl);
    }

    public BLEMeshApplication createApplication(String networkName) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        if (storage == null) {
            return null;
        }
        // Null is returned above when the network is not loaded; otherwise the application is also
        // added to the storage.
        BLEMeshApplication application = networkManager.getOrCreateApplication(storage.getNetwork());
        storage.addApplication(application);
        return application;
    }

    public List<BLEMeshApplication> getApplications(String networkName) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        // An unknown network gives a new empty list, not null.
        return storage != null ? storage.getApplications() : new ArrayList<BLEMeshApplication>();
    }

    // ---------------------------------------------------------------- proxy

    private final ScanCallback proxyScanCallback = new ScanCallback() {
        // Ignores results once the scan has been stopped, and any device that MeshGattClient does
        // not accept as a mesh address. The first match stops the scan, is broadcast, and is then
        // connected with the timeout set by connectToProxy.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (!proxyScanning || !gattClient.isMeshAddress(device.getAddress())) {
                return;
            }
            // Stopping first also cancels the scan timeout, so the unavailable broadcast cannot
            // follow a found one.
            stopProxyScan();
            Intent intent = new Intent(BroadcastAction.MESSAGE_PROXY_DEVICE_FOUND);
            intent.putExtra(BroadcastAction.EXTRA_PROXY, device);
            LocalBroadcastManager.getInstance(MeshService.this).sendBroadcast(intent);
            gattClient.connectProxy(device, proxySearchTimeout);
        }
    };

    /**
     * Connection timeout in ms for the found proxy; each connectToProxy call replaces the 10000
     * default.
     */
    private long proxySearchTimeout = 10000;

    /**
     * The pending delayed scan start, or null once it has run or been cancelled.
     */
    private Runnable proxyScanStart;

    /**
     * Posted scanTimeout ms after the scan started. If no proxy was found by then, it sends the
     * unavailable broadcast followed by a found broadcast without a device extra.
     */
    private final Runnable proxyScanTimeout = new Runnable() {
        @Override
        public void run() {
            if (proxyScanning) {
                stopProxyScan();
                LocalBroadcastManager.getInstance(MeshService.this)
                        .sendBroadcast(new Intent(BroadcastAction.BROADCAST_SPECIAL_PROXY_UNAVAILABLE));
                // the screens learn the search ended from a "found" without a proxy
                LocalBroadcastManager.getInstance(MeshService.this)
                        .sendBroadcast(new Intent(BroadcastAction.MESSAGE_PROXY_DEVICE_FOUND));
            }
        }
    };

    /**
     * Removes both pending runnables and stops a running scan. With nothing pending or running it
     * changes nothing.
     */
    private void stopProxyScan() {
        handler.removeCallbacks(proxyScanTimeout);
        if (proxyScanStart != null) {
            handler.removeCallbacks(proxyScanStart);
            proxyScanStart = null;
        }
        if (proxyScanning) {
            proxyScanning = false;
            gattClient.scanMeshProxyDevices(false, proxyScanCallback);
        }
    }

    /**
     * Scans for a proxy node (waiting searchMills before the scan starts) and connects to the first
     * lamp found, with searchTimeout as the connection timeout; scanTimeout ends the scan.
     */
    public boolean connectToProxy(final long scanTimeout, long searchMills, long searchTimeout) {
        // Refuses when no network is open or a proxy is already connected. A scan start that is
        // already pending is replaced, not doubled.
        if (currentName() == null || proxyConnected) {
            return false;
        }
        proxySearchTimeout = searchTimeout;
        if (proxyScanStart != null) {
            handler.removeCallbacks(proxyScanStart);
        }
        proxyScanStart = new Runnable() {
            @Override
            public void run() {
                proxyScanStart = null;
                // The timeout is armed only if the scan really started. A failed start leaves
                // proxyScanning false and sends no broadcast, although connectToProxy has returned
                // true. For example, connectToProxy(8000, 500, 10000) waits 0.5 s, scans for up to
                // 8 s, then allows 10 s to connect.
                proxyScanning = gattClient.scanMeshProxyDevices(true, proxyScanCallback);
                if (proxyScanning) {
                    handler.postDelayed(proxyScanTimeout, scanTimeout);
                }
            }
        };
        handler.postDelayed(proxyScanStart, searchMills);
        return true;
    }

    /**
     * Stops any pending or running proxy scan and drops a GATT link. proxyConnected is cleared
     * only when the disconnect broadcast arrives.
     */
    public void cancelConnect() {
        stopProxyScan();
        gattClient.disconnectIfConnected();
    }

    public void connectNode(String address) {
        gattClient.connectToAddress(address);
    }

    /**
     * proxyConnected changes only when the resulting broadcast reaches orderReceiver.
     */
    public boolean disconnectProxy() {
        return gattClient.disconnectIfConnected();
    }

    /**
     * Reflects the last link broadcast, not a live query of the GATT client.
     */
    public boolean isConnectedState() {
        return proxyConnected;
    }

    /**
     * MeshGattClient's ORDER_* broadcasts become the ones the screens listen for.
     */
    private final BroadcastReceiver orderReceiver = new BroadcastReceiver() {
        // A disconnect clears proxyConnected and forwards the status and the uuid extra. Both
        // connected actions set proxyConnected. A configuration link starts node configuration and
        // is not announced; a plain proxy link is announced as GATT_PROXY_CONNECTED, then
        // MESH_PROXY_CONNECTED.
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
            String action = intent.getAction();
            if (ORDER_DISCONNECTED.equals(action)) {
                proxyConnected = false;
                Intent out = new Intent(BroadcastAction.GATT_PROXY_DISCONNECTED);
                // status is 0 when the sender put none.
                out.putExtra(BroadcastAction.EXTRA_STATUS, intent.getIntExtra("status", 0));
                out.putExtra(BroadcastAction.EXTRA_PROXY_MAC, intent.getStringExtra("uuid"));
                broadcasts.sendBroadcast(out);
                return;
            }
            proxyConnected = true;
            if (ORDER_CONFIG_CONNECTED.equals(action)) {
                // Kept so provisionNext can replay it as ORDER_CONNECTED when the batch ends.
                configLink = intent;
                startNodeConfiguration();
                return;
            }
            Intent out = new Intent(BroadcastAction.GATT_PROXY_CONNECTED);
            out.putExtra(BroadcastAction.EXTRA_PROXY_MAC, intent.getStringExtra("uuid"));
            out.putExtra(BroadcastAction.EXTRA_PROXY, (BluetoothDevice) intent.getParcelableExtra("proxy"));
            broadcasts.sendBroadcast(out);
            broadcasts.sendBroadcast(new Intent(BroadcastAction.MESH_PROXY_CONNECTED));
        }
    };

    // ---------------------------------------------------------------- groups and nodes

    public BLEMeshGroup createGroup(String networkName, String name) {
        return networkManager.createGroupInNetwork(networkName, name);
    }

    public boolean renameGroup(String networkName, int groupId, String name) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        // An unloaded network or an unknown group id returns false without calling the manager.
        BLEMeshGroup group = storage != null ? storage.getGroup(groupId) : null;
        return group != null && networkManager.setGroupName(networkName, group, name);
    }

    /**
     * Deletes a group (BLEMeshNetwork.deleteGroup): its lamps drop the subscription first, the group
     * goes once the last one has answered.
     */
    public boolean deleteGroup(String networkName, int groupId) {
        // With no members, the group is removed at once and that result is returned. Otherwise
        // true only means the unsubscriptions have started; onDeleteFromGroupComplete removes the
        // group later.
        MeshStorage storage = networkManager.getNetwork(networkName);
        if (storage == null || storage.getGroup(groupId) == null) {
            return false;
        }
        List<BLEMeshDevice> members = new ArrayList<>();
        for (BLEMeshDevice device : storage.getDevices(true)) {
            // Members are gathered across the whole network from each device's own group list.
            if (device.containsGroup(groupId)) {
                members.add(device);
            }
        }
        if (members.isEmpty()) {
            return forceDeleteGroupIgnoreDevice(networkName, groupId);
        }
        // Tells onDeleteFromGroupComplete to remove the group after the last answer.
        pendingGroupDelete = groupId;
        configHelper().deleteGroup(groupId, members);
        return true;
    }

    /**
     * Deletes a group without touching its lamps (BLEMeshNetwork.forceDeleteGroupIgnoreDevice).
     */
    public boolean forceDeleteGroupIgnoreDevice(String networkName, int groupId) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        BLEMeshGroup group = storage != null ? storage.getGroup(groupId) : null;
        // The network callback fires only after the manager accepts the delete.
        if (group == null || !networkManager.deleteGroup(networkName, group)) {
            return false;
        }
        if (networkCallback != null) {
            networkCallback.onGroupDeleted(group);
        }
        return true;
    }

    public boolean addNodeToGroup(String networkName, int groupId, int nodeId) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        if (storage == null || storage.getGroup(groupId) == null || storage.getDevice(nodeId) == null) {
            return false;
        }
        // The returned value is the helper's answer to starting the change. The device joins the
        // group in storage only in onAddToGroupComplete, when complete is true.
        return configHelper().addNodeToGroup(groupId, storage.getDevice(nodeId));
    }

    /**
     * Removes a node from a group (BLEMeshDevice.removeFromGroup).
     */
    public boolean removeNodeFromGroup(String networkName, int groupId, int nodeId) {
        MeshStorage storage = networkManager.getNetwork(networkName);
        BLEMeshDevice device = storage != null ? storage.getDevice(nodeId) : null;
        if (device == null || !device.containsGroup(groupId)) {
            return false;
        }
        // The unsubscription starts only for a device with a Generic OnOff server model; true
        // means it started, not that it finished.
        for (BLEMeshModel model : device.getModels()) {
            if (model.getModelType() == BLEMeshModel.MODEL_ID_GENERIC_ONOFF_SRV) {
                configHelper().deleteFromGroup(groupId, device);
                return true;
            }
        }
        return false;
    }

    /**
     * Renames a node (BLEMeshDevice.rename).
     */
    public boolean renameNode(String networkName, BLEMeshDevice device, String name) {
        return networkManager.setNodeName(networkName, device, name);
    }

    /**
     * Whether the element at this address has the model (BLEMeshElement.containsModel).
     */
    public boolean checkElementIdentity(int elementAddress, int modelId) {
        // Looks only in the open network; false when none is open.
        MeshStorage storage = currentStorage();
        return storage != null && storage.getModel(elementAddress, modelId) != null;
    }

    /**
     * Resets the node and deletes it from the network (BLEMeshNetwork.deleteDevice).
     */
    public boolean resetNode(BLEMeshDevice device) {
        // The reset goes to the lamp and the node is removed locally right away, without waiting
        // for onNodeReset. The return value reflects only the local removal.
        nativeHelper.nodeReset((short) device.getId());
        return networkManager.removeNode(device.getNetworkName(), device);
    }

    /**
     * Creates one shared ConfigurationHelper on first use and points statusListener at it on every
     * call. This takes statuses away from a local or per-lamp configuration started earlier.
     * startNodeConfiguration replaces this instance with one built for the lamp being provisioned.
     */
    private ConfigurationHelper configHelper() {
        if (configurationHelper == null) {
            configurationHelper = new ConfigurationHelper();
            configurationHelper.setCallback(this);
        }
        statusListener = configurationHelper;
        return configurationHelper;
    }

    @Override
    public void onAddToGroupComplete(BLEMeshDevice device, int groupAddress, boolean complete) {
        // Ignored without a device or an open network.
        MeshStorage storage = currentStorage();
        if (device == null || storage == null) {
            return;
        }
        BLEMeshGroup group = storage.getGroup(groupAddress);
        // Storage and the file change only when complete is true and the group is known; otherwise
        // nothing is saved or reported.
        if (complete && group != null) {
            networkManager.addDeviceToGroup(storage.getNetworkName(), group, device);
            networkManager.saveNetworkJson(storage.getNetworkName());
            if (networkCallback != null) {
                networkCallback.onDeviceAddedToGroup(device, group);
            }
        }
    }

    @Override
    public void onDeleteFromGroupComplete(BLEMeshDevice device, int groupAddress) {
        MeshStorage storage = currentStorage();
        if (storage == null) {
            return;
        }
        BLEMeshGroup group = storage.getGroup(groupAddress);
        // The file is saved even when the group id is unknown.
        networkManager.saveNetworkJson(storage.getNetworkName());
        if (group != null && networkCallback != null) {
            networkCallback.onDeviceRemovedFromGroup(device, group);
        }
        // The pending group is removed once getDevicesSupporting returns none for it. For example,
        // a group with three members is removed on the answer that leaves zero.
        if (pendingGroupDelete == groupAddress && storage.getDevicesSupporting(groupAddress).size() == 0) {
            pendingGroupDelete = -1;
            forceDeleteGroupIgnoreDevice(storage.getNetworkName(), groupAddress);
        }
    }

    // ---------------------------------------------------------------- provisioning

    public void setProvisionCallback(IBLEProvisionCallback callback) {
        provisionCallback = callback;
    }

    public boolean scanMeshDevices(boolean enable) {
        return gattClient.startScan(enable);
    }

    public void setBatchCallback(IBleBatchCallback callback) {
        batchCallback = callback;
    }

    /**
     * Provisions the lamps one after the other; each is configured and subscribed to groupAddress.
     */
    public boolean batchProvision(List<MeshBluetoothDevice> devices, BLEMeshProvisionSettings settings,
                                  BLEMeshApplication application, int groupAddress) {
        // Refuses when no network is open, for a null or empty list, and while lamps are still
        // queued.
        if (currentName() == null || devices == null || devices.isEmpty() || !batchQueue.isEmpty()) {
            return false;
        }
        // The lamps are copied into the queue, so later changes to the caller's list do not affect
        // the batch.
        batchQueue.addAll(devices);
        batchSuccess.clear();
        batchFailure.clear();
        batchTotal = devices.size();
        batchSettings = settings;
        batchApplication = application;
        batchGroupAddress = groupAddress;
        provisionNext();
        return true;
    }

    /**
     * Empties the queue and forgets the current lamp, so later callbacks for it are dropped. No
     * completion callback is sent, and the disconnect result is returned.
     */
    public boolean abortBatchProvision() {
        batchQueue.clear();
        provisioningDevice = null;
        return gattClient.disconnectIfConnected();
    }

    /**
     * Moves the batch on one lamp at a time. It waits for the previous link to drop, then either
     * reports the end or creates the next node and starts provisioning it. Each lamp ends in
     * finishNode, which calls this again, so the chain runs until the queue is empty.
     */
    private void provisionNext() {
        // the previous lamp's link goes down first, so that its disconnect is not taken for the next lamp's
        if (!batchQueue.isEmpty() && gattClient.disconnectIfConnected()) {
            // Tries again 500 ms later for as long as disconnectIfConnected returns true. With the
            // queue empty this step is skipped, so the last lamp's link is kept.
            handler.postDelayed(this::provisionNext, 500);
            return;
        }
        MeshBluetoothDevice next = batchQueue.poll();
        if (next == null) {
            // The lamp handled last, passed to the batch callback along with copies of both result
            // lists.
            BLEMeshDevice last = provisioningDevice;
            provisioningDevice = null;
            // the last lamp's configuration link stays up: the screens learn of it as the proxy
            if (proxyConnected && configLink != null) {
                // Replays the stored configuration intent under the proxy action, so orderReceiver
                // announces this link to the screens as a proxy connection.
                orderReceiver.onReceive(this, new Intent(configLink).setAction(ORDER_CONNECTED));
            }
            configLink = null;
            if (batchCallback != null) {
                batchCallback.onBatchConfigurationComplete(new ArrayList<>(batchSuccess), new ArrayList<>(batchFailure), last);
            }
            return;
        }
        String address = next.mBtDevice.getAddress();
        // The node record is created before provisioning, with the device name, its address and
        // its UUID as upper-case hex without dashes. For example,
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123E4567E89B12D3A456426614174000.
        provisioningDevice = networkManager.createDevice(currentName(), next.mBtDevice.getName(), address,
                next.uuid.toString().replace("-", "").toUpperCase());
        if (batchCallback != null) {
            // Passes the batch total and this lamp's address, not a running count.
            batchCallback.onBatchConfigurationProgress(batchTotal, address);
        }
        // A node that cannot be created goes to finishNode as null and is skipped without a
        // result. A node whose provisioning does not start is reported as failed. Either way the
        // next lamp follows.
        if (provisioningDevice == null || !gattClient.startProvision(provisioningDevice, next, batchSettings)) {
            finishNode(provisioningDevice, false);
        }
    }

    /**
     * Records one lamp's result and moves on. On success the node is marked provisioned and not
     * blacklisted and the network file is saved; on failure the node record is removed. A null
     * device only advances the queue.
     */
    private void finishNode(BLEMeshDevice device, boolean success) {
        if (device != null) {
            if (success) {
                device.setProvisioned(true);
                device.setBlacklisted(false);
                networkManager.refreshNode(device.getNetworkName(), device);
                networkManager.saveNetworkJson(device.getNetworkName());
                batchSuccess.add(device);
            } else {
                networkManager.removeNode(device.getNetworkName(), device);
                batchFailure.add(device);
            }
            if (batchCallback != null) {
                batchCallback.onSingleNodeResult(device, success);
            }
        }
        provisionNext();
    }

    /**
     * Runs when a configuration link comes up; with no lamp in progress, the link is only marked
     * connected. A helper built for the lamp, the batch application and the batch group replaces
     * the shared one and takes the statuses.
     */
    private void startNodeConfiguration() {
        if (provisioningDevice == null) {
            return;
        }
        configurationHelper = new ConfigurationHelper(provisioningDevice, batchApplication, batchGroupAddress);
        configurationHelper.setCallback(this);
        statusListener = configurationHelper;
        configurationHelper.startConfiguration();
    }

    @Override
    public void onConfigurationComplete(BLEMeshDevice device, boolean success) {
        if (device == null) {
            // the local node's binding (LocalConfigurationHelper)
            Log.i(TAG, "local configuration complete " + success);
            return;
        }
        // Results for any device other than the lamp in progress are dropped.
        if (device == provisioningDevice) {
            finishNode(device, success);
        }
    }

    @Override
    public void onUnprovDeviceConnected(BluetoothDevice device) {
        Log.i(TAG, "provisioning link up " + device);
    }

    @Override
    public void onProvComplete(BLEMeshDevice device, int status, byte[] deviceKey, String address, int extra) {
        if (device == null || device != provisioningDevice) {
            return;
        }
        // Status 0 with a device key stores the address, id and key. No result is reported yet,
        // because the lamp still has to be configured.
        if (status == 0 && deviceKey != null) {
            networkManager.setNodeInfo(device.getNetworkName(), device, address, device.getId(), deviceKey);
            // configuration starts once MeshGattClient reports the config connection
        } else {
            finishNode(device, false);
        }
    }

    @Override
    public void onProvDeviceDisappeared(BluetoothDevice device) {
        if (provisionCallback != null) {
            provisionCallback.onDeviceDisappeared(device);
        }
    }

    @Override
    public void onProvDeviceFound(BluetoothDevice device, int rssi, byte[] uuid) {
        if (provisionCallback != null) {
            provisionCallback.onDeviceFound(device, rssi, uuid);
        }
    }

    @Override
    public void onProvDisconnected(boolean isRemote) {
        if (provisioningDevice != null) {
            finishNode(provisioningDevice, false);
        }
    }

    /**
     * Deletes the nodes after resetting them (BleMeshBatchProcessClient.batchDeleteNodes).
     */
    public boolean batchDeleteNodes(List<BLEMeshDevice> nodes, BatchDeleteNodesCallback callback) {
        String name = currentName();
        if (name == null) {
            return false;
        }
        for (BLEMeshDevice node : nodes) {
            nativeHelper.nodeReset((short) node.getId());
        }
        // The reset is sent to each node before they are all removed in one call. On failure the
        // callback gets the caller's own list back.
        boolean result = networkManager.removeNodes(name, nodes);
        if (callback != null) {
            // the nodes that were not deleted: none when the network took the removal
            callback.onDeleteDone(result ? new ArrayList<BLEMeshDevice>() : nodes);
        }
        return result;
    }

    /**
     * Deletes the nodes without resetting them (BleMeshBatchProcessClient.forceDeleteNodesWithoutReset).
     */
    public boolean forceDeleteNodesWithoutReset(List<BLEMeshDevice> nodes) {
        // No reset is sent; false when no network is open.
        String name = currentName();
        return name != null && networkManager.removeNodes(name, nodes);
    }

    /**
     * Binds the application key to the models of the app's own node.
     */
    private void configureLocalNode() {
        // Skipped when the network has no proxy device. The helper becomes statusListener until
        // another helper takes it over.
        MeshStorage storage = currentStorage();
        if (storage == null || storage.getNetwork().getProxyDevice() == null) {
            return;
        }
        localConfigurationHelper = new LocalConfigurationHelper(storage.getNetwork().getProxyDevice(),
                storage.getNetwork().getApplication());
        localConfigurationHelper.setCallback(this);
        statusListener = localConfigurationHelper;
        localConfigurationHelper.startConfiguration();
    }

    // ---------------------------------------------------------------- configuration client

    public void setConfigCallback(IBLEMeshConfigurationCallback callback) {
        configCallback = callback;
    }

    /**
     * Config Model Subscription Add (node, element, model, group).
     */
    public void addModelSubscription(int node, int element, int model, int group) {
        // The first argument is 0 here and 1 in both delete methods.
        nativeHelper.modelSubscriptionChange(0, (short) node, (short) element, (short) model, (short) group);
    }

    /**
     * Sends the same message as deleteModelSubscription; only the parameter order differs, with
     * model before element.
     */
    public void deleteSubscription(int node, int model, int element, int group) {
        nativeHelper.modelSubscriptionChange(1, (short) node, (short) element, (short) model, (short) group);
    }

    public void deleteModelSubscription(int node, int element, int model, int group) {
        nativeHelper.modelSubscriptionChange(1, (short) node, (short) element, (short) model, (short) group);
    }

    public void sendModelSubscriptionGet(short node, short element, int modelId) {
        nativeHelper.modelSubscriptionGet(node, element, modelId);
    }

    // ---------------------------------------------------------------- model messages

    private void send(int dst, int appKeyIndex, int opcode, int... params) {
        // Each int parameter is cut to its low byte, so callers split multi-byte values
        // themselves, low byte first. For example, level 0x1234 is passed as level and level >> 8
        // and goes out as 34 12. appKeyIndex is handed to the core as the key index.
        byte[] bytes = new byte[params.length];
        for (int i = 0; i < params.length; i++) {
            bytes[i] = (byte) params[i];
        }
        nativeHelper.sendModelMessage((short) dst, (short) appKeyIndex, opcode, bytes);
    }

    private int nextTid() {
        tid = (tid + 1) & 0xFF;
        return tid;
    }

    public void setOnOffCallback(IBLEMeshGenericOnOffCallback callback) {
        onOffCallback = callback;
    }

    /**
     * Gets carry no parameters and use key index 0; netIndex does not enter the message, here or
     * in the HSL gets below.
     */
    public void sendOnOffGet(short dst, int netIndex) {
        send(dst, 0, 0x8201);
    }

    public void setOnOffState(int addr, int transTime, boolean onOff, boolean ack, int delay, int netIndex) {
        // On/off as 1 or 0, a new TID, the transition time and the delay, one byte each; ack picks
        // which of the two opcodes is sent.
        send(addr, 0, ack ? 0x8202 : 0x8203, onOff ? 1 : 0, nextTid(), transTime, delay);
    }

    /**
     * Config Relay Set to the node (device key).
     */
    public void setRelay(int addr, int dst, int relay, int netIndex) {
        // Sent with the device key index: the relay value, then a zero byte.
        send(addr, MeshNativeHelper.DEVICE_KEY_INDEX, 0x8027, relay, 0);
    }

    public void setLevelCallback(IBLEMeshGenericLevelCallback callback) {
        levelCallback = callback;
    }

    public void deltaGenericLevel(boolean ack, int delay, int netIndex, int transTime, int addr, byte delta, int appIndex) {
        // delta is a byte, so the shifted copies carry its sign. A delta of -2 goes out as FE FF
        // FF FF, which is -2 as a little-endian 32-bit value.
        send(addr, appIndex, ack ? 0x8209 : 0x820A, delta, delta >> 8, delta >> 16, delta >> 24, nextTid(), transTime, delay);
    }

    public void setGenericLevel(boolean ack, int delay, int level, int netIndex, int addr, int appIndex) {
        // The level as 16 bits, then a new TID, a zero transition time and the delay. setLightness
        // and moveGenericLevel use the same layout.
        send(addr, appIndex, ack ? 0x8206 : 0x8207, level, level >> 8, nextTid(), 0, delay);
    }

    public void setLightness(boolean ack, int delay, int level, int netIndex, int addr, int appIndex) {
        send(addr, appIndex, ack ? 0x824C : 0x824D, level, level >> 8, nextTid(), 0, delay);
    }

    public void moveGenericLevel(boolean ack, int delay, int level, int netIndex, int addr, int appIndex) {
        send(addr, appIndex, ack ? 0x820B : 0x820C, level, level >> 8, nextTid(), 0, delay);
    }

    public void setLightHslCallback(IBLEMeshLightHSLCallback callback) {
        lightHslCallback = callback;
    }

    public void getLightHslDefault(int address, int netIndex) {
        send(address, 0, 0x827B);
    }

    public void setLightHslDefault(int address, boolean ack, int appIndex, int delay, int hue, int netIndex) {
        // Only hue comes from the arguments; the slots on either side of it are filled with 0xFF
        // bytes.
        send(address, appIndex, ack ? 0x827F : 0x8280, 0xFF, 0xFF, hue, hue >> 8, 0xFF, 0xFF);
    }

    public void getLightHsl(int address, int netIndex) {
        send(address, 0, 0x826D);
    }

    public void getLightHslHue(int address, int netIndex) {
        send(address, 0, 0x826E);
    }

    public void getLightHslSaturation(int address, int netIndex) {
        send(address, 0, 0x8272);
    }

    public void getLightHslRange(int address, int netIndex) {
        send(address, 0, 0x827D);
    }

    /**
     * Light HSL Range Set: the hue range 0..max and the saturation range 0..max.
     */
    public void setLightHslRange(int address, boolean ack, int appIndex, int delay, int netIndex, int hueMax, int saturationMax) {
        // Both minimums go out as 0. For example, hueMax 360 gives hue range bytes 00 00 68 01.
        send(address, appIndex, ack ? 0x8281 : 0x8282, 0, 0, hueMax, hueMax >> 8, 0, 0, saturationMax, saturationMax >> 8);
    }

    public void setLightHsl(boolean ack, int delay, int lightness, int hue, int saturation, int netIndex, int address, int appIndex) {
        // Lightness, hue and saturation each go out as 16 bits, low byte first, then a new TID, a
        // zero transition time and the delay.
        send(address, appIndex, ack ? 0x8276 : 0x8277, lightness, lightness >> 8, hue, hue >> 8,
                saturation, saturation >> 8, nextTid(), 0, delay);
    }

    public void setLightHslHue(int address, boolean ack, int appIndex, int delay, int hue, int netIndex) {
        send(address, appIndex, ack ? 0x826F : 0x8270, hue, hue >> 8, nextTid(), 0, delay);
    }

    public void setLightHslSaturation(int address, boolean ack, int appIndex, int delay, int saturation, int netIndex) {
        send(address, appIndex, ack ? 0x8273 : 0x8274, saturation, saturation >> 8, nextTid(), 0, delay);
    }

    public void getLightHslTarget(int address, int netIndex) {
        send(address, 0, 0x8279);
    }

    // ---------------------------------------------------------------- scenes, schedules, time

    public BleMeshScene createScene(String name, List<BLEMeshGroup> groups, List<BLEMeshDevice> devices) {
        // Sends the new scene's number to each of its groups and devices with the same opcode
        // updateScene uses. A null scene skips the sends.
        BleMeshScene scene = networkManager.createScene(currentStorage(), name, groups, devices);
        sendToScene(scene, 0x8247);
        return scene;
    }

    public BleMeshScene updateScene(int id, String name, List<BLEMeshGroup> groups, List<BLEMeshDevice> devices) {
        MeshStorage storage = currentStorage();
        // Null when no network is open or the id is unknown, and nothing is sent then.
        if (storage == null || storage.getScene(id) == null) {
            return null;
        }
        BleMeshScene scene = networkManager.updateScene(storage, id, name, groups, devices);
        sendToScene(scene, 0x8247);
        return scene;
    }

    /**
     * Deletes a scene (BLEMeshNetwork.deleteScene).
     */
    public void deleteScene(int id, BleMeshScene scene) {
        if (scene == null || currentName() == null) {
            return;
        }
        // The lamps are told while the scene still lists its groups and devices, then the record
        // is deleted.
        sendToScene(scene, 0x829F);
        networkManager.deleteScene(currentName(), scene);
    }

    /**
     * Recalls a scene (BLEMeshNetwork.recallScene).
     */
    public void recallScene(int id, BleMeshScene scene) {
        // Only sends the message; nothing is stored or changed locally.
        sendToScene(scene, 0x8243);
    }

    /**
     * Sends one message per group id and per device id, all with key index 0; a scene with two
     * groups and one device sends three. With the recall opcode, each message takes its own TID.
     */
    private void sendToScene(BleMeshScene scene, int opcode) {
        if (scene == null) {
            return;
        }
        int number = scene.getSceneNumber();
        for (BLEMeshGroup group : scene.getGroups()) {
            send(group.getId(), 0, opcode, sceneParameters(opcode, number));
        }
        for (BLEMeshDevice device : scene.getDevices()) {
            send(device.getId(), 0, opcode, sceneParameters(opcode, number));
        }
    }

    /**
     * Scene Recall carries a TID after the scene number; Scene Store and Scene Delete carry the
     * number alone.
     */
    private int[] sceneParameters(int opcode, int number) {
        // The scene number goes out as 16 bits, low byte first.
        return opcode == 0x8243 ? new int[]{number, number >> 8, nextTid()} : new int[]{number, number >> 8};
    }

    public void setTimeSceneCallback(IBleMeshTimeSceneCallback callback) {
        timeSceneCallback = callback;
    }

    public BleMeshScheduler createSchedulerWithFlag(String networkName, short year, short month, short day, short hour,
                                                    short minute, short second, short week, short action, long transition,
                                                    short sceneNumber, boolean inUse, int dst, int appKeyIndex) {
        // The manager builds and stores the record. Only a non-null record is sent and announced,
        // and with inUse false the lamp gets the no-action value.
        BleMeshScheduler scheduler = networkManager.createScheduler(networkManager.getNetwork(networkName), networkName,
                year, month, day, hour, minute, second, week, action, transition, sceneNumber, inUse, dst);
        if (scheduler != null) {
            sendSchedulerAction(scheduler, inUse, appKeyIndex);
            if (timeSceneCallback != null) {
                timeSceneCallback.onScheduleCreated();
            }
        }
        return scheduler;
    }

    public BleMeshScheduler createSceneSchedulerWithId(BleMeshScheduler old, String networkName, short year, short month,
                                                       short day, short hour, short minute, short second, short week,
                                                       short action, long transition, short sceneNumber, int dst, int appKeyIndex) {
        // Keeps the old record's name. The lamp gets the real action only if the returned record
        // is in use, and the no-action value otherwise.
        BleMeshScheduler scheduler = networkManager.updateScheduler(old, networkManager.getNetwork(networkName), old.getName(),
                year, month, day, hour, minute, second, week, action, transition, sceneNumber, dst);
        if (scheduler != null) {
            sendSchedulerAction(scheduler, scheduler.isInUse(), appKeyIndex);
            if (timeSceneCallback != null) {
                timeSceneCallback.onScheduleUpdated();
            }
        }
        return scheduler;
    }

    /**
     * Sets the scheduler in or out of use (BleMeshScheduler.setInUseMesh).
     */
    public void setSchedulerInUse(String networkName, BleMeshScheduler scheduler, boolean inUse, int sceneNumber) {
        // The stored flag changes first, then the entry is sent again with key index 0.
        networkManager.setSchedulerInUse(networkName, scheduler, inUse);
        sendSchedulerAction(scheduler, inUse, 0);
    }

    /**
     * Deletes the scheduler; with clear the lamp's entry is set to "no action" first.
     */
    public void deleteSchedulerIfNotInUse(int dst, BleMeshScheduler scheduler, boolean clear) {
        if (clear) {
            // Sent before the record is removed, while its fields are still available.
            sendSchedulerAction(scheduler, false, 0);
        }
        // The record's mac holds its network name, so the delete runs in that network. The
        // callback fires only when the delete succeeds.
        if (networkManager.deleteScheduler(scheduler.getMac(), scheduler) && timeSceneCallback != null) {
            timeSceneCallback.onScheduleDeleted();
        }
    }

    /**
     * Scheduler Action Set Unacknowledged: the 80-bit entry of the Mesh Model specification.
     */
    private void sendSchedulerAction(BleMeshScheduler s, boolean inUse, int appKeyIndex) {
        // Packs the entry into 64 bits: number in bits 0-3, year 4-10, month 11-22, day 23-27,
        // hour 28-32, minute 33-38, second 39-44, week days 45-51, action 52-55 and transition
        // time 56-63. The fields from year to action are widened to long before shifting, so a
        // value like hour 5 lands at 5L << 28 without wrapping at bit 31.
        long low = (s.getNumber() & 0xF) | ((long) (s.getYear() & 0x7F) << 4) | ((long) (s.getMonth() & 0xFFF) << 11)
                | ((long) (s.getDay() & 0x1F) << 23) | ((long) (s.getHour() & 0x1F) << 28) | ((long) (s.getMinute() & 0x3F) << 33)
                | ((long) (s.getSecond() & 0x3F) << 39) | ((long) (s.getWeek() & 0x7F) << 45)
                | ((long) ((inUse ? s.getAction() : 0xF) & 0xF) << 52) | ((s.getTransitionTime() & 0xFF) << 56);
        int scene = s.getSceneNumber();
        // The 64 bits go out low byte first, followed by the 16-bit scene number: ten bytes in
        // all. The destination is the record's own address.
        send(s.getAddress(), appKeyIndex, 0x61, (int) low, (int) (low >> 8), (int) (low >> 16), (int) (low >> 24),
                (int) (low >> 32), (int) (low >> 40), (int) (low >> 48), (int) (low >> 56), scene, scene >> 8);
    }

    public void getTime(int dst, int appKeyIndex) {
        send(dst, appKeyIndex, 0x8237);
    }

    public void getSchedulerStatus(int dst, int appKeyIndex) {
        send(dst, appKeyIndex, 0x8249);
    }

    /**
     * Time Set: TAI seconds since 2000-01-01, TAI-UTC delta and the local zone offset.
     */
    public void setDeviceTime(BLEMeshDevice device) {
        long tai = System.currentTimeMillis() / 1000 - 946684800L + 5;
        int delta = 37 + 255;
        // Zone offset in 15-minute steps plus 64. UTC+2 is 7200000 ms, which is 8 steps and is
        // sent as 72; UTC-5 is sent as 44.
        int zone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (15 * 60 * 1000) + 64;
        // TAI seconds as 40 bits, low byte first, then two zero bytes. Next comes delta shifted
        // left one bit across two bytes, so 292 goes out as 48 02, and finally the zone byte.
        send(device.getId(), 0, 0x5C, (int) tai, (int) (tai >> 8), (int) (tai >> 16), (int) (tai >> 24), (int) (tai >> 32),
                0, 0, delta << 1, delta >> 7, zone);
    }

    // ---------------------------------------------------------------- vendor messages

    private void sendVendor(int dst, int appKeyIndex, int command, int... params) {
        // Builds a three-byte vendor opcode in an int: 0xC0 ORed with the command in bits 16-23
        // and the company id in the low 16 bits. Command 0x05 with 1014 (0x03F6) gives 0xC503F6.
        send(dst, appKeyIndex, ((0xC0 | command) << 16) | VENDOR_COMPANY_ID, params);
    }

    public void setVendorCallback(IBleVendorCallback callback) {
        vendorCallback = callback;
    }

    public void sendVendorData(int dst, int appKeyIndex, byte[] data) {
        // Uses the same opcode form as sendVendor, but the bytes go out unchanged instead of as
        // int parameters.
        nativeHelper.sendModelMessage((short) dst, (short) appKeyIndex,
                ((0xC0 | BleMeshVendorClient.MESH_CUSTOM_DATA) << 16) | VENDOR_COMPANY_ID, data);
    }

    public void setCountdown(short dst, short appKeyIndex, int target, short duration, int command) {
        // The command byte, then target and duration as 16 bits each, low byte first.
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_SET_COUNTDOWN, command, target, target >> 8, duration, duration >> 8);
    }

    public void getVoltageVendor(short dst, short appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_BATTTERY);
    }

    public void getBtMacVendor(short dst, short appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_BT_MAC);
    }

    public void getCountdownVendor(short dst, short appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_COUNTDOWN);
    }

    public void getCustomerVersionVendor(short dst, short appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_CUSTOMER_VERSION);
    }

    public void getMoodVendor(int dst, int appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_MOOD);
    }

    public void getUuidVendor(short dst, short appKeyIndex) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_GET_UUID);
    }

    public void setVendorMood(int dst, int appKeyIndex, byte mood) {
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_SET_MOOD, mood);
    }

    public void setVendorTime(int dst) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Year as 16 bits, month 1-12 (Calendar counts months from 0), day, hour, minute, second,
        // then the weekday 0-6 starting from Sunday (Calendar uses 1-7). Sent with key index 0.
        sendVendor(dst, 0, BleMeshVendorClient.MESH_SET_TIME, year, year >> 8, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND),
                c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    public void setHeartbeatPublication(short dst, short src, int period, byte count, byte ttl, byte features, short netKeyIndex) {
        // src, period and netKeyIndex go out as 16 bits each, low byte first; count, ttl and
        // features are one byte each.
        sendVendor(dst, 0, BleMeshVendorClient.MESH_SET_HEART_BEAT_PUB, src, src >> 8, period, period >> 8, count, ttl,
                features, netKeyIndex, netKeyIndex >> 8);
    }

    /**
     * A mood timer. The stored record keeps: startHour/startMin/endMin = hour/minute/second,
     * startDay = delay, endDay = controller, endHour = target, week = group, hue/saturation/
     * lightness = red/green/blue; its address is the lamp or group it runs on.
     */
    public BleVendorScheduler createVendorSchedulerWithFlag(String networkName, int dst, int controller, int delay, int hour,
                                                            int minute, int second, int target, int group, int red, int green,
                                                            int blue, boolean inUse, int destAddress, int appKeyIndex) {
        // Stored under an empty name with a 0 in the mood slot, and sent only when inUse is true.
        // The message goes to destAddress, which need not equal the dst kept in the record.
        BleVendorScheduler scheduler = networkManager.createVendorScheduler(networkManager.getNetwork(networkName), "",
                delay, hour, minute, controller, target, second, group, red, green, blue, 0, inUse, dst);
        if (scheduler != null && inUse) {
            sendVendorSchedule(scheduler, destAddress, appKeyIndex);
        }
        return scheduler;
    }

    public BleVendorScheduler createVendorSchedulerWithAddress(BleVendorScheduler old, String networkName, int dst,
                                                               int controller, int delay, int hour, int minute, int second,
                                                               int target, int group, int red, int green, int blue,
                                                               int destAddress, int appKeyIndex) {
        // Keeps the old record's name; the entry is sent only if the returned record is in use.
        BleVendorScheduler scheduler = networkManager.updateVendorScheduler(old, networkManager.getNetwork(networkName), old.getName(),
                delay, hour, minute, controller, target, second, group, red, green, blue, 0, dst);
        if (scheduler != null && scheduler.isInUse()) {
            sendVendorSchedule(scheduler, destAddress, appKeyIndex);
        }
        return scheduler;
    }

    private void sendVendorSchedule(BleVendorScheduler s, int dst, int appKeyIndex) {
        // Order on the air: number, controller, delay as 16 bits, hour, minute, second, target as
        // 16 bits, group as 16 bits, then red, green and blue as one byte each.
        sendVendor(dst, appKeyIndex, BleMeshVendorClient.MESH_SET_VENDOR_SCHEDULE, s.getNumber(), s.getEndDay(),
                s.getStartDay(), s.getStartDay() >> 8, s.getStartHour(), s.getStartMin(), s.getEndMin(),
                s.getEndHour(), s.getEndHour() >> 8, s.getWeek(), s.getWeek() >> 8, s.getHue(), s.getSaturation(), s.getLightness());
    }

    public void setVendorSchedulerInUse(int dst, BleVendorScheduler scheduler, boolean inUse) {
        // The stored flag changes first. Turning the entry on resends all of it; turning it off
        // sends a delete with just the number. Both use key index 0.
        networkManager.setVendorSchedulerInUse(scheduler.getNetworkName(), scheduler, inUse);
        if (inUse) {
            sendVendorSchedule(scheduler, dst, 0);
        } else {
            sendVendor(dst, 0, BleMeshVendorClient.MESH_DELETE_VENDOR_SCHEDULE, scheduler.getNumber());
        }
    }

    public void deleteVendorScheduleIfNotInUse(int dst, BleVendorScheduler scheduler, boolean clear) {
        if (clear) {
            // The lamp is told to delete the entry before the record goes. The callback fires only
            // when the stored delete succeeds.
            sendVendor(dst, 0, BleMeshVendorClient.MESH_DELETE_VENDOR_SCHEDULE, scheduler.getNumber());
        }
        if (networkManager.deleteVendorScheduler(scheduler.getNetworkName(), scheduler) && vendorCallback != null) {
            vendorCallback.onVendorSchedulerCanceled(scheduler);
        }
    }

    // ---------------------------------------------------------------- OTA

    public void startOtaFromFile(String address, String path, int chunk, IOtaCallback callback, boolean otaBle, long delay) {
        otaUpdater(callback, otaBle, delay).startFromFile(this, address, path, chunk);
    }

    public void startOtaFromStream(String address, InputStream stream, int chunk, IOtaCallback callback, boolean otaBle, long delay) {
        otaUpdater(callback, otaBle, delay).startFromStream(this, address, stream, chunk);
    }

    /**
     * Each start makes a new OtaUpdater and replaces the reference to the earlier one, so
     * cancelOta reaches only the latest.
     */
    private OtaUpdater otaUpdater(IOtaCallback callback, boolean otaBle, long delay) {
        otaUpdater = new OtaUpdater(otaBle);
        otaUpdater.setCallback(callback);
        otaUpdater.setDelay(delay);
        return otaUpdater;
    }

    public void cancelOta() {
        if (otaUpdater != null) {
            // Cancelling goes through the updater's onError with a fixed message, and the
            // reference is dropped afterwards.
            otaUpdater.onError("ota canceled");
            otaUpdater = null;
        }
    }

    // ---------------------------------------------------------------- mesh core callbacks

    @Override
    public void onProvGattPktReceivedCallback(byte[] payload, int length) {
        // The core hands over bytes to send, and they are written to the provisioning link; the
        // proxy variant below writes to the proxy link.
        gattClient.writeProvisionPacket(payload, length);
    }

    @Override
    public void onProxyGattPktReceivedCallback(byte[] payload, int length) {
        gattClient.writeProxyPacket(payload, length);
    }

    @Override
    public void onDeviceFound(UUID uuid, short rssi, int linkId) {
        Log.i(TAG, "core found " + uuid);
    }

    @Override
    public void onLinkStatus(int linkId, short reason, byte open, byte extra) {
        Log.i(TAG, "provisioning link " + linkId + " open " + open);
    }

    @Override
    public void onProvisionDeviceCapabilities(int linkId, byte elements, short algorithms, byte pubKeyType, byte staticOob,
                                              byte outputSize, short outputAction, byte inputSize, short inputAction) {
        gattClient.startProvisionProcess(linkId, elements, algorithms, pubKeyType, staticOob, outputSize, outputAction,
                inputSize, inputAction);
    }

    @Override
    public void onProvisionEnd(int linkId, short unicast, byte status, byte[] deviceKey) {
        gattClient.onProvisionEnd(linkId, 0, deviceKey, status, 0);
    }

    /**
     * Page 0 of the composition data: CID, PID, VID, CRPL, features, then per element its location,
     * SIG model count, vendor model count and model ids.
     */
    @Override
    public void onDeviceCompositionDataStatus(short src, byte page, byte[] data, short length) {
        // Looks the source up in the open network, and falls back to the lamp in progress when its
        // id matches. Without a device or a statusListener the data is dropped.
        MeshStorage storage = currentStorage();
        int node = src & 0xFFFF;
        BLEMeshDevice device = storage != null ? storage.getDevice(node) : null;
        if (device == null && provisioningDevice != null && provisioningDevice.getId() == node) {
            device = provisioningDevice;
        }
        if (device == null || statusListener == null) {
            return;
        }
        List<int[]> elements = new ArrayList<>();
        // Elements start after a 10-byte header: CID, PID, VID, CRPL and features, two bytes each.
        int pos = 10;
        // Each element needs a 4-byte header: a 2-byte location, then its SIG and vendor model
        // counts. SIG ids take 2 bytes and vendor ids 4, so header 00 00 02 01 is followed by 2 +
        // 2 + 4 = 8 bytes of ids.
        while (pos + 4 <= data.length) {
            int sig = data[pos + 2] & 0xFF;
            int vendor = data[pos + 3] & 0xFF;
            pos += 4;
            int[] ids = new int[sig + vendor];
            // The inner loop stops once pos reaches the end of the data, and ids not reached stay
            // 0.
            for (int i = 0; i < sig + vendor && pos < data.length; i++) {
                if (i < sig) {
                    ids[i] = (data[pos] & 0xFF) | ((data[pos + 1] & 0xFF) << 8);
                    pos += 2;
                } else {
                    // Bytes 11 22 33 44 become 0x22114433: the first two bytes form the high half
                    // and the last two the low half.
                    ids[i] = ((data[pos] & 0xFF) << 16) | ((data[pos + 1] & 0xFF) << 24)
                            | (data[pos + 2] & 0xFF) | ((data[pos + 3] & 0xFF) << 8);
                    pos += 4;
                }
            }
            // Each element adds two entries, its SIG count and then its ids, so elements.size() /
            // 2 is the element count.
            elements.add(new int[]{sig});
            elements.add(ids);
        }
        // At least one element is kept even when the data held none.
        device.setElementCount(Math.max(1, elements.size() / 2));
        List<BLEMeshModel> models = new ArrayList<>();
        for (int e = 0; e < elements.size() / 2; e++) {
            BLEMeshElement element = device.getAllElements().get(e);
            int sig = elements.get(2 * e)[0];
            int[] ids = elements.get(2 * e + 1);
            for (int i = 0; i < ids.length; i++) {
                // The last argument is 1 for the first sig ids, the SIG models, and 0 for the
                // vendor ids after them.
                BLEMeshModel model = networkManager.createModel(currentName(), element, ids[i], i < sig ? 1 : 0);
                if (model != null) {
                    models.add(model);
                }
            }
        }
        // The models go to whichever helper is statusListener.
        statusListener.onModelListReceived(netIndex(), node, models, 0);
    }

    @Override
    public void onAppKeyStatus(short src, byte status, short appKeyIndex, short netKeyIndex) {
        if (statusListener != null) {
            // Addresses arrive as signed shorts, and & 0xFFFF restores them: 0xC001, read as
            // -16383, becomes 49153. Note that the helper takes netKeyIndex before appKeyIndex.
            statusListener.onAppKeyStatus(netIndex(), src & 0xFFFF, status, netKeyIndex, appKeyIndex);
        }
    }

    @Override
    public void onModelAppStatus(short src, byte status, short element, int modelId, short appKeyIndex) {
        if (statusListener != null) {
            statusListener.onModelAppStatus(netIndex(), src & 0xFFFF, status, element & 0xFFFF, appKeyIndex, modelId);
        }
    }

    @Override
    public void onModelSubscriptionStatus(short src, byte status, short element, int modelId, short address) {
        if (statusListener != null) {
            // The status goes to both the helper and the client's configuration callback.
            statusListener.onModelSubscriptionStatus(netIndex(), src & 0xFFFF, status, element & 0xFFFF, address & 0xFFFF, modelId);
        }
        if (configCallback != null) {
            configCallback.onModelSubscriptionStatus(netIndex(), src & 0xFFFF, status, element & 0xFFFF, address & 0xFFFF, modelId);
        }
    }

    @Override
    public void onModelSubscriptionList(short src, byte status, short element, int modelId, int[] addresses) {
        if (configCallback != null) {
            // Passed on with the raw signed values, not masked like the status above.
            configCallback.onModelSubscriptionList(src, status, element, modelId, addresses);
        }
    }

    @Override
    public void onModelPublicationStatus(int element, int status, int address, int appKeyIndex, int credentials, int ttl,
                                         byte period, int retransmit, int modelId) {
        if (statusListener != null) {
            // address fills two arguments, and credentials is narrowed to a byte.
            statusListener.onModelPublicationStatus(netIndex(), element, status, address, address, appKeyIndex, ttl,
                    (byte) credentials, modelId, period);
        }
    }

    @Override
    public void onNodeReset(short src) {
        if (statusListener != null) {
            statusListener.onNodeResetStatus(netIndex(), src & 0xFFFF);
        }
        if (configCallback != null) {
            // The client callback always gets status 0 here.
            configCallback.onNodeResetStatus(src & 0xFFFF, 0);
        }
    }

    @Override
    public void heartbeatPubStatus(short src, byte status, short destination, int countLog, short periodLog, byte ttl,
                                   byte featuresLow, byte featuresHigh, byte a, byte b, short netKeyIndex) {
        Log.i(TAG, "heartbeat publication of " + (src & 0xFFFF) + " status " + status);
    }

    @Override
    public void onoffStatus(short src, short dst, byte present, byte target, byte remaining, int extra) {
        if (onOffCallback != null) {
            onOffCallback.genericOnOffStatus(present, target, remaining, src & 0xFFFF);
        }
    }

    @Override
    public void levelStatus(short src, short present, byte remaining, byte a, byte b, int target) {
        if (levelCallback != null) {
            // present stays a signed short, since Generic Level values are signed, while the HSL
            // values below are masked to 0..65535.
            levelCallback.genericLevelStatus(present, target, remaining, src & 0xFFFF);
        }
    }

    @Override
    public void hslStatus(short src, short dst, byte remaining, short lightness, short hue, short saturation, int opcode) {
        if (lightHslCallback != null) {
            lightHslCallback.lightHslStatus(lightness & 0xFFFF, hue & 0xFFFF, saturation & 0xFFFF, src & 0xFFFF, remaining);
        }
    }

    @Override
    public void hueStatus(short src, short dst, byte remaining, short present, short target, int extra) {
        if (lightHslCallback != null) {
            lightHslCallback.lightHueStatus(present & 0xFFFF, target & 0xFFFF, remaining, src & 0xFFFF);
        }
    }

    @Override
    public void saturationStatus(short src, short dst, byte remaining, short present, short target, int extra) {
        if (lightHslCallback != null) {
            lightHslCallback.lightSaturationStatus(present & 0xFFFF, target & 0xFFFF, remaining, src & 0xFFFF);
        }
    }

    @Override
    public void defaultStatus(short src, short dst, byte extra, short lightness, short hue, short saturation) {
        if (lightHslCallback != null) {
            lightHslCallback.lightDefaultStatus(lightness & 0xFFFF, hue & 0xFFFF, saturation & 0xFFFF, src & 0xFFFF);
        }
    }

    @Override
    public void rangeStatus(short src, short dst, byte status, byte extra, short hueMin, short hueMax,
                            short saturationMin, short saturationMax) {
        if (lightHslCallback != null) {
            // In the callback's argument order, the source address comes before saturationMax.
            lightHslCallback.lightRangeStatus(status, hueMin & 0xFFFF, hueMax & 0xFFFF, saturationMin & 0xFFFF,
                    src & 0xFFFF, saturationMax & 0xFFFF);
        }
    }

    @Override
    public void sceneStatus(short src, short dst, byte status, short current, short target, short remaining, int extra) {
        // no client callback carries scene statuses
        Log.i(TAG, "scene status of " + (src & 0xFFFF) + ": " + status + ", scene " + (current & 0xFFFF));
    }

    @Override
    public void sceneRegisterStatus(short src, short dst, byte status, short current, short count, short[] scenes, short extra) {
        Log.i(TAG, "scene register of " + (src & 0xFFFF) + ": " + count + " scenes");
    }

    /**
     * A lamp's Scheduler Status: the bit field of its entries in use.
     */
    @Override
    public void schedulerStatus(short src, short dst, byte extra, short schedules) {
        if (timeSceneCallback != null) {
            // Uses onScheduleStatusGet with action 0 and index 0, the last argument being the
            // 16-bit field; schedulerActionStatus sends a single entry through the same callback.
            timeSceneCallback.onScheduleStatusGet(src & 0xFFFF, (short) 0, (byte) 0, schedules & 0xFFFF);
        }
    }

    /**
     * A lamp's scheduler entry: its action (bits 52-55) and transition time (bits 56-63).
     */
    @Override
    public void schedulerActionStatus(short src, short dst, byte index, byte[] entry, short extra) {
        if (timeSceneCallback != null) {
            // entry[6] holds bits 48-55, so its high nibble is the action, and entry[7] is the
            // transition time. For example, entry[6] 0x23 gives action 2.
            timeSceneCallback.onScheduleStatusGet(src & 0xFFFF, (short) ((entry[6] >> 4) & 0xF), index, entry[7] & 0xFF);
        }
    }

    @Override
    public void timeStatus(short src, short dst, byte subsecond, long taiSeconds, short uncertainty, short authority,
                           short taiUtcDelta, short zoneOffset, short extra) {
        // no client callback carries the time
        Log.i(TAG, "time of " + (src & 0xFFFF) + ": TAI " + taiSeconds);
    }

    /**
     * Vendor answers by command (BleMeshVendorClient's codes).
     */
    @Override
    public void vendorStatus(short src, short company, byte command, byte[] payload, short dst) {
        if (vendorCallback == null) {
            return;
        }
        int node = src & 0xFFFF;
        // first is payload byte 0, or 0 when the payload is empty; word is bytes 0-1 as 16 bits,
        // low byte first. Payload 2C 01 gives word 300.
        int first = payload.length > 0 ? payload[0] & 0xFF : 0;
        int word = payload.length > 1 ? first | ((payload[1] & 0xFF) << 8) : first;
        switch (command) {
            case BleMeshVendorClient.MESH_CUSTOM_DATA:
                vendorCallback.onCustomDataStatus(node, payload, payload.length);
                break;
            case BleMeshVendorClient.MESH_HEART_BEAT:
                vendorCallback.onHeartBeat(node, first);
                break;
            case BleMeshVendorClient.MESH_GET_BATTTERY:
                vendorCallback.onVendorBatteryGet(node, first);
                break;
            case BleMeshVendorClient.MESH_GET_CUSTOMER_VERSION:
                // Decoded with the platform's default charset.
                vendorCallback.onCustomFirmwareVersionGet(node, new String(payload));
                break;
            case BleMeshVendorClient.MESH_GET_COUNTDOWN:
                vendorCallback.onVendorCountdownGet(node, word);
                break;
            case BleMeshVendorClient.MESH_SET_COUNTDOWN:
                // the answer carries the command (1 start, 2 pause, 3 cancel) and the seconds left
                int left = payload.length > 2 ? (payload[1] & 0xFF) | ((payload[2] & 0xFF) << 8) : 0;
                // For a pause, bytes 1-2 hold the seconds left, so payload 02 3C 00 reports 60.
                if (first == 1) {
                    vendorCallback.onCountdownStart(node);
                } else if (first == 2) {
                    vendorCallback.onCountdownPaused(node, left);
                } else if (first == 3) {
                    vendorCallback.onCountdownCanceled(node);
                } else {
                    vendorCallback.onVendorSetCountdown(node);
                }
                break;
            case BleMeshVendorClient.MESH_GET_UUID:
                // Shorter payloads are dropped. The first 16 bytes are read big-endian, as
                // ByteBuffer does by default, giving the high half and then the low half of the
                // UUID.
                if (payload.length >= 16) {
                    java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(payload);
                    vendorCallback.onVendorUUIDGet(node, new UUID(b.getLong(), b.getLong()));
                }
                break;
            case BleMeshVendorClient.MESH_GET_MOOD:
                // An empty payload reports mood 0.
                vendorCallback.onMoodGet(node, (byte) first);
                break;
            case BleMeshVendorClient.MESH_SET_MOOD:
                vendorCallback.onMoodSet(node);
                break;
            case BleMeshVendorClient.MESH_SET_VENDOR_SCHEDULE:
                vendorCallback.onMoodSchedulerSet();
                break;
            case BleMeshVendorClient.MESH_DELETE_VENDOR_SCHEDULE:
                vendorCallback.onMoodSchedulerDeleted();
                break;
            default:
                Log.w(TAG, "vendor command " + command + " from " + node);
        }
    }
}
