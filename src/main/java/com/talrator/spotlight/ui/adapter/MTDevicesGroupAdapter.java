/*
 * Binds one group's lamps by reading group.mMTDevices directly, so lamps added to that list appear
 * once the adapter is notified. Each row carries its Device as the tag and gets a touch listener
 * that is given this adapter. Through the adapter, the listener can reach the group, its lamps and
 * the callback.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrator.spotlight.R;

import java.util.List;

import entity.Device;
import entity.GroupItem;

/**
 * The lamps of one group, nested in a group row. Touching a lamp tells the group adapter which
 * group and lamps are in hand; tapping it connects (the row's tag is its Device).
 */
public class MTDevicesGroupAdapter extends RecyclerView.Adapter<MTDevicesGroupAdapter.ViewHolder> {
    public final GroupChangeCallback callback;
    public final GroupItem group;
    public final List<Device> devices;

    public MTDevicesGroupAdapter(GroupItem group, GroupChangeCallback callback) {
        this.group = group;
        // This is the same list object as the group's, not a copy.
        this.devices = group.mMTDevices;
        this.callback = callback;
    }

    /**
     * Has no methods, so the callback field carries only a reference to the object passed in.
     */
    public interface GroupChangeCallback {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mt_devices_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Device device = devices.get(position);
        holder.tvDeviceName.setText(device.deviceName);
        holder.itemView.setTag(device);
        // A fresh touch listener is made on each bind from this adapter, so it reaches group and
        // devices through the public fields.
        holder.itemView.setOnTouchListener(new MTDevicesGroupTouchListener(this));
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDeviceName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
