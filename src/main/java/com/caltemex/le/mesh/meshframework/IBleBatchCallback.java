package com.caltemex.le.mesh.meshframework;

import java.util.List;

/**
 * Callback interface for batch configuration operations.
 */
public interface IBleBatchCallback {
    /**
     * Notifies the overall progress of the batch configuration process.
     *
     * @param total Progress value.
     * @param msg   Progress message.
     */
    void onBatchConfigurationProgress(int total, String msg);

    /**
     * Reports the result of configuring a single node in the batch.
     *
     * @param meshDevice The node that was being configured.
     * @param success    True if configuration succeeded, false otherwise.
     */
    void onSingleNodeResult(BLEMeshDevice meshDevice, boolean success);

    /**
     * Called when batch configuration is complete.
     *
     * @param success List of nodes that were successfully configured.
     * @param failure List of nodes that failed configuration.
     * @param last    The last device of the batch.
     */
    void onBatchConfigurationComplete(List<BLEMeshDevice> success, List<BLEMeshDevice> failure, BLEMeshDevice last);
}
