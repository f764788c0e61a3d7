/*
 * Receives the mesh library's batch-delete result and hands it to DeleteDoneRunnable, which runs
 * on the fragment's UI thread.
 */
package com.talrator.spotlight.ui.fragment;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BatchDeleteNodesCallback;

import java.util.List;

public final class BatchDeleteCallback implements BatchDeleteNodesCallback {

    public final LightFragment fragment;

    public BatchDeleteCallback(LightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteDone(final List<BLEMeshDevice> list) {
        // The result may arrive off the UI thread, so dialog and toast work is posted through the
        // activity.
        this.fragment.getActivity().runOnUiThread(
                new DeleteDoneRunnable(this,list));
    }
}
