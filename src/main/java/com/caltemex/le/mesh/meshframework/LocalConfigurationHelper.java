/*
 * Configures the local device with an application key. startConfiguration asks for composition
 * data, onModelListReceived queues every model and sends the app key, onAppKeyStatus records the
 * application and binds the first model, and each onModelAppStatus binds the next model until the
 * queue is empty. Replies whose src is not deviceId are dropped, and subscription and publication
 * replies are only logged. Success or failure goes to the callback with a null device.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import com.caltemex.le.mesh.meshcore.MeshNativeHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class LocalConfigurationHelper implements MeshStatusListener {

    private static final String TAG = "LocalCfgHelper";
    /**
     * Holds the models still to bind; it is appended to and never cleared, so a second model list
     * adds to whatever is left.
     */
    public Queue<BLEMeshModel> modelQueue = new LinkedList<>();
    public int deviceId;
    public BLEMeshApplication application;
    public IConfigurationCb callback = null;
    private MeshNativeHelper nativeHelper;

    public interface IConfigurationCb {
        void onConfigurationComplete(BLEMeshDevice device, boolean b);
    }

    /**
     * Keeps only the device id, which filters every reply and is also sent as the element address.
     */
    public LocalConfigurationHelper(BLEMeshDevice device, BLEMeshApplication application) {
        deviceId = device.getId();
        this.application = application;
        nativeHelper = MeshNativeHelper.getInstance();
    }

    public void startConfiguration() {
        Log.d(TAG, "start configuration sending composDataGetMsg");
        nativeHelper.composDataGetMsg((short) deviceId, (byte) 0);
    }

    @Override
    public void onNodeResetStatus(int netId, int src) {
        Log.d(TAG, "onNodeResetStatus");
    }

    @Override
    public void onModelSubscriptionStatus(int netId, int src, byte status, int elementAddress, int address, int modelId) {
        Log.d(TAG, "onModelSubscriptionStatus");
    }

    @Override
    public void onModelAppStatus(int netId, int src, int status, int elementAddress, int appKeyIndex, int modelId) {
        Log.d(TAG, "onModelAppStatus");

        if (src != deviceId) {
            return;
        }

        if (status != 0) {
            Log.d(TAG, "model app bind failed, status " + status);
            // The callback must be set before any reply arrives; a failed status ends the
            // configuration with a null device.
            callback.onConfigurationComplete(null, false);
            return;
        }

        if (!modelQueue.isEmpty()) {
            BLEMeshModel model = modelQueue.remove();
            int modelType = model.getModelType();
            try {
                // Waits 100 ms on the thread that delivered the reply before sending the next
                // bind.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "calling model app bind");
            // deviceId is passed as both the node and the element address, so every model is bound
            // at that one element address.
            nativeHelper.modelAppBindMsg((short) deviceId, (short) deviceId, modelType, (short) application.getId());
        } else {

            Log.d(TAG, "calling app cb");
            callback.onConfigurationComplete(null, true);
        }
    }


    @Override
    public void onModelPublicationStatus(int netId, int src, int status, int publishAddress, int publish, int appKeyIndex, int ttl, byte flag, int modelId, int skipStart) {
        Log.d(TAG, "onModelPublicationStatus");
    }

    @Override
    public void onModelListReceived(int netId, int src, List<BLEMeshModel> models, int lastModel) {
        Log.d(TAG, "onDeviceCompositionStatus net id->" + netId + " src->" + src);

        if (src != deviceId) {
            return;
        }
        // models must not be null here, or addAll throws.
        modelQueue.addAll(models);
        Log.d(TAG, " compos calling appkeyadd " + BytesUtils.bytesToHex(application.getData()));
        nativeHelper.AppkeyAddMsg((short) deviceId, (short) netId, (short) application.getId(), application.getData());
    }

    @Override
    public void onAppKeyStatus(int netId, int src, int status, int netKeyIndex, int appKeyIndex) {
        Log.d(TAG, "onAppKeyStatus");

        if (src != deviceId) {
            return;
        }

        if (status != 0) {
            Log.d(TAG, "app key add failed, status " + status);
            callback.onConfigurationComplete(null, false);
            return;
        }

        // Added on each successful app key reply, so the same application can appear more than
        // once.
        applications.add(application);
        if (!modelQueue.isEmpty()) {
            BLEMeshModel model = modelQueue.remove();
            int modelType = model.getModelType();
            Log.d(TAG, "model app bind");
            nativeHelper.modelAppBindMsg((short) deviceId, (short) deviceId, modelType, (short) application.getId());
        } else {
            Log.d(TAG, "calling app cb");
            callback.onConfigurationComplete(null, true);
        }

    }

    public void setCallback(IConfigurationCb callback) {
        this.callback = callback;
    }

    /**
     * Read by isApplicationBound, where contains compares entries with equals of
     * BLEMeshApplication.
     */
    public Queue applications = new LinkedList<BLEMeshApplication>();

    /**
     * Checks the list that onAppKeyStatus fills.
     */
    public boolean isApplicationBound(BLEMeshApplication application) {
        return applications.contains(application);
    }

    /**
     * Numeric client model ids, each stored in value.
     */
    public enum ModelId {
        WICED_BT_MESH_CORE_MODEL_ID_GENERIC_ONOFF_CLNT(0x1001), WICED_BT_MESH_CORE_MODEL_ID_GENERIC_LEVEL_CLNT(0x1003), WICED_BT_MESH_CORE_MODEL_ID_GENERIC_DEFTT_CLNT(0x1005), WICED_BT_MESH_CORE_MODEL_ID_GENERIC_ONPOWERUP_CLNT(0x1008), WICED_BT_MESH_CORE_MODEL_ID_LIGHT_LIGHTNESS_CLNT(
                0x1302), WICED_BT_MESH_CORE_MODEL_ID_LIGHT_HSL_CLNT(0x1309);

        public final int value;

        /**
         * simply sets {@code #value} to given param.
         */
        ModelId(final int value) {
            this.value = value;
        }
    }
}
