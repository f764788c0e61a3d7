/*
 * Reports the end of a batch provisioning on the fragment.
 */
package controls;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.fragment.LightFragment;

import java.util.List;

/**
 * Runs on the UI thread when a batch provisioning ends: closes the progress dialog, reloads the
 * list and tells whether every lamp was configured.
 */
public final class GroupItemClickListener implements Runnable {
    public final LightFragment fragment;
    public final List<BLEMeshDevice> succeeded;
    public final BLEMeshDevice last;
    public final List<BLEMeshDevice> failed;

    public GroupItemClickListener(LightFragment fragment, List<BLEMeshDevice> succeeded, BLEMeshDevice last, List<BLEMeshDevice> failed) {
        this.fragment = fragment;
        this.succeeded = succeeded;
        this.last = last;
        this.failed = failed;
    }

    @Override
    public void run() {
        fragment.dismissConnectingDialog();
        // The list is reloaded only while the fragment is attached, since the run may come after
        // it was removed.
        if (fragment.isAdded()) {
            fragment.refreshDeviceList();
        }
        // A null failed list counts as full success, the same as an empty one.
        if (failed == null || failed.isEmpty()) {
            ToastUtils.showShort(fragment.activity.getResources().getString(R.string.connect_success));
        } else {
            ToastUtils.showShort(fragment.activity.getResources().getString(R.string.connect_fail));
        }
    }
}
