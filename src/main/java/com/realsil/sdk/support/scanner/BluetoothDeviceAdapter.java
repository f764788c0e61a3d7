/*
 * Lists scanned Bluetooth devices in a RecyclerView, one row per ExtendedBluetoothDevice held in
 * the inherited entityList. Devices arrive through appendEntity, which skips nulls and duplicates
 * and then redraws the list. onCreateViewHolder inflates each row, and onBindViewHolder fills it
 * with name, type, address and a signal-strength icon, showing bonded devices differently. A tap
 * on a row passes through the view holder to the registered OnAdapterListener along with the row
 * position.
 */
package com.realsil.sdk.support.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceAdapter extends BaseRecyclerViewAdapter<ExtendedBluetoothDevice, BluetoothDeviceAdapter.BluetoothDeviceViewHolder> {

    /**
     * Set through setOnAdapterListener and may stay null, in which case row taps are dropped.
     */
    private OnAdapterListener listener;

    public BluetoothDeviceAdapter(Context context, List<ExtendedBluetoothDevice> devices) {
        super(context, devices);
    }

    public interface OnAdapterListener {
        void onDataSetChanged();

        void onItemClick(View view, int position);
    }

    /**
     * Adds a device only when it is non-null and not already listed; contains relies on
     * ExtendedBluetoothDevice equality, so a device the scanner reports again gets no second row.
     * notifyDataSetChanged runs only when something was actually added.
     */
    public void appendEntity(ExtendedBluetoothDevice device) {
        if (device == null) {
            return;
        }

        // The base class may hold a null list, so one is created on first append.
        if (entityList == null) {
            entityList = new ArrayList<>();
        }

        if (!entityList.contains(device)) {
            this.entityList.add(device);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(BluetoothDeviceViewHolder holder, int position) {
        ExtendedBluetoothDevice device = getEntity(position);
        BluetoothDevice bluetoothDevice = device.device;

        final String name = bluetoothDevice.getName();
        // TextUtils.isEmpty covers both a null name and an empty one, and either falls back to the
        // string resource.
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText(R.string.unknown_device);
        }

        holder.typeView.setText(BluetoothHelper.parseDeviceType(bluetoothDevice.getType()));

        holder.addressView.setText(bluetoothDevice.getAddress());
        // Bonded devices get a blue name and no signal icon, whatever their rssi.
        if (device.isBonded) {
            holder.nameView.setTextColor(Color.parseColor("#2196F3"));
            holder.rssiView.setVisibility(View.INVISIBLE);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#000000"));
            // An rssi of -1000 hides the icon. Any other value maps linearly onto the image level:
            // -127 gives 0, 20 gives 100, and -60 gives 67 × 100 / 147 = 45 after truncation to
            // int. Values outside -127..20 give levels below 0 or above 100.
            if (device.rssi != -1000) {
                holder.rssiView.setImageLevel((int) ((device.rssi + 127) * 100f / 147));
                holder.rssiView.setVisibility(View.VISIBLE);
            } else {
                holder.rssiView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public BluetoothDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.rtksdk_scanner_device, parent, false);
        return new BluetoothDeviceViewHolder(v);
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    public class BluetoothDeviceViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView typeView;
        private TextView addressView;
        private ImageView rssiView;

        /**
         * Looks up the row's views once so that binding only sets their contents; the click
         * handler reads the position at click time rather than at bind time.
         */
        public BluetoothDeviceViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textview_name);
            typeView = (TextView) itemView.findViewById(R.id.textview_type);
            rssiView = (ImageView) itemView.findViewById(R.id.rssi);
            addressView = (TextView) itemView.findViewById(R.id.textview_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while a row is detached or not yet laid out,
                    // and the bounds check drops such clicks as well as any position past the
                    // current list end.
                    final int adapterPosition = getAdapterPosition();
                    if (entityList == null || adapterPosition < 0 || adapterPosition >= entityList.size()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(itemView, adapterPosition);
                    }
                }
            });
        }
    }
}
