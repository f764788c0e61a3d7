/*
 * Opens RenameDialogFragment for the device in one LightMainListAdapter row. The bottom sheet
 * closes right after the rename dialog is shown, without waiting for a result. When a rename is
 * reported, the rename dialog closes at once and the list is redrawn 500 ms later.
 */
package com.talrator.spotlight.ui.adapter;

import android.os.Handler;
import android.view.View;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

public final class RenameDeviceClickListener implements View.OnClickListener {
    public final LightMainListAdapter.ViewHolder holder;
    public final int position;
    public final BottomSheetDialog dialog;

    public RenameDeviceClickListener(LightMainListAdapter.ViewHolder holder, int position, BottomSheetDialog dialog) {
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
            public void onClick(View v) {
                // The entry at position must be a BLEMeshDevice, or this cast throws.
                BLEMeshDevice device = (BLEMeshDevice) holder.adapter.devices.get(position);

                RenameDialogFragment renameFragment = new RenameDialogFragment();
                renameFragment.device = device;
                renameFragment.show(holder.adapter.activity.getSupportFragmentManager(), "");

                renameFragment.listener = new RenameDialogFragment.RenameListener() {
                    @Override
                    public void onRenamed(String name) {
                        // Posted through a Handler on the creating thread's looper, so the redraw
                        // runs after the dismiss call below has returned.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.adapter.notifyDataSetChanged();
                            }
                        }, 500);
                        renameFragment.dismiss();
                    }
                };

               dialog.dismiss();
            }
}
