/*
 * Shows the lights of one mesh group and controls them together. init reads groupId from the
 * fragment arguments and loads that group's nodes from the current mesh network. It lists the
 * nodes vertically through an adapter that also gets the lighting service. It hands the fragment
 * to the brightness bar and power switch listeners. On each resume it walks the group again and,
 * for every node whose entry in the application's brightnessLevels is 1, schedules the same
 * three-byte custom-data command. The sends are spaced 300 ms apart.
 */
package com.talrator.spotlight.ui.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.adapter.GroupLightAdapter;

import app.controls.GroupBrightnessListener;
import app.controls.GroupPowerListener;

import java.util.ArrayList;
import java.util.List;

public class GroupSettingFragment extends BaseFragment{

    /**
     * The starting value for delayIndex, reset at each resume.
     */
    public static final int INITIAL_STATE = 0;
    @BindView(R.id.rv_lights)
    public RecyclerView rvLights;

    @BindView(R.id.tv_all_device)
    public TextView tvAllDevice;
    @BindView(R.id.tv_light_value)
    public TextView tvLightValue;
    @BindView(R.id.sb_lights)
    public SeekBar sbLights;

    @BindView(R.id.switch_light)
    public Switch switchLight;

    public GroupLightAdapter lightAdapter;


    public SpotApplication app;
    /**
     * Starts empty; init replaces it with the group's nodes and passes that list to the adapter.
     */
    private List<BLEMeshDevice> bleMeshDevices;
    public int groupId;
    /**
     * Counts the commands scheduled in the current onResume, and sets each one's delay.
     */
    public int delayIndex;

    public GroupSettingFragment(){
        bleMeshDevices = new ArrayList<>();
    }

    /**
     * Stores the id both in the field and in the arguments, because init reads it from the
     * arguments.
     */
    public GroupSettingFragment(int groupId){
        this();
        this.groupId = groupId;
        // Kept in the arguments too, for the fragment that Android re-creates after a rotation.
        Bundle arguments = new Bundle();
        arguments.putInt("groupId", groupId);
        setArguments(arguments);
    }


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_group_setting;
    }

    @Override
    public void init(View view) {
        // init needs arguments holding groupId; with the no-argument constructor alone, no
        // arguments are set.
        groupId = getArguments().getInt("groupId");
        app = (SpotApplication) ((GroupSettingActivity) getActivity()).getApplication();
        List<BLEMeshDevice> allNodesInGroup = app.meshManager.getCurrentNetwork().getAllNodesInGroup(groupId);
        bleMeshDevices = allNodesInGroup;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());//默认垂直，布局一行一个
        rvLights.setLayoutManager(linearLayoutManager);// 设置布局管理器
        lightAdapter = new GroupLightAdapter(bleMeshDevices,app.lightingService);
        lightAdapter.activity = (GroupSettingActivity) getActivity();
        rvLights.setAdapter(lightAdapter);

        //set listener
        sbLights.setOnSeekBarChangeListener(new GroupBrightnessListener(this));
        switchLight.setOnCheckedChangeListener(new GroupPowerListener(this));
    }

    /**
     * 对状态为1的设备依次发送命令，每台间隔300毫秒
     * */
    @Override
    public final void onResume() {
        super.onResume();
        delayIndex = INITIAL_STATE;
        List<BLEMeshDevice> allNodesInGroup = app.meshManager.getCurrentNetwork().getAllNodesInGroup(groupId);
        // SparseIntArray.get returns 0 for an id it lacks, so nodes with no entry are skipped.
        SparseIntArray brightnessLevels = app.brightnessLevels;
        for (final BLEMeshDevice node : allNodesInGroup) {
            if(brightnessLevels.get(node.getId())==1){
                // The text view serves only as a main-thread handler for the delay. With three
                // matching nodes, the delays are 0, 300 and 600 ms.
                tvAllDevice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        byte[] intensityLevelCommand = {0x02, 0x02, 0x01};
                        int nodeId = node.getId();
                        app.lightingService.sendThrottledCustomData(intensityLevelCommand,nodeId);
                    }
                }, delayIndex * 300);
                // Only matching nodes advance the counter, so skipped nodes leave no gaps in the
                // schedule.
                delayIndex++;
            }

        }
    }
}
