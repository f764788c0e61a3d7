/*
 * Drives a light over BLE from two groups of buttons and a brightness slider. The eye buttons set
 * light mode 1 with an eye mode, and the sleep colour buttons set mode 2 with a colour index. Each
 * change sends a buildPacket5 packet to the hosting GreatFunctionActivity's bleDevice, built from
 * the fields lightMode, eyeMode, sleepColorIndex and brightness. onPause copies those fields into
 * the activity's shared BgmState, and onResume reads them back, restores the button highlight and
 * slider, and resends the restored state.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;

import entity.BgmState;

import ble.BleCommandSender;

import static device.ota.HexUtils.buildPacket5;

public class LifeAssistantFragment extends BaseFragment {
    @BindView(R.id.sb_brightness)
    public ScrollableSeekbar mSbBrightness;
    @BindView(R.id.tv_brightness_value)
    public TextView mTvBrightnessValue;
    @BindView(R.id.tv_game)
    public TextView mTvGame;
    @BindView(R.id.tv_read)
    public TextView mTvRead;
    @BindView(R.id.tv_work)
    public TextView mTvWork;
    @BindView(R.id.tv_red)
    public TextView mTvRed;
    @BindView(R.id.tv_green)
    public TextView mTvGreen;
    @BindView(R.id.tv_color)
    public TextView mTvColor;
    @BindView(R.id.tv_blue)
    public TextView mTvBlue;
    @BindView(R.id.tv_orange)
    public TextView mTvOrange;
    /**
     * The button currently highlighted in the eye group; together with selectedSleepView it lets
     * any click clear the previous highlight in either group.
     */
    public View selectedEyeView;
    public View selectedSleepView;
    /**
     * 1 selects eye mode and 2 selects sleep colour; it decides whether eyeMode or sleepColorIndex
     * becomes the third packet argument.
     */
    public int lightMode;
    /**
     * 1 game, 2 read, 3 work, as assigned in onEye.
     */
    public int eyeMode;
    /**
     * Last level sent; the step buttons keep it between 1 and 99, while a drag takes whatever the
     * seek bar reports.
     */
    public int brightness;
    public int sleepColorIndex;//1红 2绿 3彩 4蓝 5橙

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_color_card;
    }

    @Override
    public void init(View view) {
        // Only the release of a drag sends a packet, and progress changes during the drag send
        // nothing, so one drag produces one BLE write.
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                brightness = seekBar.getProgress();
                mTvBrightnessValue.setText("" + brightness);
                // The third argument follows the active mode: eyeMode when lightMode is 1,
                // otherwise sleepColorIndex; the step buttons use the same rule.
                BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, lightMode == 1 ? eyeMode : sleepColorIndex, 0xff));
            }
        });
    }

    @OnClick(R.id.iv_less_brightness)
    public void onLess() {
        int value = mSbBrightness.getProgress();
        // Stops at 1, so a progress of 1 or less leaves everything unchanged and sends nothing;
        // e.g. progress 40 becomes 39, which is shown, moved onto the slider and sent.
        if (value > 1) {
            value = value - 1;
            brightness = value;
            mTvBrightnessValue.setText(value + "");
            mSbBrightness.setProgress(value);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, lightMode == 1 ? eyeMode : sleepColorIndex, 0xff));
        }
    }

    @OnClick(R.id.iv_add_brightness)
    public void onAdd() {
        int value = mSbBrightness.getProgress();
        // Stops at 99: progress 98 becomes 99 and is sent, while 99 or more is ignored.
        if (value < 99) {
            value = value + 1;
            brightness = value;
            mTvBrightnessValue.setText(value + "");
            mSbBrightness.setProgress(value);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, lightMode == 1 ? eyeMode : sleepColorIndex, 0xff));
        }
    }

    @OnClick({R.id.tv_work, R.id.tv_game, R.id.tv_read})
    public void onEye(View view) {

        // Both groups are cleared so that only one button across the eye and sleep groups appears
        // selected at a time.
        if (selectedEyeView != null) selectedEyeView.setSelected(false);
        if (selectedSleepView != null) selectedSleepView.setSelected(false);
        selectedEyeView = view;
        selectedEyeView.setSelected(true);
        lightMode = 1;
        // Any id other than work or game is taken as read, so of the three bound ids read gets 2.
        if (view.getId() == R.id.tv_work) eyeMode = 3;
        else if (view.getId() == R.id.tv_game) eyeMode = 1;
        else eyeMode = 2;
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, eyeMode, 0xff));
    }

    @OnClick({R.id.tv_red, R.id.tv_green, R.id.tv_color, R.id.tv_blue, R.id.tv_orange})
    public void onHelpSleep(View view) {
        // Mirrors onEye: clearing both groups keeps a single highlighted button, and lightMode 2
        // makes sleepColorIndex the packet's third argument.
        if (selectedSleepView != null) selectedSleepView.setSelected(false);
        if (selectedEyeView != null) selectedEyeView.setSelected(false);
        selectedSleepView = view;
        selectedSleepView.setSelected(true);
        lightMode = 2;
        // Indices follow the colour list on sleepColorIndex; anything not matched earlier, which
        // among the bound ids is orange, gets 5.
        if (view.getId() == R.id.tv_red) sleepColorIndex = 1;
        else if (view.getId() == R.id.tv_green) sleepColorIndex = 2;
        else if (view.getId() == R.id.tv_color) sleepColorIndex = 3;
        else if (view.getId() == R.id.tv_blue) sleepColorIndex = 4;
        else sleepColorIndex = 5;
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, sleepColorIndex, 0xff));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stores the current choice in the activity's BgmState so it outlives this page; onResume
        // reads the same four fields back.
        BgmState lightSetting = ((GreatFunctionActivity) getActivity()).lightSetting;
        lightSetting.assiLight = brightness;
        lightSetting.assiMode = lightMode;
        lightSetting.assiEye = eyeMode;
        lightSetting.assiSleep = sleepColorIndex;
    }

    @Override
    public final void onResume() {
        super.onResume();
        BgmState lightSetting = ((GreatFunctionActivity) getActivity()).lightSetting;
        brightness = lightSetting.assiLight;
        // The slider and label are updated from the stored value before any packet is sent.
        mSbBrightness.setProgress(brightness);
        mTvBrightnessValue.setText("" + brightness);
        lightMode = lightSetting.assiMode;
        // Mode 1 restores the eye group; any other stored mode, not only 2, takes the sleep
        // branch.
        if (lightMode == 1) {
            eyeMode = lightSetting.assiEye;
            // An eyeMode outside 1 to 3 highlights no button but is still sent below.
            switch (eyeMode) {
                case 1:
                    mTvGame.setSelected(true);
                    selectedEyeView = mTvGame;
                    break;
                case 2:
                    mTvRead.setSelected(true);
                    selectedEyeView = mTvRead;
                    break;
                case 3:
                    mTvWork.setSelected(true);
                    selectedEyeView = mTvWork;
                    break;
            }
            // Resends the restored state so the light matches the screen; e.g. stored mode 1, eye
            // 2 and level 50 send buildPacket5(1, 50, 2, 0xff).
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, eyeMode, 0xff));
        } else {
            sleepColorIndex = lightSetting.assiSleep;
            // An index outside 1 to 5 highlights nothing but is still sent.
            switch (sleepColorIndex) {
                case 1:
                    mTvRed.setSelected(true);
                    selectedSleepView = mTvRed;
                    break;
                case 2:
                    mTvGreen.setSelected(true);
                    selectedSleepView = mTvGreen;
                    break;
                case 3:
                    mTvColor.setSelected(true);
                    selectedSleepView = mTvColor;
                    break;
                case 4:
                    mTvBlue.setSelected(true);
                    selectedSleepView = mTvBlue;
                    break;
                case 5:
                    mTvOrange.setSelected(true);
                    selectedSleepView = mTvOrange;
                    break;
            }
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildPacket5(lightMode, brightness, sleepColorIndex, 0xff));
        }
    }
}
