package com.realsil.sdk.support.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @description predefined usb device list adapter
 */
public class UsbDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // List of USB devices
    public List<UsbDevice> devices;
    /**
     * May be null. Item clicks are then ignored.
     */
    public OnAdapterListener listener;

    public final LayoutInflater inflater;

    public interface OnAdapterListener {
        void onItemClick(UsbDevice usbDevice);

        void onDataSetChanged();
    }

    /**
     * Constructor. Initializes internal lists and layout inflater.
     *
     * @param context The Activity context.
     */
    public UsbDeviceAdapter(Context context, OnAdapterListener listener) {
        devices = new ArrayList<UsbDevice>();
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Sorts the devices by product ID in descending order. Used after adding devices to the list.
     *
     * @param devices the list of devices associated with the adapter
     */
    public final void sortDevices(List<UsbDevice> devices) {
        // A null or empty list is left untouched.
        if (devices == null || devices.size() < 1) {
            return;
        }

        Collections.sort(devices, new Comparator<UsbDevice>() {
            @Override
            public int compare(UsbDevice lhs, UsbDevice rhs) {
                // Descending order: rhs 5 and lhs 3 give 2, so the higher ID comes first. IDs fit
                // in 16 bits, so the subtraction cannot overflow.
                return rhs.getProductId() - lhs.getProductId();
            }
        });
    }

    /**
     * Removes all the device entries.
     */
    public void clear() {
        // devices is public and may have been set to null from outside. In that case a fresh list
        // replaces it.
        if (devices != null) {
            devices.clear();
        } else {
            devices = new ArrayList<UsbDevice>();
        }
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    /**
     * Get the device at the given position
     *
     * @return the device at that position
     */
    public Object getItemObject(int position) {
        // RecyclerView only asks for positions below getItemCount. Any other position throws
        // IndexOutOfBoundsException.
        return devices.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders always come from onCreateViewHolder, which only creates DeviceViewHolder.
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        UsbDevice d = (UsbDevice) getItemObject(position);

        // Sets the device variable of ViewHolder
        deviceHolder.device = d;
        deviceHolder.nameView.setText(d.getProductName());
        deviceHolder.manufacturerView.setText(d.getManufacturerName());
        deviceHolder.deviceClassView.setText(String.format("(%s)",
                RtkUsbManager.parseClass(d.getDeviceClass())));
        deviceHolder.addressView.setText(d.getDeviceName());
        // INVISIBLE rather than GONE keeps the space of the signal icon, so rows stay aligned with
        // other device lists.
        deviceHolder.rssiView.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params resolve, but not attached, because RecyclerView
        // adds the view itself.
        return new DeviceViewHolder(inflater.inflate(R.layout.rtk_itemview_usb_device, parent, false));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    /**
     * Set the list of USB devices associated with the adapter
     *
     * @param newDevices list of devices
     */
    public void setEntityList(List<UsbDevice> newDevices) {
        // The adapter keeps its own list and copies entries from newDevices. Callers may therefore
        // clear or replace their list afterwards without emptying the display.
        clear();

        // Adds each entity only if it is never added already
        if (newDevices != null) {
            for (UsbDevice d : newDevices) {
                // Duplicates are judged by UsbDevice.equals, and the first occurrence wins.
                if (!devices.contains(d)) {
                    devices.add(d);
                }
            }
            // Sort only after duplicates are dropped, so the order covers the final list.
            sortDevices(devices);
        }

        // A null newDevices still refreshes the view, leaving it empty.
        notifyDataSetChanged();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public UsbDevice device;
        public TextView nameView;
        public TextView manufacturerView;
        public TextView deviceClassView;
        public TextView addressView;
        public ImageView rssiView;

        public DeviceViewHolder(View view) {

            super(view);

            nameView = (TextView) view.findViewById(R.id.textview_name);
            deviceClassView = (TextView) view.findViewById(R.id.textview_device_class);
            manufacturerView = (TextView) view.findViewById(R.id.textview_manufacturer_name);
            addressView = (TextView) view.findViewById(R.id.textview_address);
            rssiView = (ImageView) view.findViewById(R.id.rssi);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // device is null until the holder is first bound, and clicks before that are
                    // ignored.
                    if (device != null && listener != null) {
                        listener.onItemClick(device);
                    }
                }
            });

        }
    }
}
