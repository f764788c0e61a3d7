/*
 * Supplies the RecyclerView rows for the lights in a group; each row has a name, a brightness seek
 * bar with a percent label, and an on/off switch. A row's values come from one of two sources. The
 * first is the group-wide brightness and switchState, which apply to every row. The second, used
 * only when both of those are -1, is the per-device LightState in lightStates. Each bind detaches
 * the old listeners before setting values and attaches new switch and seek listeners afterwards.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.talrator.spotlight.R;
import com.talrator.spotlight.service.LightingService;

import java.util.HashMap;
import java.util.List;

import entity.LightState;

public class GroupLightAdapter extends RecyclerView.Adapter<GroupLightAdapter.ViewHolder> {
    public List<BLEMeshDevice> devices;
    public LightingService lightingService;
    public AppCompatActivity activity;
    /**
     * Keyed by device id and read only when both group-wide values are -1.
     */
    public HashMap lightStates = new HashMap<Integer, LightState>();//灯的状态
    /**
     * -1 means there is no group-wide value; any other value is shown on every row, so 40 sets the
     * seek bar to 40 and the label to "40%".
     */
    public int brightness = -1; //亮度信息
    /**
     * -1 means there is no group-wide value; 0 turns every row's switch off, and any other value
     * turns it on.
     */
    public int switchState = -1; //开关信息
    public GroupLightAdapter(List<BLEMeshDevice> devices, LightingService lightingService) {
        this.devices = devices;
        this.lightingService = lightingService;

    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_light_value)
        public TextView tvLightValue;
        @BindView(R.id.tv_light_name)
        public TextView tvLightName;
        @BindView(R.id.sb_light)
        public SeekBar sbLight;
        @BindView(R.id.switch_light)
        public Switch mSwitch;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BLEMeshDevice device = devices.get(position);
        // Cleared first so the setChecked calls below do not fire the listener left over from the
        // previous bind.
        holder.mSwitch.setOnCheckedChangeListener(null);
        // A row recycled from another light sends that light nothing while it is bound.
        boolean recycled = holder.itemView.getTag() != device;
        if(recycled) holder.sbLight.setOnSeekBarChangeListener(null);
        holder.tvLightName.setText(device.getName());
        if(brightness != -1) {
            holder.sbLight.setProgress(brightness);
            holder.tvLightValue.setText(brightness + "%");
        }
        if(switchState != -1) {
            if(switchState == 0) {
                holder.mSwitch.setChecked(false);
            } else{
                holder.mSwitch.setChecked(true);
            }
        }
        // A LightState whose switchState is anything other than 1 shows the switch off.
        if(switchState == -1 && brightness == -1 && lightStates.containsKey(device.getId())){
            LightState state = (LightState)lightStates.get(device.getId());
            holder.tvLightValue.setText(state.brightness + "%");
            holder.sbLight.setProgress(state.brightness);
            if(state.switchState == 1){
                holder.mSwitch.setChecked(true);
            }else {
                holder.mSwitch.setChecked(false);
            }
        } else if(switchState == -1 && brightness == -1 && recycled) {
            // A row recycled from another light shows none of that light's state.
            holder.sbLight.setProgress(0);
            holder.tvLightValue.setText("");
            holder.mSwitch.setChecked(false);
        }
        // Once the last position is bound, the group-wide values are dropped, and later binds fall
        // back to lightStates.
        if(position + 1 == devices.size()){
            brightness = -1;
            switchState = -1;
        }
        // The tag records the device this row now shows; the next bind compares it to decide
        // whether the row was recycled.
        holder.itemView.setTag(device);
        holder.mSwitch.setOnCheckedChangeListener(new GroupLightSwitchListener(this, device));
        holder.sbLight.setOnSeekBarChangeListener(new LightBrightnessSeekListener(this, device, holder));//seekbar滑动监听
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_groupsetting_light, parent, false);
        return new ViewHolder(view);
    }
}
