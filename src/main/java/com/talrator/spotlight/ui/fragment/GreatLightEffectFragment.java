/*
 * Screen for picking a light effect from a three-column grid and setting its brightness and speed
 * for the device chosen in GreatFunctionActivity. init wires the grid adapter to the lighting
 * service and device id, and hands this fragment to the brightness and speed bar listeners.
 * Brightness is shared through the activity's brightness field: the plus and minus buttons write
 * it and each resume reads it. Effect and speed are pushed from lightEffect into the adapter and
 * the speed bar on resume.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.adapter.GreatLightEffectAdapter;

import entity.ColorState;

import listener.GreatLightBrightnessListener;
import listener.GreatLightSpeedListener;

public class GreatLightEffectFragment extends BaseFragment {
  @BindView(R.id.rv_light_effect)
  public RecyclerView rvLightEffect;
  @BindView(R.id.sb_brightness)
  public ScrollableSeekbar sbBrightness;
  @BindView(R.id.tv_brightness_value)
  public TextView tvBrightnessValue;
  @BindView(R.id.tv_speed_value)
  public TextView tvSpeedValue;
  @BindView(R.id.sb_speed)
  public ScrollableSeekbar sbSpeed;

  public LightingService lightingService;
  public ColorState lightEffect = new ColorState();
  public int lightMode;
  public GreatLightEffectAdapter effectAdapter;
  public boolean isEffectsLoaded = false;

  @Override
  public final int getLayoutId() {
    return R.layout.fragment_great_light_effect;
  }

  @Override
  public void init(View view) {
    lightingService = ((SpotApplication) getActivity().getApplication()).lightingService;
    lightMode = ((GreatFunctionActivity) getActivity()).deviceId;
    GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
    rvLightEffect.setLayoutManager(lm);
    effectAdapter = new GreatLightEffectAdapter(getContext(), lightingService, lightMode);
    rvLightEffect.setAdapter(effectAdapter);
    sbBrightness.setOnSeekBarChangeListener(new GreatLightBrightnessListener(this));
    sbSpeed.setOnSeekBarChangeListener(new GreatLightSpeedListener(this));
  }

  @OnClick(R.id.iv_less_brightness)
  public void onLess() {
    int p = sbBrightness.getProgress();
    if (p > 0) {
      // Brightness stays within 0 to 100, and each step is mirrored into the activity.
      sbBrightness.setProgress(--p);
      ((GreatFunctionActivity) getActivity()).brightness = p;
    }
  }


  @OnClick(R.id.iv_add_brightness)
  public void onAdd() {
    int p = sbBrightness.getProgress();
    if (p < 100) {
      sbBrightness.setProgress(++p);
      ((GreatFunctionActivity) getActivity()).brightness = p;
    }
  }

  @OnClick(R.id.iv_less_speed)
  public void onLessSpeed() {
    int p = sbSpeed.getProgress();
    if (p > 0) {
      sbSpeed.setProgress(--p);
    }
  }

  @OnClick(R.id.iv_add_speed)
  public void onAddSpeed() {
    int p = sbSpeed.getProgress();
    // Speed progress spans 0 to 2. onResume maps it from lightEffect.speed minus one, so speed 3
    // shows as progress 2 and speed 1 as 0.
    if (p < 2) {
      sbSpeed.setProgress(++p);
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    if (isEffectsLoaded) {
      sbBrightness.setProgress(((GreatFunctionActivity) getActivity()).brightness);
      // notifyDataSetChanged redraws the grid so the new selectedEffect shows.
      effectAdapter.selectedEffect = lightEffect.effect;
      effectAdapter.notifyDataSetChanged();
      sbSpeed.setProgress(lightEffect.speed - 1);
    } else {
      // Only the first resume makes the adapter share this lightEffect object; later resumes just
      // refresh the selection from it.
      effectAdapter.colorState = lightEffect;
      effectAdapter.selectedEffect = lightEffect.effect;
      effectAdapter.notifyDataSetChanged();
      sbSpeed.setProgress(lightEffect.speed - 1);
      sbBrightness.setProgress(((GreatFunctionActivity) getActivity()).brightness);
    }
    // Set after either branch, so every resume after the first takes the branch above.
    isEffectsLoaded = true;
  }
}
