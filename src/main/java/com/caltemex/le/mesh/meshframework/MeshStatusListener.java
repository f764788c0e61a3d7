package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * Receives the configuration replies of mesh nodes, as MeshService hands them on from the mesh
 * core. Each call carries the network index and the unicast address of the node that replied.
 */
interface MeshStatusListener {

    /**
     * Called when a node confirms a reset.
     *
     * @param netId the network index
     * @param src   the unicast address of the node
     */
    void onNodeResetStatus(int netId, int src);

    /**
     * Called when a model subscription status is received.
     *
     * @param netId          the network index
     * @param src            the unicast address of the node
     * @param status         the status code, 0 for success
     * @param elementAddress the element address of the model
     * @param address        the subscription address
     * @param modelId        the model identifier
     */
    void onModelSubscriptionStatus(int netId, int src, byte status, int elementAddress, int address, int modelId);

    /**
     * Called when a model app (bind) status is received.
     *
     * @param netId          the network index
     * @param src            the unicast address of the node
     * @param status         the status code, 0 for success
     * @param elementAddress the element address of the model
     * @param appKeyIndex    the application key index
     * @param modelId        the model identifier
     */
    void onModelAppStatus(int netId, int src, int status, int elementAddress, int appKeyIndex, int modelId);
    /**
     * Called when a node's composition data gives its model list.
     *
     * @param netId     the network index
     * @param src       the unicast address of the node
     * @param models    the list of models supported by the node
     * @param lastModel 0 when the list is complete
     */
    void onModelListReceived(int netId, int src, List<BLEMeshModel> models, int lastModel);

    /**
     * Called when an app key status is received.
     *
     * @param netId       the network index
     * @param src         the unicast address of the node
     * @param status      the status code, 0 for success
     * @param netKeyIndex the network key index
     * @param appKeyIndex the application key index
     */
    void onAppKeyStatus(int netId, int src, int status, int netKeyIndex, int appKeyIndex);

    /**
     * Called when a model publication status is received.
     *
     * @param netId          the network index
     * @param src            the element address the reply names
     * @param status         the status code, 0 for success
     * @param publishAddress the publish address
     * @param publish        the publish address as given again by the core
     * @param appKeyIndex    the application key index
     * @param ttl            the publish TTL
     * @param flag           the credential flag
     * @param modelId        the model identifier
     * @param skipStart      the publish period
     */
    void onModelPublicationStatus(int netId, int src, int status, int publishAddress, int publish, int appKeyIndex, int ttl, byte flag, int modelId, int skipStart);
}
