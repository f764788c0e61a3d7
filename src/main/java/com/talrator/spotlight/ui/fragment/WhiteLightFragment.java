/*
 * Drives a lamp's white-light settings from two seek bars, brightness and colour temperature, plus
 * four preset labels and step buttons for each. Every progress change, whether dragged or set by
 * code, updates the value label and, when a device id is set, sends an 8-byte command through the
 * application's LightingService's throttled call. The end of a drag also saves the value through
 * GroupSettingActivity and sends the final command unthrottled 40 ms later. Preset and step
 * buttons save the value and move the bar, so their commands go out through the same listener. The
 * selected flags track which preset label is highlighted, so that manual changes can clear it.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;

import device.ota.HexUtils;

import java.util.ArrayList;

public class WhiteLightFragment extends BaseFragment {

    /**
     * Lower bound for the step-down buttons of both bars; a progress at or below it is not
     * decreased.
     */
    public static final int DEFAULT_VALUE = 0;
    @BindView(R.id.iv_less_light)
    public ImageView ivLessLight;
    @BindView(R.id.iv_add_light)
    public ImageView ivAddLight;
    @BindView(R.id.iv_less_colorT)
    public ImageView ivLessColorT;
    @BindView(R.id.iv_add_colorT)
    public ImageView ivAddColorT;
    @BindView(R.id.tv_color_value)
    public TextView tvColorValue;
    @BindView(R.id.sb_light)
    public ScrollableSeekbar sbLight;
    @BindView(R.id.sb_color_temperature)
    public ScrollableSeekbar sbColorTemperature;
    @BindView(R.id.tv_light_25)
    public TextView tvLight25;
    @BindView(R.id.tv_light_50)
    public TextView tvLight50;
    @BindView(R.id.tv_light_75)
    public TextView tvLight75;
    @BindView(R.id.tv_light_100)
    public TextView tvLight100;
    @BindView(R.id.tv_light_value)
    public TextView tvLightValue;
    @BindView(R.id.tv_color_2700)
    public TextView tvColor2700;
    @BindView(R.id.tv_color_3500)
    public TextView tvColor3500;
    @BindView(R.id.tv_color_5500)
    public TextView tvColor5500;
    @BindView(R.id.tv_color_6500)
    public TextView tvColor6500;
    /**
     * Shown only when the stored temperature level for the device is 2; see updateGroupVisibility.
     */
    @BindView(R.id.group_color)
    public Group mGroup;

    /**
     * Read from GroupSettingActivity in init. A value of 0 makes every listener and button skip
     * sending and saving, so only the labels and bars change.
     */
    public int deviceId;
    /**
     * Taken from SpotApplication at the end of init, after the listeners are installed. The
     * listeners read it only when they fire, so it must be set before any progress callback with a
     * nonzero deviceId.
     */
    public LightingService lightingService;
    public SpotApplication spotApplication;

    /**
     * Set by a brightness preset click. The step buttons clear the highlights only while this is
     * set, whereas ending a drag always clears them.
     */
    public boolean lightPresetSelected;

    public boolean colorPresetSelected;

    public WhiteLightFragment() {
        new ArrayList<>();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_white_light;
    }

    @Override
    public void init(View view) {
        // Casts the host to GroupSettingActivity, so this fragment only works inside that
        // activity; the same cast is repeated for saving values and for locking vpLight.
        deviceId = ((GroupSettingActivity) getActivity()).getDeviceId();
        spotApplication = (SpotApplication) getActivity().getApplication();
        sbColorTemperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the parent from intercepting the drag, and locks vpLight with
                // setNoScroll(true) until onStopTrackingTouch releases it, so horizontal movement
                // stays on the bar.
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
                ((GroupSettingActivity) getActivity()).vpLight.setNoScroll(true);
            }

            // Runs for user drags and for setProgress calls alike, since fromUser is not checked;
            // this is how presets and step buttons send their commands.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int minTemperature = 2700;
                // Integer division drops the last digit before Math.ceil sees it, so each 10 steps
                // of progress add 100 K. For example, progress 85 gives 8 * 100 + 2700 = 3500K,
                // and 380 gives 6500K.
                int temperature = minTemperature + (int) Math.ceil(progress / 10) * 10 * 10;
                tvColorValue.setText(temperature + "K");

                if (deviceId == 0) {
                    return;
                }
                String temperatureHex = Integer.toHexString(temperature);
                // Temperatures from 2700 (0xa8c) to 6500 (0x1964) give three or four hex digits.
                // Padding to four makes the value two bytes, so the whole command is eight bytes.
                if (temperatureHex.length() == 3) {
                    temperatureHex = "0" + temperatureHex;
                }
                byte[] cmd = HexUtils.hexToBytes("010304" + temperatureHex + "000000");
                lightingService.sendThrottledCustomData(cmd, deviceId);
            }

            public void onStopTrackingTouch(SeekBar seek) {
                ((GroupSettingActivity) getActivity()).vpLight.setNoScroll(false);
                // A manual drag drops the preset highlight whatever value it ends on; this runs
                // even with no device, before the early return.
                clearColorPresets();

                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(seek.getProgress());
                } else {
                    return;
                }

                int minTemperature = 2700;
                // Recomputed from the final progress with the same formula, so the label matches
                // the value that is saved and sent.
                int temperature = minTemperature + (int) Math.ceil(seek.getProgress() / 10) * 10 * 10;

                tvColorValue.setText(temperature + "K");
                String temperatureHex = Integer.toHexString(temperature);
                if (temperatureHex.length() == 3) {
                    temperatureHex = "0" + temperatureHex;
                }
                byte[] cmd = HexUtils.hexToBytes("010304" + temperatureHex + "000000");

                // 延迟执行sendCustomData
                seek.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The final value goes through sendCustomData rather than the throttled
                        // call used while dragging. deviceId is read from the field when the
                        // runnable runs 40 ms later.
                        lightingService.sendCustomData(cmd, deviceId);
                    }
                }, 40);
            }
        });

        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.getParent().requestDisallowInterceptTouchEvent(true);
                ((GroupSettingActivity) getActivity()).vpLight.setNoScroll(true);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, with no scaling, unlike the temperature bar.
                tvLightValue.setText(String.valueOf(progress));

                if (deviceId == 0) {
                    return;
                }
                String brightnessHex = Integer.toHexString(progress);
                // Progress 0 to 15 gives one hex digit, so it is padded to two: 5 becomes 05 and
                // 100 becomes 64. The command is three prefix bytes, this byte and four zero
                // bytes.
                if (brightnessHex.length() == 1) {
                    brightnessHex = "0" + brightnessHex;
                }
                byte[] cmd = HexUtils.hexToBytes("010301" + brightnessHex + "00000000");
                lightingService.sendThrottledCustomData(cmd, deviceId);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                ((GroupSettingActivity) getActivity()).vpLight.setNoScroll(false);
                clearLightPresets();

                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveBrightness(seekBar.getProgress());
                } else {
                    return;
                }
                String brightnessHex = Integer.toHexString(seekBar.getProgress());
                if (brightnessHex.length() == 1) {
                    brightnessHex = "0" + brightnessHex;
                }

                byte[] cmd = HexUtils.hexToBytes("010301" + brightnessHex + "00000000");

                // 延迟执行sendCustomData
                seekBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lightingService.sendCustomData(cmd, deviceId);
                    }
                }, 40);
            }
        });
        lightingService = spotApplication.lightingService;

        // The level is looked up by the same deviceId, so it is the stored level for this device.
        int temperatureLevel = spotApplication.temperatureLevels.get(deviceId);
        // A level of 0 leaves mGroup as the layout sets it; any other level goes through
        // updateGroupVisibility.
        if (temperatureLevel != 0) {
            updateGroupVisibility(temperatureLevel);
        }
    }

    /**
     * Shows the mGroup views only for level 2 and hides them for every other value passed in.
     */
    public final void updateGroupVisibility(int temperatureLevel) {
        // 判断temperatureLevel的条件
        if (temperatureLevel == 2) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted on a view 300 ms after each resume, so the state query repeats every time the
        // fragment returns to the foreground.
        tvColor2700.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks the lamp for its state; GroupSettingActivity's VendorDataReceiver sets the
                // bars from the reply.
                if (deviceId != 0) {
                    lightingService.sendThrottledCustomData(new byte[]{0x02, 0x02, 0x01}, deviceId);
                }
            }
        }, 300);
    }

    /**
     * Presets save the progress first, then call setProgress. setProgress sends the command
     * through onProgressChanged only if the value actually changes. The colour presets use
     * progress 0, 80, 280 and 380, which map to 2700K, 3500K, 5500K and 6500K under the formula
     * used for the label.
     */
    @OnClick({R.id.iv_less_colorT, R.id.iv_add_colorT, R.id.iv_less_light, R.id.iv_add_light, R.id.tv_color_2700,
            R.id.tv_color_5500, R.id.tv_color_3500, R.id.tv_color_6500, R.id.tv_light_25, R.id.tv_light_50,
            R.id.tv_light_75, R.id.tv_light_100})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_color_2700: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(0);
                }
                sbColorTemperature.setProgress(0);
                // Exactly one colour label is selected at a time; colorPresetSelected tells the
                // step buttons to clear it on the next manual step.
                tvColor2700.setSelected(true);
                tvColor3500.setSelected(false);
                tvColor5500.setSelected(false);
                tvColor6500.setSelected(false);
                colorPresetSelected = true;
                break;
            }
            case R.id.tv_color_3500: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(80);
                }
                sbColorTemperature.setProgress(80);
                tvColor2700.setSelected(false);
                tvColor3500.setSelected(true);
                tvColor5500.setSelected(false);
                tvColor6500.setSelected(false);
                colorPresetSelected = true;
                break;
            }
            case R.id.tv_color_5500: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(280);
                }
                sbColorTemperature.setProgress(280);
                tvColor2700.setSelected(false);
                tvColor3500.setSelected(false);
                tvColor5500.setSelected(true);
                tvColor6500.setSelected(false);
                colorPresetSelected = true;
                break;
            }
            case R.id.tv_color_6500: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveColorTemperature(380);
                }
                sbColorTemperature.setProgress(380);
                tvColor2700.setSelected(false);
                tvColor3500.setSelected(false);
                tvColor5500.setSelected(false);
                tvColor6500.setSelected(true);
                colorPresetSelected = true;
                break;
            }
            // Brightness presets use the progress value directly (25, 50, 75, 100), with no
            // formula in between, unlike the colour presets.
            case R.id.tv_light_25: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveBrightness(25);
                }
                sbLight.setProgress(25);
                tvLight25.setSelected(true);
                tvLight50.setSelected(false);
                tvLight75.setSelected(false);
                tvLight100.setSelected(false);
                lightPresetSelected = true;
                break;
            }
            case R.id.tv_light_50: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveBrightness(50);
                }
                sbLight.setProgress(50);
                tvLight25.setSelected(false);
                tvLight50.setSelected(true);
                tvLight75.setSelected(false);
                tvLight100.setSelected(false);
                lightPresetSelected = true;
                break;
            }
            case R.id.tv_light_75: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveBrightness(75);
                }
                sbLight.setProgress(75);
                tvLight25.setSelected(false);
                tvLight50.setSelected(false);
                tvLight75.setSelected(true);
                tvLight100.setSelected(false);
                lightPresetSelected = true;
                break;
            }
            case R.id.tv_light_100: {
                if (deviceId != 0) {
                    ((GroupSettingActivity) getActivity()).saveBrightness(100);
                }
                sbLight.setProgress(100);
                tvLight25.setSelected(false);
                tvLight50.setSelected(false);
                tvLight75.setSelected(false);
                tvLight100.setSelected(true);
                lightPresetSelected = true;
                break;
            }
            case R.id.iv_less_light: {
                int progress = sbLight.getProgress();
                // Steps by 1 down to DEFAULT_VALUE. setProgress already sends the command through
                // onProgressChanged, and only after that is the new value saved; at 0 the click
                // does nothing.
                if (progress > DEFAULT_VALUE) {
                    progress -= 1;
                    sbLight.setProgress(progress);
                    tvLightValue.setText(String.valueOf(progress));
                    if (lightPresetSelected) {
                        clearLightPresets();
                    }
                    if (deviceId != 0) {
                        ((GroupSettingActivity) getActivity()).saveBrightness(progress);
                    }
                }
                break;
            }
            case R.id.iv_add_light: {
                int progress = sbLight.getProgress();
                // This cap matches the top brightness preset; at 100 the click does nothing.
                int max = 100;
                if (progress < max) {
                    progress += 1;
                    sbLight.setProgress(progress);
                    tvLightValue.setText(String.valueOf(progress));
                    if (lightPresetSelected) {
                        clearLightPresets();
                    }
                    if (deviceId != 0) {
                        ((GroupSettingActivity) getActivity()).saveBrightness(progress);
                    }
                }
                break;
            }
            case R.id.iv_less_colorT: {
                int progress = sbColorTemperature.getProgress();
                int min = DEFAULT_VALUE;
                if (progress > min) {
                    // Steps by 10 progress, which is one 100 K step of the label formula: 80
                    // becomes 70, which shows 3400K.
                    progress -= 10;
                    sbColorTemperature.setProgress(progress);
                    int minTemperature = 2700;
                    int temperature = minTemperature + (int) Math.ceil(progress / 10) * 10 * 10;
                    tvColorValue.setText(temperature + "K");
                    if (colorPresetSelected) {
                        clearColorPresets();
                    }
                    if (deviceId != 0) {
                        ((GroupSettingActivity) getActivity()).saveColorTemperature(progress);
                    }
                }
                break;
            }
            case R.id.iv_add_colorT: {
                // This cap is the 6500K preset value. From 370, one click gives 380 and 6500K; at
                // 380 the click does nothing.
                int max = 380;
                int progress = sbColorTemperature.getProgress();
                if (progress < max) {
                    progress += 10;
                    sbColorTemperature.setProgress(progress);
                    int minTemperature = 2700;
                    int temperature = minTemperature + (int) Math.ceil(progress / 10) * 10 * 10;
                    tvColorValue.setText(temperature + "K");
                    if (colorPresetSelected) {
                        clearColorPresets();
                    }
                    if (deviceId != 0) {
                        ((GroupSettingActivity) getActivity()).saveColorTemperature(progress);
                    }
                }
                break;
            }
        }
    }

    /**
     * Called at drag end and by the brightness step buttons; resets the flag and deselects all
     * four brightness labels.
     */
    public final void clearLightPresets() {
        lightPresetSelected = false;
        tvLight25.setSelected(false);
        tvLight50.setSelected(false);
        tvLight75.setSelected(false);
        tvLight100.setSelected(false);
    }

    /**
     * The colour counterpart of clearLightPresets, called at temperature drag end and by the
     * colour step buttons.
     */
    public final void clearColorPresets() {
        colorPresetSelected = false;
        tvColor2700.setSelected(false);
        tvColor3500.setSelected(false);
        tvColor5500.setSelected(false);
        tvColor6500.setSelected(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
