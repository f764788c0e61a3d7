/*
 * Sends a connect command for one LightMainListAdapter row, but only when the device counts as
 * online. The device id looks up a value in SpotApplication.brightnessLevels. A value of 1 marks
 * the application initialized, records the device's BLE address on the owning LightFragment and
 * sends a three-byte payload through the throttled send. Any other value shows a not-online toast.
 */
package com.talrator.spotlight.ui.adapter;

import android.util.SparseIntArray;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.fragment.LightFragment;

public final class ConnectDeviceClickListener implements View.OnClickListener {
    public final LightMainListAdapter.ViewHolder holder;
    public final int position;
    public final BottomSheetDialog dialog;

    public ConnectDeviceClickListener(LightMainListAdapter.ViewHolder holder, int position, BottomSheetDialog dialog) {
        this.holder = holder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
            public void onClick(View v) {
                BLEMeshDevice device = (BLEMeshDevice) holder.adapter.devices.get(position);
                SparseIntArray orDefault = SpotApplication.instance.brightnessLevels;
                // SparseIntArray.get returns 0 for an id with no entry, so an unknown device takes
                // the not-online branch.
                int state = orDefault.get(device.getId());
                if (state == 1) {
                    ((SpotApplication) holder.adapter.activity.getApplication()).initialized = true;
                    byte[] bytes = new byte[]{0x00, 0x00, 0x01};
                    LightMainListAdapter.OnDeviceActionListener listener = holder.adapter.listener;
                    String bleAddress = device.getBleAddress();
                    // The adapter's listener must be a LightFragment.LightFragmentListener; any
                    // other type throws ClassCastException here.
                    LightFragment.LightFragmentListener f = (LightFragment.LightFragmentListener) listener;
                    f.fragment.selectedBleAddress = bleAddress;
                    holder.adapter.lightingService.sendThrottledCustomData(bytes, device.getId());
                } else {
                    ToastUtils.showShort(holder.adapter.activity.getResources().getString(R.string.device_is_not_online));
                }
                // Runs in both branches, so the sheet closes whether or not a command went out.
                dialog.dismiss();
            }
}
