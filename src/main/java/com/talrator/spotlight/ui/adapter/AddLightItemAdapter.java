/*
 * Lists mesh devices and adds a tapped device to a mesh group. getView reuses rows through a
 * ViewHolder kept in the row's tag and stores each BLEMeshDevice as the tag of the name TextView.
 * A tap on the row reads that tag back, refuses devices already in the group, calls addToGroup,
 * saves the group membership for some models, then notifies listener. devices, group and listener
 * are set from outside and must be non-null before rows are shown or tapped.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.DeviceInfoDao;

import entity.DeviceInfo;
import entity.GroupDeviceInfo;

import java.util.List;

public final class AddLightItemAdapter extends BaseAdapter {

    /**
     * A null list gives zero rows in getCount, so getView is never asked for a row.
     */
    public List<BLEMeshDevice> devices;

    /**
     * Taken from the parent when the first row is inflated; onClick reads string resources through
     * it.
     */
    public Context context;

    public BLEMeshGroup group;

    public DeviceAddedListener listener;

    public interface DeviceAddedListener{

        void onDeviceAdded();

    }

    @Override
    public final int getCount() {
        if (devices == null) {
            return 0;
        }
        return devices.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when there is nothing to reuse. A reused row already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            context = parent.getContext();
            convertView =
                    LayoutInflater.from(context).inflate(R.layout.adapter_add_light_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BLEMeshDevice device = devices.get(position);

        viewHolder.tvLightName.setText(device.getName());

        // onClick reads the tag of the first child of ll_light, so the name TextView must stay the
        // first child of that container.
        viewHolder.tvLightName.setTag(device);

        return convertView;
    }

    public class ViewHolder {

        @BindView(R.id.tv_light_name)
        public TextView tvLightName;
        @BindView(R.id.iv_add)
        public ImageView ivAdd;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.ll_light)
        public void onClick(View view) {

            // The device is stored as the tag of the row's first child
            LinearLayout linearLayout =
                    (LinearLayout) view;
            View child = linearLayout.getChildAt(0);
            BLEMeshDevice device = (BLEMeshDevice) child.getTag();

            // Guards a row whose tag was never set.
            if (device == null) {
                ToastUtils.showShort("device is null");
                return;
            }

            // Duplicate guard: a device already in the group gets a message, and nothing is
            // written or reported.
            if (group.containsNode(device.getId())) {
                ToastUtils.showShort(context.getResources().getString(R.string.device_exist_group));
                return;
            }

            // The mesh group is joined before the database lookup, so the mesh membership happens
            // even when no local record is written.
            device.addToGroup(group);

            // Looks up locally stored info for this device id. Only the first match decides below.
            List<DeviceInfo> deviceInfos = SpotApplication.instance.daoSession.deviceInfoDao.queryBuilder()
                    .where(DeviceInfoDao.Properties.DeviceId.eq(device.getId()))
                    .list();

            // Record the group membership only for models whose prefix contains "FL"
            if (deviceInfos.size() > 0 && deviceInfos.get(0).deviceName.split("-")[0].contains("FL")) {

                // Example: deviceName "FL20-A" splits to "FL20", which contains "FL", so a row is
                // saved. "AB-FL" gives "AB", and no row is saved.
                GroupDeviceInfo groupDeviceInfo = new GroupDeviceInfo();
                groupDeviceInfo.groupId = group.getId();
                groupDeviceInfo.mac = device.getBleAddress();

                SpotApplication.instance.daoSession.lightSettingDao.insert(groupDeviceInfo);
            }

            // Called after every successful addToGroup, whether or not a record was inserted.
            listener.onDeviceAdded();

        }
    }
}
