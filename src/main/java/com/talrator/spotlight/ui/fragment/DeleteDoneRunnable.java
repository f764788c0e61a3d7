/*
 * Shows the outcome of a batch node delete on the UI thread: it closes the progress dialog, then
 * reports success or failure.
 */
package com.talrator.spotlight.ui.fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.spotlight.R;

import java.util.List;

public final class DeleteDoneRunnable implements Runnable {
    public final BatchDeleteCallback callback;
    public final List deleted;

    public DeleteDoneRunnable(BatchDeleteCallback callback, List deleted) {
        this.callback = callback;
        this.deleted = deleted;
    }

    @Override
    public void run() {

        this.callback.fragment.dismissConnectingDialog();
        // An empty returned list counts as success and reloads the group's nodes. Any entry in the
        // list counts as failure.
        if (this.deleted.isEmpty()) {
            this.callback.fragment.refreshDeviceList();
            ToastUtils.showShort(this.callback.fragment.getResources().getString(R.string.delete_success));
        } else {
            ToastUtils.showShort("Delete failed");
        }


    }
}
