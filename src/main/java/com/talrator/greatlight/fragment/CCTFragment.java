/*
 * Screen for correlated color temperature (CCT) light settings, with brightness, color temperature
 * and hue sliders. Each slider writes its value into a matching text view whenever its progress
 * changes. Four preset labels jump the temperature slider to fixed positions and highlight only
 * the chosen label. The minus and plus icons step brightness by one within 0 to 10. Presets and
 * steppers work only through setProgress, so the text updates come from the same listeners as
 * drags do.
 */
package com.talrator.greatlight.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;

/**
 * CCT 设置界面
 */

public class CCTFragment extends BaseFragment {

    @BindView(R2.id.sb_brightness)
    public ScrollableSeekbar sbBrightness;
    @BindView(R2.id.sb_color_temperature)
    public ScrollableSeekbar sbColorTemperature;
    @BindView(R2.id.sb_hue)
    public ScrollableSeekbar sbHue;
    @BindView(R2.id.tv_color_value)
    public TextView tvColorValue;
    @BindView(R2.id.tv_hue_value)
    public TextView tvHueValue;
    @BindView(R2.id.tv_brightness_value)
    public TextView tvBrightnessValue;
    @BindView(R2.id.tv_color_2700)
    public TextView tvColor2700;
    @BindView(R2.id.tv_color_3500)
    public TextView tvColor3500;
    @BindView(R2.id.tv_color_5500)
    public TextView tvColor5500;
    @BindView(R2.id.tv_color_6500)
    public TextView tvColor6500;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_cct;
    }

    @Override
    public void init(View v) {
        // The brightness label shows the raw progress, so it tracks both drags and the plus/minus
        // clicks.
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvBrightnessValue.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbColorTemperature.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress / 10 is integer division, so Math.ceil gets a whole number and changes
                // nothing: temp = 2700 + (progress / 10) * 100. For example, progress 80 gives
                // 3500, 85 also gives 3500, and 380 gives 6500.
                int temp = 2700 + (int)Math.ceil(progress / 10) * 10 * 10;
                tvColorValue.setText(temp + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sbHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hue is displayed as the raw progress value, with no scaling.
                tvHueValue.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R2.id.tv_color_2700)
    public void onColor2700() {
        // Progress 0 maps to 2700 through the formula above. setProgress fires onProgressChanged
        // only when the value actually changes, and that call updates tvColorValue.
        sbColorTemperature.setProgress(0);
        // The labels are kept mutually exclusive by hand: each preset selects its own label and
        // deselects the other three. Dragging the bar changes no selection.
        tvColor2700.setSelected(true);
        tvColor3500.setSelected(false);
        tvColor5500.setSelected(false);
        tvColor6500.setSelected(false);
    }

    @OnClick(R2.id.tv_color_3500)
    public void onColor3500() {
        // 80 / 10 * 100 + 2700 = 3500, which matches this preset's label.
        sbColorTemperature.setProgress(80);
        tvColor2700.setSelected(false);
        tvColor3500.setSelected(true);
        tvColor5500.setSelected(false);
        tvColor6500.setSelected(false);
    }

    @OnClick(R2.id.tv_color_5500)
    public void onColor5500() {
        // 280 / 10 * 100 + 2700 = 5500.
        sbColorTemperature.setProgress(280);
        tvColor2700.setSelected(false);
        tvColor3500.setSelected(false);
        tvColor5500.setSelected(true);
        tvColor6500.setSelected(false);
    }

    @OnClick(R2.id.tv_color_6500)
    public void onColor6500() {
        // 380 / 10 * 100 + 2700 = 6500.
        sbColorTemperature.setProgress(380);
        tvColor2700.setSelected(false);
        tvColor3500.setSelected(false);
        tvColor5500.setSelected(false);
        tvColor6500.setSelected(true);
    }

    @OnClick(R2.id.iv_less_brightness)
    public void onLightLess(){
        int curBrightness = sbBrightness.getProgress();
        // The guard stops at 0, so repeated taps never push brightness negative.
        if (curBrightness > 0) {
            curBrightness--;
            sbBrightness.setProgress(curBrightness);
        }
    }

    @OnClick(R2.id.iv_add_brightness)
    public void onLightAdd(){
        int curBrightness = sbBrightness.getProgress();
        // The ceiling of 10 is fixed here, independent of the seekbar's own maximum; taps stop
        // raising brightness once progress reaches 10.
        if (curBrightness < 10) {
            curBrightness++;
            sbBrightness.setProgress(curBrightness);
        }
    }
}
