package com.caltemex.le.mesh.meshframework;

/**
 * Listen to the the configuration related messages of mesh lib.
 */
public interface IBLEMeshConfigurationCallback {

    /**
     * Notifies about the  node reset status
     */
    void onNodeResetStatus(int evtType, int dataLen);
    
    /**
     * Received when the subscription of a model changes.
     */
    void onModelSubscriptionStatus(int netId, int src, byte status, int elementAddress, int address, int modelId);

    /**
     * Received with the subscription list of a model.
     */
    void onModelSubscriptionList(short src, byte status, short elementAddress, int modelId, int[] addresses);

}
