/*
 * Configures one mesh node by chaining native requests, each sent from the status reply to the
 * previous one: composition data, app key, an app bind per queued model, subscription adds to a
 * group, then publication sets. A main-looper handler holds an 8-second timeout that is renewed at
 * every step; most configuration replies advance only while it is pending, and when it expires
 * failure is reported. The same instance can also add a device's on/off server models to a group
 * under a 3-second timeout, and remove a group from a list of devices one after another. The state
 * field tells onModelSubscriptionStatus which of these a reply belongs to, stored network records
 * are updated as replies arrive, and every result goes to the IConfigurationCb set through
 * setCallback.
 */
package com.caltemex.le.mesh.meshframework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.caltemex.le.mesh.meshcore.MeshNativeHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * The queues, state, device and groupAddress fields are shared by every operation, so starting a
 * second operation while another runs overwrites them.
 */
class ConfigurationHelper implements MeshStatusListener {

    /**
     * Every result is delivered here, and the notify methods call it without a null check, so it
     * must be set with setCallback before any reply or timeout arrives.
     */
    public interface IConfigurationCb {
        void onAddToGroupComplete(BLEMeshDevice device, int groupAddress, boolean complete);

        void onConfigurationComplete(BLEMeshDevice device, boolean b);

        void onDeleteFromGroupComplete(BLEMeshDevice device, int groupAddress);
    }


    private static final String TAG = "ConfigurationHelper";
    public BLEMeshDevice device;
    public BLEMeshApplication application;
    /**
     * Target group for subscription changes and for publication sets sent from
     * onModelPublicationStatus; addNodeToGroup, deleteGroup and deleteFromGroup replace it.
     */
    private int groupAddress;
    private static final int MSG_CONFIGURE_TIMEOUT = 1;
    private static final int MSG_ADD_TIMEOUT = 2;


    /**
     * Filled by setModelQueues and drained in order: all app binds first, then subscriptionQueue,
     * then publicationQueue, each request sent only when the reply to the previous one arrives.
     */
    private Queue<BLEMeshModel> appBindQueue = new LinkedList<>();
    private Queue<BLEMeshModel> subscriptionQueue = new LinkedList<>();
    private Queue<BLEMeshModel> publicationQueue = new LinkedList<>();
    /**
     * On/off server models still to subscribe during addNodeToGroup; beginSubscriptionAdd replaces
     * this queue.
     */
    private Queue<BLEMeshModel> subscriptionAddQueue = new LinkedList<>();
    /**
     * Models still to unsubscribe from the group for the device currently being removed.
     */
    private Queue<BLEMeshModel> deleteQueue = new LinkedList<>();
    /**
     * Devices waiting their turn in deleteGroup; one is taken each time the previous device
     * finishes.
     */
    private Queue<BLEMeshDevice> deviceQueue = new LinkedList<>();
    private IConfigurationCb callback = null;
    private Handler handler;
    // 0: idle, 1: configuring, 2: adding to group, 3: deleting from group
    private int state = 0;
    /**
     * Set true once a model list has been handled; after that startConfiguration returns at once
     * on this instance, because nothing shown sets it back.
     */
    private boolean configuring = false;

    /**
     * When a timeout fires, failure is reported for the operation it belongs to: the add timeout
     * goes to onAddToGroupComplete and the configure timeout to onConfigurationComplete.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_ADD_TIMEOUT:
                    notifyAddToGroupComplete(false);
                    break;

                case MSG_CONFIGURE_TIMEOUT:
                    Log.d(TAG, "configure complete false ->  MSG_CONFIGURE_TIMEOUT");
                    notifyConfigurationComplete(false);
                    break;
            }

            return true;
        }
    };
    private MeshNativeHelper nativeHelper;

    public ConfigurationHelper(BLEMeshDevice device, BLEMeshApplication application, int groupAddress) {
        this();
        this.device = device;
        this.application = application;
        this.groupAddress = groupAddress;
    }

    public ConfigurationHelper() {
        publicationQueue = new LinkedList<>();
        // Because the handler uses the main looper, timeouts and the delayed model-list step run
        // on the main thread, whichever thread posted them.
        handler = new Handler(Looper.getMainLooper(), handlerCallback);
        nativeHelper = MeshNativeHelper.getInstance();
    }

    /**
     * Blocks the calling thread; an interrupt only ends the wait early and is printed.
     */
    private void sleepMillis(int mc) {
        try {
            Thread.sleep(mc);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the configuration timeout, not the add timeout. Because most configuration
     * replies go on only while that timeout is pending, this also stops a running configuration
     * from advancing.
     */
    public void cancelTimeout() {
        handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
    }

    @Override
    public void onNodeResetStatus(int netId, int src) {
        Log.d(TAG, "onNodeResetStatus");
    }

    @Override
    public void onModelSubscriptionStatus(int netId, int src, byte status, int elementAddress, int address, int modelId) {
        Log.d(TAG, MeshLogFormatter.newBuilder("onModelSubscriptionStatus").append(state).append(" ,address = ").append(Integer.toHexString(address)).toString());

        // Keeps the low 16 bits of the reported address, for example 0x1C001 becomes 0xC001.
        int addr = 0xFFFF & address;
        BLEMeshModel model = device.findModel(elementAddress, modelId);
        if (model == null) {
            // Falls back to the active network, looked up by element address and model id.
            model = getNetwork().getModel(elementAddress, modelId);
        }

        Log.d(TAG, "onModelSubscriptionStatus " + model);

        switch (state) {
            case 1:
                // If no timeout is pending, the configuration has already ended or timed out, so
                // the reply only updates records; the model is still saved at the end of this
                // method.
                if (!handler.hasMessages(MSG_CONFIGURE_TIMEOUT)) {
                    break;
                }
                handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
                // Each reply restarts the 8-second window, so the timeout bounds a single step,
                // not the whole configuration.
                handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, 8000);
                addModelToGroup(model, src, addr);
                if (!subscriptionQueue.isEmpty()) {
                    Log.d(TAG, MeshLogFormatter.newBuilder("subsQueue not empty size ").append(subscriptionQueue.size()).toString());
                    BLEMeshModel subModel = subscriptionQueue.poll();

                    if (subModel != null) {
                        // Sends the next add; its reply comes back into this method, so the queue
                        // drains one model per round trip.
                        changeSubscription(subModel, 0 /*Add*/);
                    } else {
                        Log.d(TAG, "subModel");
                        notifyConfigurationComplete(false);
                    }
                    break;
                } else if (!publicationQueue.isEmpty()) {
                    BLEMeshModel pubModel = publicationQueue.poll();
                    if (pubModel == null) {
                        state = 0;
                        notifyConfigurationComplete(true);
                        return;
                    }
                    // The first publication goes to the address from this subscription reply. The
                    // 16-byte array carries that address little-endian in its first two bytes
                    // followed by zeros, for example 0xC001 gives 0x01, 0xC0, 0, and so on.
                    nativeHelper.modelPublicationSet((short) device.getId(), (short) pubModel.getElementAddress(), pubModel.getModelType(), new byte[]{(byte) addr, (byte) (addr >> 8), 0, 0,
                            0, 0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0, 0},
                            (short) application.getId(),
                            (byte) 0,
                            (byte) 7,
                            (byte) 0,
                            (byte) 3,
                            (short) 200);
                    break;
                } else {
                    state = 0;
                    notifyConfigurationComplete(true);
                }
                break;
            // Adding to a group: each reply renews the 3-second add timeout before the next on/off
            // server model is subscribed.
            case 2:
                handler.removeMessages(MSG_ADD_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_ADD_TIMEOUT, 3000);
                applyAndNextSubscription(model, src, addr);
                break;

            // No timeout is set on the delete path; it moves on only when a reply arrives.
            case 3:
                removeGroupFromDevice(model, src, addr);
                if (!deleteQueue.isEmpty()) {
                    Log.i(TAG, "delete model not empty");
                    changeSubscription(deleteQueue.remove(), 1);
                } else {
                    Log.i(TAG, "delete model is empty");
                    finishDeviceDelete(addr);
                }
                break;

            // Same as case 2, but under the 8-second configuration timeout.
            case 4:
                handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, 8000);
                applyAndNextSubscription(model, src, addr);
                break;
        }

        // Runs for every state, including replies that arrive after the operation ended; only the
        // early return above skips it.
        if (model != null) {
            getNetwork().addModel(model);
        }
    }

    /**
     * Reports this device's delete as done and starts the next queued device.
     */
    private void finishDeviceDelete(int addr) {
        // The device reported is the one set by the latest deleteFromGroup, and callback must be
        // non-null.
        callback.onDeleteFromGroupComplete(device, addr);

        if (!deviceQueue.isEmpty()) {
            // State stays 3 until the device queue is empty.
            deviceQueue.remove().removeFromGroup(addr);
        } else {
            state = 0;
        }
    }

    /**
     * Undoes group membership in the stored records. It drops addr from the model's subscriptions,
     * removes the group from the device found by its unicast address, and saves that device; an
     * unknown address is only logged.
     */
    private void removeGroupFromDevice(BLEMeshModel model, int deviceAddress, int addr) {


        if (model != null) {
            model.removeSubscription(addr);
        }

        BLEMeshDevice bleMeshDevice = getNetwork().getDevice(deviceAddress);

        if (bleMeshDevice == null) {
            Log.e(TAG, "NOT found device " + deviceAddress);
            return;
        }

        bleMeshDevice.removeGroup(getNetwork().getGroup(addr));

        getNetwork().addDevice(bleMeshDevice);
    }

    /**
     * Shared by the add-to-group states. It records the reply, then sends the next queued
     * subscription add; when none remain, it sets state back to idle and reports success.
     */
    private void applyAndNextSubscription(BLEMeshModel model, int deviceAddress, int addr) {
        addModelToGroup(model, deviceAddress, addr);
        if (!subscriptionAddQueue.isEmpty()) {
            BLEMeshModel newModel = subscriptionAddQueue.remove();
            Log.d(TAG, "ConfigurationHelper calling subscription add");
            changeSubscription(newModel, 0);
        } else {
            state = 0;
            notifyAddToGroupComplete(true);
        }
    }


    /**
     * Records a successful subscription in the stored network. The model gains addr, and the
     * configured device gains the model and the group looked up by addr before it is saved.
     */
    private void addModelToGroup(BLEMeshModel model, int deviceAddress, int addr) {
        if (model != null) {
            model.addSubscription(addr);
        }

        if (device == null) {
            Log.e(TAG, "config device null ");
            return;
        }

        BLEMeshGroup group = getNetwork().getGroup(addr);

        device.addModel(model);
        device.addGroup(group);
        getNetwork().addDevice(device);
    }


    /**
     * Second configuration step. On a successful app key add for this device while the timeout is
     * pending, it sends the first app bind; a failed status, an empty bind queue or a null queued
     * model each report failure.
     */
    @Override
    public void onAppKeyStatus(int netId, int src, int status, int netKeyIndex, int appKeyIndex) {
        Log.d(TAG, "onAppKeyStatus src->" + src);

        // Replies from any other node are ignored.
        if (src != device.getId()) {
            return;
        }
        if (!handler.hasMessages(MSG_CONFIGURE_TIMEOUT)) {
            return;
        }
        if (status != 0) {
            Log.d(TAG, "app key add failed, status " + status);
            notifyConfigurationComplete(false);
            return;
        }


        if (appBindQueue.isEmpty()) {
            Log.e(TAG, "no model found to bind app");
        } else {
            BLEMeshModel model = appBindQueue.remove();
            if (model != null) {
                handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, 8000);
                nativeHelper.modelAppBindMsg((short) device.getId(), (short) model.getElementAddress(), model.getModelType(), (short) application.getId());
                return;
            } else {
                Log.d(TAG, "configure complete false ->  model app queue empty");
            }
        }
        notifyConfigurationComplete(false);
    }

    /**
     * Handles each bind reply. A successful bind marks the model subscribed and saves it, even
     * after the configuration has ended; while the timeout is pending, it sends the next bind and,
     * once binds are done, moves on to subscriptions.
     */
    @Override
    public void onModelAppStatus(int netId, int src, int status, int elementAddress, int appKeyIndex, int modelId) {
        Log.d(TAG, "onModelAppStatus src->" + src);

        BLEMeshModel meshModel = device.findModel(elementAddress, modelId);
        if (meshModel != null && status == 0) {
            meshModel.setSubscribed(true);
            getNetwork().addModel(meshModel);
        }

        if (!handler.hasMessages(MSG_CONFIGURE_TIMEOUT)) {
            return;
        }
        if (status != 0) {
            Log.d(TAG, "model app bind failed, status " + status);
            notifyConfigurationComplete(false);
            return;
        }
        handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, 8000);

        if (!appBindQueue.isEmpty()) {
            BLEMeshModel model = appBindQueue.remove();
            Log.d(TAG, "calling model app bind");
            nativeHelper.modelAppBindMsg((short) device.getId(), (short) model.getElementAddress(), model.getModelType(), (short) application.getId());
        } else if (!subscriptionQueue.isEmpty()) {
            // When binds are done, moves on to subscription adds.
            state = 1;
            changeSubscription(subscriptionQueue.poll(), 0);
        } else {
            // With no model to subscribe, goes on as after a publication reply that names no model:
            // the next publication to groupAddress, or the end of the configuration.
            state = 1;
            onModelPublicationStatus(netId, src, 0, groupAddress, 0, appKeyIndex, 0, (byte) 0, -1, 0);
        }
    }

    public void setCallback(IConfigurationCb callback) {
        this.callback = callback;
    }


    /**
     * Also called directly from onModelAppStatus. It saves the reported publish address on the
     * model found by src and modelId; then, while the timeout is pending, it sends the next queued
     * publication or reports success.
     */
    @Override
    public void onModelPublicationStatus(int netId, int src, int status, int publishAddress, int publish, int appKeyIndex, int ttl, byte flag, int modelId, int skipStart) {
        Log.d(TAG, "onModelPublicationStatus src" + src + " ,publish = " + publish);

        BLEMeshModel model = getNetwork().getModel(src, modelId);
        if (model != null) {
            // Masked to 16 bits, for example 0x1C001 is stored as 0xC001.
            model.setPublish(publishAddress & 0xFFFF);
            getNetwork().addModel(model);
        } else {
            Log.d(TAG, "pubModel null");
        }
        if (!handler.hasMessages(MSG_CONFIGURE_TIMEOUT)) {
            return;
        }

        if (!publicationQueue.isEmpty()) {
            BLEMeshModel pubModel = publicationQueue.poll();
            if (pubModel != null) {
                // Uses groupAddress here, while the first publication, sent from
                // onModelSubscriptionStatus, uses the address from the subscription reply.
                int addr = groupAddress;
                nativeHelper.modelPublicationSet((short) device.getId(), (short) pubModel.getElementAddress(), pubModel.getModelType(), new byte[]{(byte) addr, (byte) (addr >> 8), 0, 0,
                        0, 0, 0, 0, 0, 0,
                        0, 0, 0, 0, 0, 0},
                        (short) application.getId(),
                        (byte) 0,
                        (byte) 7,
                        (byte) 0,
                        (byte) 3,
                        (short) 200);
                return;
            }
        } else {
            state = 0;
        }
        // Also reached when a queued entry is null; success is reported, but state keeps its
        // current value in that case.
        notifyConfigurationComplete(true);
    }

    /**
     * The 3-second timeout is posted before the first request, so if this returns false because
     * the device has no on/off server model, the timeout still fires and reports
     * onAddToGroupComplete(false).
     */
    public boolean addNodeToGroup(int groupAddress, BLEMeshDevice device) {
        Log.d(TAG, "addNodeToGroup");
        state = 2;
        handler.sendEmptyMessageDelayed(MSG_ADD_TIMEOUT, 3000);
        return beginSubscriptionAdd(groupAddress, device);
    }

    private boolean beginSubscriptionAdd(int createdAddress, BLEMeshDevice device) {
        this.groupAddress = createdAddress;
        this.device = device;
        subscriptionAddQueue.clear();
        subscriptionAddQueue = getSubscribableModels(device);

        if (subscriptionAddQueue.isEmpty()) {
            Log.e(TAG, " model queue empty");
            return false;
        }

        BLEMeshModel model = subscriptionAddQueue.remove();
        Log.d(TAG, "calling subscription add");
        return changeSubscription(model, 0);
    }

    /**
     * Removes the group from each listed device, one device at a time; an empty list returns
     * before state or groupAddress change.
     */
    public void deleteGroup(int address, List<BLEMeshDevice> meshDevices) {
        Log.d(TAG, "deleteGroup");
        if (meshDevices.size() == 0)
            return;
        state = 3;
        this.groupAddress = address;
        deviceQueue.addAll(meshDevices);
        // Only the first device starts here; the rest are started from onModelSubscriptionStatus case 3.
        deviceQueue.remove().removeFromGroup(address);
    }

    /**
     * Unsubscribes each on/off server model of device from address; each reply to
     * onModelSubscriptionStatus case 3 sends the next one.
     */
    public void deleteFromGroup(int address, BLEMeshDevice device) {

        Log.d(TAG, "deleteFromGroup");
        this.groupAddress = address;
        this.device = device;
        state = 3;
        deleteQueue = getSubscribableModels(device);
        // A device with no model of type 4096 is reported as done at once.
        if (deleteQueue.isEmpty()) {
            finishDeviceDelete(address);
            return;
        }
        BLEMeshModel model = deleteQueue.remove();
        Log.d(TAG, "calling subscription change");
        changeSubscription(model, 1);
    }

    /**
     * At every call here, type is 0 to add and 1 to delete. It returns false only for a null
     * model; then nothing is sent and state is left as the caller set it.
     */
    private boolean changeSubscription(BLEMeshModel model, int type) {
        if (model != null) {
            int modelType = model.getModelType();
            // Uses device's id and groupAddress, so both must be set before this call.
            nativeHelper.modelSubscriptionChange(type, (short) device.getId(), (short) model.getElementAddress(), (short) modelType, (short) groupAddress);
            return true;
        }
        Log.e(TAG, "subscription change error : MODEL is null");
        return false;
    }

    /**
     * First configuration step: it resets the native transport layer, waits 100 ms on the calling
     * thread, arms the 8-second timeout, and requests composition data, whose reply arrives in
     * onModelListReceived.
     */
    public void startConfiguration() {
        Log.d(TAG, "startConfiguration");
        if (configuring)
            return;
        MeshNativeHelper.resetTransportLayer();
        sleepMillis(100);
        handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, /*config timeout*/8000);
        nativeHelper.composDataGetMsg((short) device.getId(), (byte) 0);

    }


    /**
     * Returns a new queue holding, in device order, only the generic on/off server models.
     */
    private Queue<BLEMeshModel> getSubscribableModels(BLEMeshDevice device) {
        LinkedList<BLEMeshModel> modelQueue = new LinkedList<>();
        List<BLEMeshModel> models = device.getModels();
        Log.d(TAG, MeshLogFormatter.newBuilder("model size ").append(models.size()).toString());
        for (BLEMeshModel model :
                models) {
            if (model.getModelType() == BLEMeshModel.MODEL_ID_GENERIC_ONOFF_SRV) {
                modelQueue.add(model);
            }
        }
        return modelQueue;
    }


    /**
     * Sorts the composition models into three queues. On/off servers are bound and subscribed, HSL
     * servers are only bound, on/off clients are bound and given a publication, and other models
     * are stored but skipped. For example, an on/off server, an HSL server and an on/off client
     * give three binds, one subscription and one publication.
     */
    private void setModelQueues(List<BLEMeshModel> models) {
        subscriptionQueue.clear();
        publicationQueue.clear();
        appBindQueue.clear();
        // With no models, all queues stay empty; the app key is still sent, and a following
        // onAppKeyStatus finds nothing to bind and reports failure.
        if (models == null || models.isEmpty()) {
            Log.e(TAG, "config failed because of empty models !!");
            return;
        }

        for (BLEMeshModel model : models) {

            // Every model is saved to the network and the device, whether or not it is queued.
            getNetwork().addModel(model);
            device.addModel(model);

            if (model.getModelType() == BLEMeshModel.MODEL_ID_GENERIC_ONOFF_SRV) {
                subscriptionQueue.add(model);
                appBindQueue.add(model);
            } else if (model.getModelType() == BLEMeshModel.MODEL_ID_LIGHT_HSL_SRV) {
                appBindQueue.add(model);
            } else if (model.getModelType() == BLEMeshModel.MODEL_ID_GENERIC_ONOFF_CLIENT) {
                appBindQueue.add(model);
                publicationQueue.add(model);
            }
        }
    }

    /**
     * Looked up on each call, so records go to whichever network is active when a reply arrives.
     */
    private MeshStorage getNetwork() {
        return MeshNetworkFacade.getInstance().getActiveNetworkEntry();
    }

    /**
     * Handles the composition reply after 300 ms on the main thread. A null list with lastModel 0
     * counts as success, and a missing application counts as failure.
     */
    @Override
    public void onModelListReceived(int netId, int src, List<BLEMeshModel> models, int lastModel) {
        Log.d(TAG, "onDeviceCompositionStatus");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                configuring = true;
                if (models == null && lastModel == 0) {
                    notifyConfigurationComplete(true);
                    return;
                }
                if (application != null) {
                    setModelQueues(models);
                    handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
                    handler.sendEmptyMessageDelayed(MSG_CONFIGURE_TIMEOUT, 8000);
                    // The app key is addressed to src from the reply, while onAppKeyStatus accepts
                    // only a reply whose src equals device.getId().
                    nativeHelper.AppkeyAddMsg((short) src, (short) netId, (short) application.getId(), application.getData());
                } else {
                    Log.d(TAG, "configure complete false -> application null");
                    notifyConfigurationComplete(false);
                }
            }
        }, 300);
    }

    /**
     * Clears both timeouts, so neither can report a second result after this one.
     */
    private void notifyAddToGroupComplete(boolean result) {
        handler.removeMessages(MSG_ADD_TIMEOUT);
        handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
        callback.onAddToGroupComplete(device, groupAddress, result);

    }

    /**
     * Clears only the configuration timeout; state is left as the caller set it.
     */
    private void notifyConfigurationComplete(boolean result) {
        handler.removeMessages(MSG_CONFIGURE_TIMEOUT);
        callback.onConfigurationComplete(device, result);
    }


}
