/*
 * Shows the devices of a mesh group as rows. Each row shows the device name with an online or
 * offline suffix and, when a GroupDeviceInfo matches, a summary of its light mode, brightness,
 * colour temperature and frequency. Online status comes from onlineStates, keyed by device id. A
 * summary is matched by comparing GroupDeviceInfo.mac with the device's BLE address.
 * onCreateViewHolder captures context, and onBindViewHolder uses it to read string resources.
 */
package com.talrator.spotlight.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.talrator.spotlight.R;

import java.util.ArrayList;
import java.util.List;

import entity.GroupDeviceInfo;

public class LightGroupListAdapter extends RecyclerView.Adapter<LightGroupListAdapter.ViewHolder> {
    /**
     * Raw list of BLEMeshDevice, cast back to that type on each bind.
     */
    public ArrayList items;
    public OnGroupActionListener listener;
    public Context context;
    public BLEMeshGroup group;
    public SparseIntArray onlineStates; // k:设备ID v:设备状态（1:在线 0:不在线）
    public List<GroupDeviceInfo> modelInfos;
    public LightGroupListAdapter(SparseIntArray onlineStates, List<BLEMeshDevice> items, List<GroupDeviceInfo> modelInfos, BLEMeshGroup group, OnGroupActionListener listener) {
        // The device list is copied into a new list, so later changes to the caller's list do not
        // alter the rows.
        this.items = new ArrayList();
        this.items.clear();
        this.items.addAll(items);
        this.group = group;
        this.listener = listener;
        this.onlineStates = onlineStates;
        this.modelInfos = modelInfos;
    }

    @Override
    public final int getItemCount() {
        return items == null?0:items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BLEMeshDevice item = (BLEMeshDevice)items.get(position);
        StringBuilder name = new StringBuilder(item.getName());
        // A null or empty onlineStates marks every device offline. Otherwise a device is online
        // only when its entry is 1; a missing id reads as SparseIntArray's default of 0 and counts
        // as offline.
        if(onlineStates != null && onlineStates.size() > 0){
            if(onlineStates.get(item.getId()) == 1) {
                name.append(context.getResources().getString(R.string.online));
                holder.tvLightName.setText(name.toString());
                holder.tvLightName.setTextColor(Color.WHITE);
                // Online rows clear the model text, and offline rows show the single-lamp label; a
                // matching GroupDeviceInfo below overwrites either one.
                holder.tvGroupModel.setText("");
            }else {
                name.append(context.getResources().getString(R.string.offline));
                holder.tvLightName.setText(name.toString());
                holder.tvLightName.setTextColor(Color.parseColor("#bdbdbd"));
                holder.tvGroupModel.setText(context.getResources().getString(R.string.single_lamp));
            }
        }else{
            name.append(context.getResources().getString(R.string.offline));
            holder.tvLightName.setText(name.toString());
            holder.tvLightName.setTextColor(Color.parseColor("#bdbdbd"));
            holder.tvGroupModel.setText(context.getResources().getString(R.string.single_lamp));
        }
        // Both views carry the device itself as their tag, not a position.
        holder.ivDelete.setTag(item);
        holder.getLlLight.setTag(item);
        // Every GroupDeviceInfo is checked, so if several share this MAC, the last one's summary
        // is shown.
        if(modelInfos != null && modelInfos.size() > 0){
            for(GroupDeviceInfo info:modelInfos){
                if(info.mac.equals(item.getBleAddress())){
                    StringBuilder sb = new StringBuilder();
                    String modelName = "";
                    // A lightModel outside 0 to 10 leaves modelName empty, so the summary then
                    // begins with " - " if any later part is added.
                    switch (info.lightModel){
                        case 0:
                            modelName = context.getResources().getString(R.string.model_0);
                            break;
                        case 1:
                            modelName = context.getResources().getString(R.string.model_1);
                            break;
                        case 2:
                            modelName = context.getResources().getString(R.string.model_2);
                            break;
                        case 3:
                            modelName = context.getResources().getString(R.string.model_4);
                            break;
                        case 4:
                            modelName = context.getResources().getString(R.string.model_3);
                            break;
                        case 5:
                            modelName = context.getResources().getString(R.string.model_5);
                            break;
                        case 6:
                            modelName = context.getResources().getString(R.string.model_6);
                            break;
                        case 7:
                            modelName = context.getResources().getString(R.string.model_7);
                            break;
                        case 8:
                            modelName = context.getResources().getString(R.string.model_8);
                            break;
                        case 9:
                            modelName = context.getResources().getString(R.string.model_9);
                            break;
                        case 10:
                            modelName = context.getResources().getString(R.string.model_10);
                            break;
                    }
                    sb.append(modelName);
                    // Zero fields are left out. For example, mode 2 with brightness 80, colour
                    // temperature 5600 and frequency 0 gives the model_2 text, then " - " plus the
                    // br string and ":80", then " - " plus the cct string and ":5600K".
                    if(info.lightBrightness != 0){
                        sb.append(" - ");
                        sb.append(context.getResources().getString(R.string.br));
                        sb.append(":");
                        sb.append(info.lightBrightness);
                    }
                    if(info.lightColorTemperature != 0){
                        sb.append(" - ");
                        sb.append(context.getResources().getString(R.string.cct));
                        sb.append(":");
                        sb.append(info.lightColorTemperature);
                        sb.append("K");
                    }
                    // Frequency is added only for a lightModel above 0, so mode 0 never shows Hz
                    // even when its frequency is set.
                    if(info.lightModel>0 && info.lightFrequency != 0){
                        sb.append(" - ");
                        sb.append(context.getResources().getString(R.string.hz));
                        sb.append(":");
                        sb.append(info.lightFrequency);
                        sb.append("Hz");
                    }
                    holder.tvGroupModel.setText(sb.toString());
                }
            }
        }
        // A new touch listener, holding the adapter, is created on every bind.
        holder.getLlLight.setOnTouchListener(new LightGroupTouchListener(this));
    }

    @Override
    public final long getItemId(int position) {
        // Item ids equal positions, so an id follows the position rather than the device and
        // changes when rows move.
        return position;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder's string lookups; every holder comes from the same parent, so
        // each call stores the same context.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_group_light, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_light_name)
        public TextView tvLightName;
        @BindView(R.id.tv_group_model)
        public TextView tvGroupModel;
        @BindView(R.id.iv_delete)
        public ImageView ivDelete;
        @BindView(R.id.ll_light_item)
        public LinearLayout getLlLight;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Declares no methods; it serves only as the type of the listener field.
     */
    public interface OnGroupActionListener {
    }
}
