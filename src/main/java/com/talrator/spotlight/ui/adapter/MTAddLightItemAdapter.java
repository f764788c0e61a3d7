/*
 * Fills a list adapter from the public items list and inflates a row only when no recycled view is
 * given. A tap looks up the group by name in the database. If the lamp's MAC is already a member
 * it shows a toast and stops. Otherwise it appends the lamp, updates the stored group and hands
 * the group to callback.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.MTGroupDao;

import java.util.List;

import entity.Device;
import entity.GroupItem;

/**
 * Rows of the stored direct lamps; tapping a row adds that lamp to the group named groupName and
 * stores the group.
 */
public final class MTAddLightItemAdapter extends BaseAdapter {
    public String groupName;
    public List<Device> items;
    public AddLightCallback callback;

    public interface AddLightCallback {
        void onLightAdded(GroupItem group);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_light_item, parent, false);
        }
        Device device = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_light_name)).setText(device.deviceName);
        // The listener is set again on every call, so a recycled row always adds the lamp it now
        // shows.
        convertView.setOnClickListener(v -> addLight(device));
        return convertView;
    }

    public void addLight(Device device) {
        List<GroupItem> groups = SpotApplication.instance.daoSession.groupDao.queryBuilder()
                .where(MTGroupDao.Properties.GroupName.eq(groupName)).list();
        // With no stored group of that name the tap does nothing; with several, only the first one
        // is changed.
        if (groups.isEmpty()) {
            return;
        }
        GroupItem group = groups.get(0);
        for (Device member : group.mMTDevices) {
            // Membership is decided by MAC alone, so a lamp renamed since it joined still counts
            // as present.
            if (member.deviceMac.equals(device.deviceMac)) {
                ToastUtils.showShort(SpotApplication.instance.getResources().getString(R.string.device_exist_group));
                return;
            }
        }
        group.mMTDevices.add(device);
        SpotApplication.instance.daoSession.groupDao.update(group);
        callback.onLightAdded(group);
    }
}
