package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * interface for batch delete callback
 */
public interface BatchDeleteNodesCallback {
    /**
     * Called with a list of devices once a batch delete finishes.
     */
    public void onDeleteDone(List<BLEMeshDevice> nodes);
}
