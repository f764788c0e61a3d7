package com.caltemex.le.mesh.meshframework;

/**
 * Listen to the the mesh network related messages or events.
 */
public interface IBLEMeshNetworkCallback {

    /**
     * Notifies when the network is opened.
     */
    void onNetworkOpened(int storageId);

    /**
     * Notifies when the network is closed.
     */
    void onNetworkClosed();

    /**
     * Notifies when a device is added to a group.
     *
     * @param meshModel The target {@link BLEMeshDevice}.
     * @param group The {@link BLEMeshGroup}.
     */
    void onDeviceAddedToGroup(BLEMeshDevice meshModel, BLEMeshGroup group);

    /**
     * Notifies when a device is removed from a group.
     *
     * @param meshModel The target {@link BLEMeshDevice}.
     * @param group The {@link BLEMeshGroup}.
     */
    void onDeviceRemovedFromGroup(BLEMeshDevice meshModel, BLEMeshGroup group);

    /**
     * Notifies when a group is deleted.
     *
     * @param group The {@link BLEMeshGroup}.
     */
    void onGroupDeleted(BLEMeshGroup group);
}
