package com.caltemex.le.mesh.meshframework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

/**
 * A global class of manage mesh application
 */
public class BLEMeshManager {
    /**
     * Shared by every caller. It is set only through setMeshService, from the connection
     * callbacks and unInitialize, so it stays null until the bind completes and again after a
     * disconnect or unInitialize.
     */
    private static MeshService meshService;
    private static MeshNetworkFacade networkStore = MeshNetworkFacade.getInstance();
    private static Context appContext = null;
    private static BLEMeshManager.IMeshServiceConnectionCallback connectionCallback = null;
    /**
     * Static, so bindService and unbindService get the same connection object; Android matches an
     * unbind to its bind by this object.
     */
    private static android.content.ServiceConnection serviceConnection = new android.content.ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            // The binder is cast to MeshService.LocalBinder, so the service must run in this
            // process.
            setMeshService(((MeshService.LocalBinder) iBinder).getService());
            if (getConnectionCallback() != null) {
                getConnectionCallback().onMeshServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            // Cleared before the callback runs, so calls made from onMeshServiceDisconnected
            // already see no service.
            setMeshService(null);
            Log.e("BLEMeshManager", "mesh onServiceDisconnected");
            if (getConnectionCallback() != null) {
                getConnectionCallback().onMeshServiceDisconnected();
            }
        }
    };
    private static BLEMeshManager instance = new BLEMeshManager();

    /**
     * Returns null while the service is not bound.
     */
    public BLEMeshNetwork openNetwork(String name, IBLEMeshNetworkCallback callback) {
        logInfo(MeshLogFormatter.concat("openNetwork ", name));
        return checkService() ? meshService.openNetwork(name, callback) : null;
    }

    private BLEMeshManager() {
    }

    public static BLEMeshManager.IMeshServiceConnectionCallback getConnectionCallback() {

        return connectionCallback;
    }

    public static MeshService setMeshService(MeshService meshService) {
        BLEMeshManager.meshService = meshService;
        return meshService;
    }

    private void logError(String e) {
        Log.e("BLEMeshManager", e);
    }

    public static MeshService getMeshService() {

        return meshService;
    }

    private static void logInfo(String i) {
        Log.i("BLEMeshManager", i);
    }

    /**
     * Rereads the shared service on every call, so a connect or disconnect since the last call is
     * seen.
     */
    private boolean checkService() {
        meshService = getMeshService();
        if (meshService != null) {

            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    /**
     * initialize BLEMeshManager
     *
     * @param context  appContext
     * @param callback connection callback
     * @return instance of BLEMeshManager
     */
    public static BLEMeshManager initialize(Context context,
                                            @NonNull IMeshServiceConnectionCallback callback) {

        // bindService is asynchronous. The service stays null until onServiceConnected runs, so
        // calls made right after initialize return null, false or an empty list.
        appContext = context;
        Intent intent = new Intent(appContext, MeshService.class);
        appContext.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        // Stored after bindService. Both connection callbacks check for null, so a missing
        // callback is skipped rather than failing.
        connectionCallback = callback;
        return instance;
    }

    /**
     * create mesh network
     *
     * @param name mesh network name
     * @return instance of mesh network
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BLEMeshNetwork createNetwork(String name) {
        // A null name returns null without asking the service.
        if (checkService() && name != null) {

            return meshService.createNetwork(name);
        }
        return null;
    }

    /**
     * delete network
     *
     * @param name mesh network name
     * @return result of delete network
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean deleteNetwork(String name) {

        boolean result = checkService() && name != null && meshService.deleteNetwork(name);
        logInfo("deleteNetwork ?" + result);
        return result;
    }

    /**
     * Delete node in network
     *
     * @param networkName network name
     * @param nodeName    node name
     * @return result of delete node
     */
    public boolean deleteNodeInNetwork(String networkName, String nodeName) {

        return checkService() && meshService.deleteNodeInNetwork(networkName, nodeName);
    }

    /**
     * Delete node in other network
     *
     * @param networkName network name
     * @return true of false
     */
    public boolean deleteNodesInOtherNetwork(String networkName) {

        return checkService() && meshService.deleteNodesInOtherNetwork(networkName);
    }

    /**
     * Get all network names
     *
     * @return all network names
     */
    public List<String> getAllNetworkNames() {
        // Returns an empty list rather than null when unbound, so callers can iterate without a
        // null check.
        if (checkService()) {
            return meshService.getNetworkNames();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * get current network
     *
     * @return instance of mesh network
     */
    public BLEMeshNetwork getCurrentNetwork() {

        // These lookups read the shared MeshNetworkFacade directly and answer even while the
        // service is unbound.
        return networkStore.getNetwork();
    }

    /**
     * get instance of mesh network
     *
     * @param name mesh network name
     * @return instance of mesh network
     */
    public BLEMeshNetwork getMeshNetwork(String name) {

        return networkStore.getNetwork(name);
    }

    /**
     * Get network uuid by name
     *
     * @param name network name
     * @return uuid of network
     */
    public String getNetworkUuid(String name) {

        return networkStore.getNetworkUuid(name);
    }

    /**
     * query a network whether it is empty
     *
     * @param networkName network name
     * @return true or false
     */
    public boolean isNetworkEmpty(String networkName) {
        return networkStore.isSingleDeviceNetwork(networkName);
    }

    /**
     * refresh mesh networks
     */
    public void refreshMeshNetworks() {

        if (checkService()) {
            meshService.refreshMeshNetworks();
        }
    }

    /**
     * rename network
     *
     * @param name    old network name
     * @param newName new network name
     * @return true or false
     */
    public boolean renameNetwork(String name, String newName) {

        return checkService() && meshService.renameNetwork(name, newName);
    }

    public void setNetworkTtl(int ttl) {
        if (checkService()) {
            // Clamped to 0..127 before sending, e.g. -5 becomes 0 and 200 becomes 127. Nothing is
            // sent while unbound.
            if (ttl < 0)
                ttl = 0;
            if (ttl > 0x7F)
                ttl = 0x7F;
            meshService.setNetworkTtl(ttl);
        }
    }

    /**
     * unInitialize BLEMeshManager
     */
    public void unInitialize() {
        Log.i("BLEMeshManager", "unInitialize");
        // Skips unbinding when initialize was never called.
        if (appContext == null) {
            logError("service not registered");
            return;
        }
        try {
            // Exceptions from unbinding, such as IllegalArgumentException for a connection that is
            // not registered, are printed and swallowed.
            appContext.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMeshService(null);
    }

    /**
     * Both methods are called from the ServiceConnection after the shared service has been
     * updated.
     */
    public interface IMeshServiceConnectionCallback {

        void onMeshServiceConnected();

        void onMeshServiceDisconnected();
    }
}
