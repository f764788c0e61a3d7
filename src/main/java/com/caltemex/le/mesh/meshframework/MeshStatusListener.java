package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * Defines callbacks for mesh-related status events.
 * <p>
 * Implement this interface to observe updates from mesh models,
 * such as configuration changes, scene responses, or vendor messages.
 * </p>
 */
interface MeshStatusListener {

    /**
     * Called when a node’s status changes.
     *
     * @param nodeAddress     the unicast address of the node
     * @param networkResource the network resource code indicating status
     */
    void onNodeStatusChanged(int nodeAddress,int networkResource);

    /**
     * Called when a configuration status response is received.
     *
     * @param resource    the resource code for the configuration
     * @param nodeAddress the unicast address of the node
     * @param type        the element/model identifier
     * @param status      the response status code
     * @param networkId   the network key index
     * @param value       the additional configuration value
     */
    void onConfigStatus(int resource,int nodeAddress, byte type, int status, int networkId,int value);

    /**
     * Called when a scheduler status response is received.
     *
     * @param resource    the resource code indicating scheduled event
     * @param nodeAddress the unicast address of the node
     * @param type        the element/model identifier
     * @param schedulerId the scheduler instance ID
     * @param status      the scheduler status code
     * @param modelId     the model identifier
     */
    void onSchedulerStatus(int resource,int nodeAddress, int type, int schedulerId, int status, int modelId);
    /**
     * Called when a mesh model list is received.
     *
     * @param resource    the resource code indicating the event
     * @param nodeAddress the unicast address of the node
     * @param models      the list of models supported by the node
     * @param appKeyIndex the application key index used
     */
    void onModelListReceived(int resource, int nodeAddress, List<BLEMeshModel> models, int appKeyIndex);

    /**
     * Called when a scene status response is received.
     *
     * @param resource    the resource code indicating scene event
     * @param nodeAddress the unicast address of the node
     * @param type        the element/model identifier
     * @param sceneIndex  the index of the scene in the node
     * @param status      the scene status code
     */
    void onSceneStatus(int resource, int nodeAddress, int type, int sceneIndex, int status);

    /**
     * Called when a vendor-specific status response is received.
     *
     * @param resource     the resource code for the event
     * @param nodeAddress  the unicast address of the node
     * @param elementIndex the element index
     * @param type         the model identifier
     * @param companyId    the company identifier
     * @param modelId      the vendor model identifier
     * @param opcode       the vendor opcode
     * @param code         a one-byte code of the message
     * @param messageId    the message ID
     * @param status       the vendor status value
     */
    void onVendorStatus(int resource, int nodeAddress, int elementIndex, int type, int companyId, int modelId, int opcode, byte code, int messageId, int status);
}
