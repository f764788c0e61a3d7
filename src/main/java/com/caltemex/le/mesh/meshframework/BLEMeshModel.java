/*
 * Represents one model on a mesh node's element, keeping a local subscription list and forwarding
 * subscription configuration requests to the shared mesh service. Instances come only from the
 * nested builder, which gathers the node address, element address, model type and SIG flag before
 * build. Each service-bound method first calls checkService, which reloads the service reference
 * from BLEMeshManager; if it is null, the request is dropped and only an error is logged. Local
 * list edits never reach the node, and the config requests never touch the local list or the
 * subscribed flag.
 */
package com.caltemex.le.mesh.meshframework;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The class of mesh model
 */
public class BLEMeshModel {

    public static final int MODEL_ID_SCENE_SEVER = 0x1203;
    public static final int MODEL_ID_SCENE_SETUP_SEVER = 0x1204;
    public static final int MODEL_ID_SCHEDULER_SEVER = 0x1206;
    public static final int MODEL_ID_SCHEDULERSCENE_SETUP_SEVER = 0x1207;

    public static final int MODEL_ID_GENERIC_ONOFF_SRV = 0x1000;
    public static final int MODEL_ID_GENERIC_ONOFF_CLIENT = 0x1001;
    public static final int MODEL_ID_GENERIC_LEVEL_SRV = 0x1002;
    public static final int MODEL_ID_GENERIC_LEVEL_CLIENT = 0x1003;

    public static final int MODEL_ID_LIGHT_LIGHTNESS_SRV = 0x1300;
    public static final int MODEL_ID_LIGHT_LIGHTNESS_SETUP_SRV = 0x1301;
    public static final int MODEL_ID_LIGHT_LIGHTNESS_CLIENT = 0x1302;

    public static final int MODEL_ID_LIGHT_HSL_SRV = 0x1307;
    public static final int MODEL_ID_LIGHT_HSL_SETUP_SRV = 0x1308;
    public static final int MODEL_ID_LIGHT_HSL_CLIENT = 0x1309;
    /**
     * Static, so every model shares it; checkService overwrites it on each service-bound call.
     */
    private static MeshService meshService;
    private int modelType;
    private int elementAddress;
    private int nodeAddress;

    @Override
    public String toString() {
        return MeshLogFormatter.newBuilder("ModelType: ")
                .append(Integer.toHexString(modelType))
                .append("  ElementAddr: ")
                .append(elementAddress).toString();
    }

    /**
     * Changed only through setSubscribed; it is not derived from the subscriptions list.
     */
    private boolean subscribed = false;
    private int sigFlag;
    private List<Integer> subscriptions = null;
    private int publish;

    /**
     * constructor for BLEMeshModel
     *
     * @param name        model name
     * @param addr        node address
     * @param elementAddr element address
     * @param modelType   modeType
     * @param flag        1 for a SIG model
     */
    private BLEMeshModel(String name, int addr, int elementAddr, int modelType, int flag) {

        // The name argument is not stored anywhere.
        sigFlag = flag;
        nodeAddress = addr;
        elementAddress = elementAddr;
        this.modelType = modelType;
    }

    private void logError(String e) {
        Log.e("BLEMeshModel", e);
    }


    private boolean checkService() {
        // Reading the manager each time means a rebind or disconnect is seen on the next call
        // rather than using a stale service.
        meshService = BLEMeshManager.getMeshService();
        if (meshService != null) {

            return true;
        }
        logError("Mesh Service Disconnected!!");
        return false;
    }

    /**
     * get subscription
     *
     * @return an array of subscription
     */
    public List<Integer> getSubscriptions() {
        // Returns null until addSubscription or setSubscriptions has run.
        return subscriptions;
    }

    /**
     * add subscription
     *
     * @param subscription The address of subscription
     */
    public void addSubscription(int subscription) {
        if (subscriptions == null) {

            subscriptions = new ArrayList<>();
        }
        // Duplicates are skipped, so adding 0xC000 twice leaves a single entry.
        if (!subscriptions.contains(subscription)) {

            subscriptions.add(subscription);
        }
    }

    /**
     * Set subscriptions
     *
     * @param subscriptions The address of subscriptions
     */
    public void setSubscriptions(List<Integer> subscriptions) {

        // Keeps the caller's list itself, so later add and remove calls change that same list;
        // passing null returns the model to the empty state.
        this.subscriptions = subscriptions;
    }

    public void setSubscribed(boolean subscribed) {

        this.subscribed = subscribed;
    }

    public void addConfigSubscribe(int groupAddress) {

        if (checkService()) {

            meshService.addModelSubscription(nodeAddress, elementAddress, modelType, groupAddress);
        }
    }

    public void removeSubscription(int subscription) {

        if (subscriptions != null) {
            if (!subscriptions.isEmpty()) {

                // The Integer cast selects remove(Object); without it, an address such as 0xC000
                // would be taken as a list index.
                subscriptions.remove((Integer) subscription);
            }
        }
    }

    /**
     * check whether a subscription is present in model
     *
     * @return true or false
     */
    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * delete configuration subscribe
     *
     * @param groupAddress The address of a group
     */

    public void deleteConfigSubscribe(int groupAddress) {

        if (checkService()) {


            meshService.deleteModelSubscription(nodeAddress, elementAddress, modelType, groupAddress);
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        // Equality ignores the node address, SIG flag, publish value and subscriptions.
        return obj instanceof BLEMeshModel &&
                ((BLEMeshModel) obj).elementAddress == elementAddress &&
                ((BLEMeshModel) obj).modelType == modelType;
    }

    /**
     * get configuration subscribe
     */

    public void getConfigSubscribe() {
        if (checkService()) {

            // The int to short casts keep the low 16 bits, so 0xC001 becomes a negative short with
            // the same bit pattern.
            meshService.sendModelSubscriptionGet((short) nodeAddress, (short) elementAddress, modelType);
        }
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getModelType() {
        return modelType;
    }

    public int getPublish() {
        return publish;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal models hash alike; distinct pairs can still
        // collide, e.g. type 0x1000 at element 2 and type 0x1001 at element 1 both give 0x1002.
        return this.modelType + this.elementAddress;
    }

    public boolean isSigModel() {

        // Only a flag of exactly 1 counts; the builder's default of 0 yields a non-SIG model.
        return sigFlag == 1;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    /**
     * Builder for BLEMeshModel
     */
    public static final class BLEMeshModelBuilder {
        /**
         * Fields whose with method is never called keep these defaults in build.
         */
        public int nodeAddress = 0;
        public String name;
        public int elementAddress = 0;
        public int modelType = 0;
        public int sigFlag = 0;

        public BLEMeshModelBuilder() {
        }

        public BLEMeshModelBuilder withModelType(int modelType) {
            this.modelType = modelType;
            return this;
        }

        public BLEMeshModelBuilder withName(String name) {
            this.name = name;
            return this;
        }

        public BLEMeshModel build() {
            return new BLEMeshModel(name, nodeAddress, elementAddress, modelType, sigFlag);
        }

        public BLEMeshModelBuilder withSigFlag(int flag) {
            this.sigFlag = flag;
            return this;
        }

        public BLEMeshModelBuilder withElementAddress(int elementAddress) {
            this.elementAddress = elementAddress;
            return this;
        }

        public BLEMeshModelBuilder withNodeAddress(int nodeAddr) {
            this.nodeAddress = nodeAddr;
            return this;
        }
    }
}
