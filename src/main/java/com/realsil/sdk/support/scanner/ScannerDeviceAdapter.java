/*
 * Feeds a RecyclerView with scanned Bluetooth devices split into a bonded section and an available
 * section, each under a string title row, plus a placeholder row when no available device is
 * known. Devices arrive either one at a time through appendEntity, which dedupes, refreshes and
 * re-sorts by signal strength, or as a whole list through setEntityList. getItemCount,
 * getItemViewType and getItemObject each derive the same flat row layout from the two list sizes,
 * so a change to one must be mirrored in the others. A tap on a device row is passed to the
 * OnAdapterListener given at construction.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.support.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ScannerDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types are these constants' ordinals, compared in getItemViewType, onCreateViewHolder
     * and onBindViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_CATEGORY, // category title
        ITEM_TYPE_DEVICE, // device info
        ITEM_TYPE_EMPTY // empty info
    }

    public final LayoutInflater inflater;
    /**
     * A device goes into one of the two sections by its isBonded flag. appendEntity and clear
     * recreate a null list and getItemCount counts around one, but getItemObject and
     * getItemViewType read them directly.
     */
    public List<ExtendedBluetoothDevice> bondedDevices, availableDevices;

    public Context mContext;

    /**
     * Receives item clicks from DeviceViewHolder; this adapter never calls its onDataSetChanged.
     */
    public OnAdapterListener mListener;

    public interface OnAdapterListener {

        void onDataSetChanged();

        void onItemClick(ExtendedBluetoothDevice device);
    }

    public ScannerDeviceAdapter(Context context, OnAdapterListener listener) {
        bondedDevices = new ArrayList<ExtendedBluetoothDevice>();
        availableDevices = new ArrayList<ExtendedBluetoothDevice>();
        mContext = context;
        mListener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Orders strongest first: the comparator returns rhs minus lhs, so for lhs -40 and rhs -70 it
     * gives -30 and -40 is placed ahead. Null or empty lists are left untouched.
     */
    public final void sortByRssi(List<ExtendedBluetoothDevice> list) {
        if (list == null || list.size() < 1) {
            return;
        }

        Collections.sort(list, new Comparator<ExtendedBluetoothDevice>() {
            @Override
            public int compare(ExtendedBluetoothDevice lhs, ExtendedBluetoothDevice rhs) {
                return rhs.getRssi() - lhs.getRssi();
            }
        });
    }

    /**
     * Adds a device to the section chosen by isBonded, creating that list if it is null; lookup
     * uses ExtendedBluetoothDevice's equals. A new device triggers notifyDataSetChanged. A known
     * one is updated in place, without a notify, only when its name or scan record differs, and
     * then its rssi and BluetoothDevice are copied too.
     */
    public void appendEntity(ExtendedBluetoothDevice device) {
        if (device == null) {
            return;
        }
        List<ExtendedBluetoothDevice> deviceList;
        if (device.isBonded) {
            deviceList = bondedDevices;
            if (deviceList == null) {
                deviceList = new ArrayList<ExtendedBluetoothDevice>();
                bondedDevices = deviceList;
            }
        } else {
            deviceList = availableDevices;
            if (deviceList == null) {
                deviceList = new ArrayList<ExtendedBluetoothDevice>();
                availableDevices = deviceList;
            }
        }
        if (!deviceList.contains(device)) {
            deviceList.add(device);
            notifyDataSetChanged();
        } else {
            int index = deviceList.indexOf(device);
            // contains has just matched, so indexOf is not negative here; the check only guards
            // the get.
            if (index >= 0) {
                ExtendedBluetoothDevice oldDevice = deviceList.get(index);
                // bonded devices compare scan records by reference, available devices by content
                if (!Objects.equals(oldDevice.name, device.name)
                        || !(device.isBonded ? Objects.equals(oldDevice.scanRecord, device.scanRecord)
                        : Arrays.equals(oldDevice.scanRecord, device.scanRecord))) {
                    oldDevice.name = device.name;
                    oldDevice.rssi = device.rssi;
                    oldDevice.device = device.device;
                    oldDevice.scanRecord = device.scanRecord;
                }
            }

        }
        // Runs after either branch, so a device whose rssi was refreshed moves to its new rank.
        sortByRssi(deviceList);
    }

    /**
     * Empties both sections, or recreates a null one, without notifying; setEntityList notifies
     * after refilling.
     */
    public void clear() {
        if (bondedDevices != null) {
            bondedDevices.clear();
        } else {
            bondedDevices = new ArrayList<ExtendedBluetoothDevice>();
        }

        if (availableDevices != null) {
            availableDevices.clear();
        } else {
            availableDevices = new ArrayList<ExtendedBluetoothDevice>();
        }
    }

    /**
     * Maps a row position to a title String for category rows or an ExtendedBluetoothDevice for
     * device rows. It must not be asked for the placeholder row, which has no entry in
     * availableDevices. Example with 2 bonded devices: offset is 3, so position 3 gives the
     * available title and position 4 gives availableDevices.get(0).
     */
    public Object getItemObject(int position) {
        if (bondedDevices.isEmpty()) {
            // 0       ITEM_TYPE_CATEGORY  available_devices
            // 1~size  ITEM_TYPE_DEVICE    available_devices
            if (position == 0) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            } else {
                return availableDevices.get(position - 1);
            }
        } else {
            // 0           ITEM_TYPE_CATEGORY  bonded_devices
            // 1~size      ITEM_TYPE_DEVICE    bonded_devices
            // size+1      ITEM_TYPE_CATEGORY  available_devices
            // size+2~end  ITEM_TYPE_DEVICE    available_devices
            int offset = bondedDevices.size() + 1;
            if (position == 0) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_bonded_devices);
            } else if (position < offset) {
                return bondedDevices.get(position - 1);
            } else if (position == offset) {
                return mContext.getString(R.string.rtksdk_scanner_subtitle_available_devices);
            } else {
                return availableDevices.get(position - offset - 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always a title, and with bonded devices a second title follows them at size +
        // 1. The last row is the placeholder only when availableDevices is empty. Example: 2
        // bonded and none available give 5 rows: 0 title, 1 and 2 devices, 3 title, 4 placeholder.
        if (position == 0 || (!bondedDevices.isEmpty() && position == bondedDevices.size() + 1)) {
            return ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal();
        } else if (position == getItemCount() - 1 && availableDevices.isEmpty()) {
            return ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal();
        } else {
            return ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal();
        }
    }

    /**
     * Get the number of title and content.
     */
    @Override
    public int getItemCount() {
        // Each list contributes one header plus its items, and an empty available list adds one
        // placeholder row. A bonded count of 1 means only its header, so that section is left
        // out. For example, 2 bonded and 3 available give 3 + 4 = 7 rows.
        int count1, count2;
        if (bondedDevices != null) {
            count1 = bondedDevices.size() + 1;
        } else {
            count1 = 1;
        }

        if (availableDevices != null) {
            count2 = availableDevices.isEmpty() ? 2 : availableDevices.size() + 1;
        } else {
            count2 = 2;
        }

        if (count1 == 1) {
            return count2;
        } else {
            return count1 + count2;
        }
    }

    /**
     * A view type outside ITEM_TYPE leaves the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            holder = new CategoryViewHolder(inflater.inflate(R.layout.rtksdk_scanner_category,
                    parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {
            holder = new DeviceViewHolder(inflater.inflate(R.layout.rtksdk_scanner_device,
                    parent, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_EMPTY.ordinal()) {
            holder = new EmptyViewHolder(inflater.inflate(R.layout.rtksdk_scanner_empty,
                    parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Title rows cast getItemObject's result to String and device rows cast it to
        // ExtendedBluetoothDevice; placeholder rows bind nothing, so getItemObject is never called
        // for them.
        if (holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_CATEGORY.ordinal()) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            viewHolder.getTitleView().setText((String) getItemObject(position));
        } else if (holder.getItemViewType() == ITEM_TYPE.ITEM_TYPE_DEVICE.ordinal()) {
            final DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
            final ExtendedBluetoothDevice device = (ExtendedBluetoothDevice) getItemObject(position);
            final BluetoothDevice bluetoothDevice = device.device;
            // Stored on the holder so its click listener reports the device shown now, even after
            // the holder is reused for another position.
            deviceHolder.setDevice(device);

            // The label comes from the platform BluetoothDevice name, not from the name field that
            // appendEntity refreshes; a null or empty name shows the unknown-device string.
            String name = bluetoothDevice.getName();
            if (!TextUtils.isEmpty(name)) {
                deviceHolder.getNameView().setText(name);
            } else {
                deviceHolder.getNameView().setText(R.string.unknown_device);
            }
            deviceHolder.getAddressView().setText(bluetoothDevice.getAddress());

            // Bonded devices and an rssi of -1000 get INVISIBLE, which keeps the icon's space in
            // the row. Example: rssi -60 gives 67 * 100 / 147 = 45.58, truncated to level 45.
            if (!device.isBonded && device.rssi != -1000) {
                // RSSI from -127 to 20 is mapped to image levels 0 to 100
                deviceHolder.getRssiView().setImageLevel((int) ((device.rssi + 127.0f) * 100 / 147));
                deviceHolder.getRssiView().setVisibility(View.VISIBLE);
            } else {
                deviceHolder.getRssiView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Holds the views of one device row and the device last bound to it; as an inner class it
     * reaches the adapter's mListener.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public ExtendedBluetoothDevice device;
        public TextView nameView;
        public ImageView rssiView;
        public TextView addressView;
        public TextView typeView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview_name);
            typeView = itemView.findViewById(R.id.textview_type);
            rssiView = itemView.findViewById(R.id.rssi);
            addressView = itemView.findViewById(R.id.textview_address);
            // The type view is hidden in every device row and is never filled.
            typeView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that was never bound has no device, so its clicks are dropped.
                    if (getDevice() != null && mListener != null) {
                        mListener.onItemClick(getDevice());
                    }
                }
            });
        }

        private ExtendedBluetoothDevice getDevice() {
            return device;
        }

        private void setDevice(ExtendedBluetoothDevice bondedDevice) {
            this.device = bondedDevice;
        }

        private TextView getNameView() {
            return nameView;
        }

        private TextView getAddressView() {
            return addressView;
        }

        private ImageView getRssiView() {
            return rssiView;
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }

        private TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * The placeholder layout is static, so nothing is looked up or bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Replaces both sections from one list, keeping the first of equal devices, sorting each
     * section by rssi and notifying once. A null list leaves both sections empty, which still
     * shows the available title and the placeholder.
     */
    public void setEntityList(List<ExtendedBluetoothDevice> list) {
        clear();
        if (list != null) {
            for (ExtendedBluetoothDevice device : list) {
                if (device.isBonded) {
                    if (!bondedDevices.contains(device)) {
                        bondedDevices.add(device);
                    }
                } else {
                    if (!availableDevices.contains(device)) {
                        availableDevices.add(device);
                    }
                }
            }
            sortByRssi(bondedDevices);
            sortByRssi(availableDevices);
        }
        notifyDataSetChanged();
    }
}
