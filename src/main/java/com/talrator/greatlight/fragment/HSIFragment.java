/*
 * A screen for choosing a color by hue, saturation and light: a ColorPickView reports changes to
 * an HSIFragmentColorListener, and each of three seek bars mirrors its progress into a TextView.
 * The plus and minus buttons are wired through the companion binding class and only change seek
 * bar progress. The label update then comes from the seek bar listeners set in init, because
 * SeekBar also calls onProgressChanged for a setProgress made in code. The labels follow button
 * presses only after init has registered those listeners.
 */
package com.talrator.greatlight.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;
import com.talrator.greatlight.view.ColorPickView;

public class HSIFragment extends BaseFragment {

    @BindView(R2.id.color_picker_view)
    public ColorPickView mColorPickView;
    @BindView(R2.id.btn_test)
    public Button btnTest;
    @BindView(R2.id.sb_hue)
    public ScrollableSeekbar sbHue;
    @BindView(R2.id.sb_saturation)
    public ScrollableSeekbar sbSaturation;
    @BindView(R2.id.sb_light)
    public ScrollableSeekbar sbLight;
    @BindView(R2.id.tv_saturation_value)
    public TextView tvSaturationValue;
    @BindView(R2.id.tv_hue_value)
    public TextView tvHueValue;
    @BindView(R2.id.tv_light_value)
    public TextView tvLightValue;

    @Override
    public void init(View view) {
        mColorPickView.setOnColorChangedListener(new HSIFragmentColorListener(this));

        sbHue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shown as degrees, so progress 120 reads "120°".
                tvHueValue.setText(progress + "°");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shown as a percentage, so 45 reads "45%".
                tvSaturationValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Appending an empty string turns the int into text; setText given a bare int
                // would treat it as a string resource id.
                tvLightValue.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @OnClick(R2.id.iv_add_hue)
    public void OnClickHueAdd() {
        int hue = sbHue.getProgress();
        // Steps by 10 and only while progress is 350 or less, so the highest value this button
        // reaches is 360: 350 becomes 360, while 355 is left unchanged.
        if (hue <= 350) {
            hue = hue + 10;
            sbHue.setProgress(hue);
        }
    }

    @OnClick(R2.id.iv_less_hue)
    public void OnClickHueLess() {
        int hue = sbHue.getProgress();
        // Stops at the low end: 10 becomes 0, while 5 stays at 5 rather than going negative.
        if (hue >= 10) {
            hue = hue - 10;
            sbHue.setProgress(hue);
        }
    }

    @OnClick(R2.id.iv_add_light)
    public void OnClickLightAdd() {
        int hue = sbLight.getProgress();
        // Light moves in steps of 1 up to 10; at 10 the press does nothing.
        if (hue < 10) {
            hue = hue + 1;
            sbLight.setProgress(hue);
        }
    }

    @OnClick(R2.id.iv_less_light)
    public void OnClickLightLess() {
        int hue = sbLight.getProgress();
        // Never lowers below 0.
        if (hue > 0) {
            hue = hue - 1;
            sbLight.setProgress(hue);
        }
    }

    @OnClick(R2.id.iv_add_saturation)
    public void OnClickSaturationAdd() {
        int hue = sbSaturation.getProgress();
        // Saturation steps by 1 up to 100, matching the percentage label.
        if (hue < 100) {
            hue = hue + 1;
            sbSaturation.setProgress(hue);
        }
    }

    @OnClick(R2.id.iv_less_saturation)
    public void OnClickSaturationLess() {
        int hue = sbSaturation.getProgress();
        // At 0 the press is ignored.
        if (hue > 0) {
            hue = hue - 1;
            sbSaturation.setProgress(hue);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_hsi;
    }
}
