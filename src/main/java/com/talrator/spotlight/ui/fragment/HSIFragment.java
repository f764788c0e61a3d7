/*
 * Holds hue, saturation and intensity for the HSI color mode, changed by the color picker's
 * listener, and sends them to the activity's bleDevice as a seven-value command. sendHsi splits
 * hue into a high and low byte before building the command. onPause stores the three values in the
 * activity's lightSetting. onResume reads them back, shows them with degree and percent labels and
 * sends them at once.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.widget.ColorPickView;

import ble.BleCommandSender;
import app.controls.HsiColorListener;

/**
 * HSI
  */
public class HSIFragment extends BaseFragment {
    @BindView(R.id.color_picker_view)
    public ColorPickView mColorPickView;
    @BindView(R.id.tv_h_value)
    public TextView mTvHValue;
    @BindView(R.id.tv_s_value)
    public TextView mTvSValue;
    @BindView(R.id.tv_i_value)
    public TextView mTvIValue;

    //HSI 参数
    public int intensity = 10;
    public int saturation = 50;
    /**
     * Hue may go above 255, so sendHsi sends it as two bytes.
     */
    public int hue = 0x0000;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_hsi;
    }

    @Override
    public void init(View view) {
        SpotApplication app = (SpotApplication) getActivity().getApplication();
        int deviceId = ((GreatFunctionActivity) getActivity()).getDeviceId();
        mColorPickView.setOnColorChangedListener(new HsiColorListener(this));
    }

    public final void sendHsi() {
        // For hue 300 (0x12C) the bytes are 0x01 and 0x2C. For hue 200 the branch below sends 0x00
        // and 200.
        if (hue > 255) {
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildCommand(intensity, (hue >> 8) & 0xFF, hue & 0xFF, saturation));
        } else {
            BleCommandSender.send(((GreatFunctionActivity) getActivity()).bleDevice, buildCommand(intensity, 0x00, hue , saturation));
        }
    }

    public final int[] buildCommand(int intensity, int hue_hsb, int hue_HSW, int saturation) {
        // Layout: a leading 0x02, intensity, hue high byte, hue low byte, saturation, then the
        // fixed 0xFF and 0x00.
        return new int[]{0x02, intensity, hue_hsb, hue_HSW, saturation, 0xFF, 0x00};
    }

    @Override
    public final void onPause() {
        super.onPause();
        ((GreatFunctionActivity) getActivity()).lightSetting.hsiH = hue;
        ((GreatFunctionActivity) getActivity()).lightSetting.hsiS = saturation;
        ((GreatFunctionActivity) getActivity()).lightSetting.hsiLight = intensity;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restoring replaces the field defaults with the saved values before the labels are set.
        hue = ((GreatFunctionActivity) getActivity()).lightSetting.hsiH;
        mTvHValue.setText(hue + "°");
        saturation = ((GreatFunctionActivity) getActivity()).lightSetting.hsiS;
        mTvSValue.setText(saturation + "%");
        intensity = ((GreatFunctionActivity) getActivity()).lightSetting.hsiLight;
        mTvIValue.setText(intensity + "%");
        // Sends the restored color right away, so the light matches the screen without further
        // input.
        sendHsi();
    }


}
