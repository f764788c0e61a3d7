/*
 * Shows and steps the light level, effect frequency and colour temperature controls for one device
 * inside a GroupSettingActivity, above a three-column grid of effect items. init reads the mode
 * from the arguments, takes the LightingService and temperature levels from SpotApplication, and
 * takes the device id and MAC from the activity. It then hands the adapter and the three seek bar
 * listeners what they need. The plus and minus buttons move the matching seek bar one step and
 * update its label. For a nonzero deviceId they also pass the new value to the activity's save
 * methods.
 */
package com.talrator.spotlight.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.adapter.EffectItemAdapter;

import app.controls.ColorTempListener;
import app.controls.FrequencySeekListener;
import app.controls.LightLevelListener;

public class LightEffectFragment extends BaseFragment {
    @BindView(R.id.rv_effect)
    public RecyclerView rvEffect;

    @BindView(R.id.tv_light_value)
    public TextView tvLightValue;
    @BindView(R.id.iv_less_light)
    public ImageView ivLessLight;
    @BindView(R.id.iv_add_light)
    public ImageView ivAddLight;
    @BindView(R.id.sb_light)
    public ScrollableSeekbar sbLight;


    @BindView(R.id.tv_frequency_value)
    public TextView tvFrequencyValue;

    @BindView(R.id.iv_less_frequency)
    public ImageView ivLessFrequency;
    @BindView(R.id.iv_add_frequency)
    public ImageView ivAddFrequency;
    @BindView(R.id.sb_frequency)
    public ScrollableSeekbar sbFrequency;


    @BindView(R.id.iv_less_colorT)
    public ImageView ivLessColorT;
    @BindView(R.id.iv_add_colorT)
    public ImageView ivAddColor;
    @BindView(R.id.sb_color_temperature)
    public ScrollableSeekbar sbColorTemperature;
    @BindView(R.id.tv_color_value)
    public TextView tvColorValue;


    @BindView(R.id.group_color)
    public Group mGroup;
    public boolean isConnected, isSyncing, isLoaded;


    /**
     * mode is read from the arguments in init and passed to the adapter; a deviceId of 0 turns off
     * the save calls in onClick.
     */
    public int deviceId, mode;
    public String deviceMac;

    public EffectItemAdapter effectAdapter;

    public SpotApplication app;
    public LightingService lightingService;

    /**
     * Used when Android re-creates the fragment; init then depends on the arguments stored by the
     * other constructor.
     */
    public LightEffectFragment() {
    }

    public LightEffectFragment(int mode) {
        this.mode = mode;
        // Kept in the arguments too, for the fragment that Android re-creates after a rotation.
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        setArguments(arguments);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_light_effect;
    }

    @Override
    public void init(View view) {
        // Reads mode back from the arguments so a re-created instance gets the same value;
        // getArguments must be non-null here.
        mode = getArguments().getInt("mode");
        app = (SpotApplication) getActivity().getApplication();
        lightingService = app.lightingService;
        deviceId = ((GroupSettingActivity) getActivity()).getDeviceId();
        deviceMac = ((GroupSettingActivity) getActivity()).mac;

        // A stored level of 0 leaves the colour temperature group as laid out; any other value
        // goes through updateGroupVisibility.
        int level = app.temperatureLevels.get(deviceId);
        if (level != 0) updateGroupVisibility(level);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvEffect.setLayoutManager(layoutManager);

        // The adapter receives the service, device id, application, mode and MAC so the effect
        // items can act on this device.
        effectAdapter = new EffectItemAdapter(lightingService, deviceId, app, mode, deviceMac);
        rvEffect.setAdapter(effectAdapter);

        // Each listener is given this fragment so it can reach its views and device fields.
        sbColorTemperature.setOnSeekBarChangeListener(new ColorTempListener(this));
        sbLight.setOnSeekBarChangeListener(new LightLevelListener(this));
        sbFrequency.setOnSeekBarChangeListener(new FrequencySeekListener(this));
    }

    /**
     * Only level 2 shows the colour temperature group; e.g. level 1 or 3 hides it with GONE, which
     * also frees its space.
     */
    public final void updateGroupVisibility(int level) {
        if (level == 2) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_less_colorT, R.id.iv_add_colorT, R.id.iv_less_light, R.id.iv_add_light, R.id.iv_less_frequency, R.id.iv_add_frequency})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_less_colorT) {
            int process = sbColorTemperature.getProgress();
            // Colour temperature steps by 10 on the seek bar, held between 0 and 380 by these
            // checks.
            if (process > 0) {
                process = process - 10;
                sbColorTemperature.setProgress(process);
                // process / 10 is integer division, so ceil has nothing to round; e.g. progress
                // 150 gives 15 * 10 * 10 = 1500, shown as 4200K, and 380 gives 6500K.
                int showValue = 2700 + ((int) Math.ceil(process / 10) * 10) * 10;
                tvColorValue.setText(showValue + "K");
                // The raw seek bar progress is saved, not the Kelvin figure shown.
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(process);
            }
        } else if (id == R.id.iv_add_colorT) {
            int process = sbColorTemperature.getProgress();
            if (process < 380) {
                process = process + 10;
                sbColorTemperature.setProgress(process);
                int showValue = 2700 + ((int) Math.ceil(process / 10) * 10) * 10;
                tvColorValue.setText(showValue + "K");
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(process);
            }
        } else if (id == R.id.iv_less_light) {
            int process = sbLight.getProgress();
            // Brightness steps by 1 within 0 to 100, and the label shows the progress unchanged.
            if (process > 0) {
                process--;
                sbLight.setProgress(process);
                tvLightValue.setText(process + "");
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveBrightness(process);
            }
        } else if (id == R.id.iv_add_light) {
            int process = sbLight.getProgress();
            if (process < 100) {
                process++;
                sbLight.setProgress(process);
                tvLightValue.setText(process + "");
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveBrightness(process);
            }
        } else if (id == R.id.iv_less_frequency) {
            // Frequency progress runs 0 to 9 but is shown and saved as 1 to 10; e.g. progress 4
            // stepped down gives 3, which is shown and saved as 4.
            int process = sbFrequency.getProgress();
            if (process > 0) {
                process--;
                sbFrequency.setProgress(process);
                tvFrequencyValue.setText((process + 1) + "");
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveEffect(process + 1);
            }
        } else {//add frequency
            int process = sbFrequency.getProgress();
            if (process < 9) {
                process++;
                sbFrequency.setProgress(process);
                tvFrequencyValue.setText((process + 1) + "");
                if (deviceId != 0)
                    ((GroupSettingActivity) getActivity()).saveEffect(process + 1);
            }
        }
    }

}
