/*
 * Handles the add-light action on a scene group row. It closes the bottom sheet and collects the
 * devices that SceneListAdapter.getAvailableDevices offers for the group. With no devices it shows
 * a toast; otherwise it opens AddLightDialogFragment with the group and the device list. When that
 * fragment reports an added device, it is closed and the list is redrawn half a second later.
 */
package com.talrator.spotlight.ui.adapter;

import android.os.Handler;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.R;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.dialog.AddLightDialogFragment;

import java.util.List;

public final class AddSceneLightClickListener implements View.OnClickListener {
    public final SceneListAdapter.ViewHolderBody holder;
    public final BottomSheetDialog dialog;
    public final int position;

    public AddSceneLightClickListener(SceneListAdapter.ViewHolderBody holder, BottomSheetDialog dialog, int position) {
        this.holder = holder;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The entry at position must be a BLEMeshGroup, otherwise this cast throws
                // ClassCastException.
                BLEMeshGroup group = (BLEMeshGroup) holder.adapter.groups.get(position);
                List<BLEMeshDevice> devices = SceneListAdapter.getAvailableDevices(holder.adapter, group);
                // An empty list means there is nothing to offer, so no dialog opens and only the
                // toast appears.
                if (devices.size() == 0) {
                    ToastUtils.showShort(holder.adapter.activity.getResources().getString(R.string.device_is_null));
                } else {
                    AddLightDialogFragment fragment = new AddLightDialogFragment();
                    fragment.meshGroup = group;
                    fragment.devices = devices;
                    final LightingService lightingService1 = holder.adapter.lightingService;

                    fragment.show(holder.adapter.activity.getSupportFragmentManager(), "");

                    fragment.itemListener = new AddLightItemAdapter.DeviceAddedListener() {
                        @Override
                        public void onDeviceAdded() {
                            // Handler() binds to the looper of the thread creating it. Only the
                            // redraw waits 500 ms; the fragment is dismissed at once, before the
                            // redraw runs.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.adapter.notifyDataSetChanged();
                                }
                            }, 500);
                            fragment.dismiss();
                        }
                    };
                }
            }
}
