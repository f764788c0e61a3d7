/*
 * Controls a light's mode (1 to 4) and brightness over BLE. Every mode tap, brightness step and
 * resume builds a packet with HexUtils.buildPacket4(bgmMode, brightness) and sends it to the host
 * GreatFunctionActivity's bleDevice. Mode and brightness live in fields here; they are copied to
 * the activity's shared lightSetting in onPause and restored from it in onResume, so they survive
 * switching away. The host must be a GreatFunctionActivity, because every send and every state
 * exchange casts getActivity() to that type.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;

import ble.BleCommandSender;
import app.controls.BgmBrightnessListener;
import entity.BgmState;
import device.ota.HexUtils;

/**
 * 彩灯模式
 */

public class BGMFragment extends BaseFragment {


    @BindView(R.id.sb_brightness)
    public ScrollableSeekbar mSbBrightness;

    @BindView(R.id.iv_less_brightness)
    public ImageView mIvLess;
    @BindView(R.id.iv_add_brightness)
    public ImageView mIvAdd;

    @BindView(R.id.tv_brightness_value)
    public TextView mTvBrightnessValue;

    @OnClick({R.id.tv_bgm_1, R.id.tv_bgm_2, R.id.tv_bgm_3, R.id.tv_bgm_4})
    public void onClick(View view) {
        if (selectedBgmView != null) selectedBgmView.setSelected(false);
        selectedBgmView = view;
        selectedBgmView.setSelected(true);
        int id = view.getId();
        if (id == R.id.tv_bgm_1) {
            bgmMode = 1;
        } else if (id == R.id.tv_bgm_2) {
            bgmMode = 2;
        } else if (id == R.id.tv_bgm_3) {
            bgmMode = 3;
        } else {
            bgmMode = 4;
        }
        int[] packet = HexUtils.buildPacket4(bgmMode, brightness);
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, packet);

    }

    @BindView(R.id.tv_bgm_1)
    public TextView mTvBgm1;
    @BindView(R.id.tv_bgm_2)
    public TextView mTvBgm2;
    @BindView(R.id.tv_bgm_3)
    public TextView mTvBgm3;
    @BindView(R.id.tv_bgm_4)
    public TextView mTvBgm4;
    /**
     * Kept in step with the seekbar and the value text by the step buttons and onResume; onResume
     * replaces both defaults with the activity's stored values.
     */
    public int brightness = 50;
    public int bgmMode = 1;
    public View selectedBgmView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rgb;
    }


    @Override
    public void init(View view) {
        // Seekbar drags are handled by BgmBrightnessListener, which receives this fragment.
        mSbBrightness.setOnSeekBarChangeListener(new BgmBrightnessListener(this));
    }

    @OnClick(R.id.iv_add_brightness)
    public void onAddBrightness(View view) {
        // Steps from the seekbar's current progress, not from brightness, and applies the step
        // only while the result stays below 100. From 98 one tap gives 99, and a further tap at 99
        // does nothing.
        int progress = mSbBrightness.getProgress();
        ++progress;
        if (progress < 100) {
            brightness = progress;
            mTvBrightnessValue.setText(progress + "");
            mSbBrightness.setProgress(progress);
            int[] packet = HexUtils.buildPacket4(bgmMode, brightness);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, packet);
        }
    }

    @OnClick(R.id.iv_less_brightness)
    public void onLessBrightness(View view) {
        // Mirror of the increase step: applied only while the result stays above 0, so the buttons
        // alone never go below 1.
        int progress = mSbBrightness.getProgress();
        --progress;
        if (progress > 0) {
            mTvBrightnessValue.setText(progress + "");
            brightness = progress;
            mSbBrightness.setProgress(progress);
            int[] packet = HexUtils.buildPacket4(bgmMode, brightness);
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, packet);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BgmState bgmChc = ((GreatFunctionActivity) getActivity()).lightSetting;
        bgmChc.bgmLight = brightness;
        bgmChc.bgmMode = bgmMode;
    }

    @Override
    public void onResume() {
        super.onResume();
        BgmState bgmChc = ((GreatFunctionActivity) getActivity()).lightSetting;
        // A stored mode outside 1 to 4 selects no tab and leaves bgmMode and selectedBgmView as
        // they were.
        switch (bgmChc.bgmMode) {
            case 1:
                mTvBgm1.setSelected(true);
                bgmMode = 1;
                selectedBgmView = mTvBgm1;
                break;
            case 2:
                mTvBgm2.setSelected(true);
                bgmMode = 2;
                selectedBgmView = mTvBgm2;
                break;
            case 3:
                mTvBgm3.setSelected(true);
                bgmMode = 3;
                selectedBgmView = mTvBgm3;
                break;
            case 4:
                mTvBgm4.setSelected(true);
                bgmMode = 4;
                selectedBgmView = mTvBgm4;
                break;
        }
        brightness = bgmChc.bgmLight;
        mTvBrightnessValue.setText(brightness + "");
        mSbBrightness.setProgress(brightness);
        int[] packet = HexUtils.buildPacket4(bgmMode, brightness);
        BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, packet);
    }
}
