/*
 * Backs a RecyclerView with the public devices list, which setDevices replaces whole and addDevice
 * grows at the end. Each bound row shows the lamp's name and MAC and carries the Device itself as
 * its view tag, so the click handler needs no position lookup.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrator.spotlight.R;

import java.util.ArrayList;
import java.util.List;

import entity.Device;

/**
 * Rows of the stored direct lamps; tapping a row connects to that lamp (DeviceTagClickListener
 * reads the Device from the row's tag).
 */
public class MTDevicesAdapter extends RecyclerView.Adapter<MTDevicesAdapter.ViewHolder> {
    public List<Device> devices = new ArrayList<>();

    public MTDevicesAdapter() {
    }

    /**
     * The list is kept by reference, not copied, so later changes made through it need their own
     * notify call.
     */
    public void setDevices(ArrayList devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    public void addDevice(Device device) {
        devices.add(device);
        // After the add, the new row sits at index size - 1; for example, it is index 3 when the
        // list grows from 3 to 4 entries.
        notifyItemInserted(devices.size() - 1);
    }

    public List<Device> getDevices() {
        return devices;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mt_devices, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Device device = devices.get(position);
        holder.tvDeviceName.setText(device.deviceName);
        holder.tvDeviceMac.setText(device.deviceMac);
        // The tag is rewritten on each bind, so a recycled row reports the lamp it now shows.
        holder.itemView.setTag(device);
        holder.itemView.setOnClickListener(new DeviceTagClickListener());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDeviceName;
        public TextView tvDeviceMac;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            tvDeviceMac = itemView.findViewById(R.id.tv_device_mac);
        }
    }
}
