/*
 * Hosts two color-card sub-screens and a brightness bar for the device chosen in
 * GreatFunctionActivity. init takes the lighting service from the application and the device id
 * from the activity, creates both sub-fragments, and hands this fragment to the mode and
 * brightness listeners. Brightness lives in the activity's brightness field: the plus and minus
 * buttons write it and onResume reads it back, so the value follows the user across the sibling
 * screens that use the same field. switchFragment swaps the visible sub-fragment inside
 * fl_content.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseFragment;
import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;

import listener.ColorCardBrightnessListener;
import listener.ColorCardModeListener;

public class ColorCardFragment extends BaseFragment {
  @BindView(R.id.rg_color_card)
  public RadioGroup mRadioGroup;
  @BindView(R.id.rbtn_type1)
  public RadioButton mRbtnType1;
  @BindView(R.id.rbtn_type2)
  public RadioButton mRbtnType2;
  @BindView(R.id.sb_brightness)
  public ScrollableSeekbar mSbBrightness;
  @BindView(R.id.tv_brightness_value)
  public TextView mTvBrightnessValue;

  public ColorCardType1Fragment type1Fragment;
  public ColorCardType2Fragment type2Fragment;
  public boolean isFirstAttach = true;

  public LightingService lightingService;
  public int lightMode;

  @Override
  public final int getLayoutId() {
    // fragment_color_card holds LifeAssistantFragment's views; this screen binds its own set.
    return R.layout.fragment_color_card_mode;
  }

  @Override
  public void init(View view) {
    lightingService = ((SpotApplication) getActivity().getApplication()).lightingService;
    lightMode = ((GreatFunctionActivity) getActivity()).deviceId;
    type1Fragment = new ColorCardType1Fragment();
    type2Fragment = new ColorCardType2Fragment();
    mRadioGroup.setOnCheckedChangeListener(new ColorCardModeListener(this));
    // Checked after the listener is set, so the group's change callback fires for type 1 during
    // init.
    mRbtnType1.setChecked(true);
    mSbBrightness.setOnSeekBarChangeListener(new ColorCardBrightnessListener(this));
  }

  @OnClick(R.id.iv_add_brightness)
  public void onAddBrightness() {
    int p = mSbBrightness.getProgress();
    // Progress stays within 0 to 100: at 100 a press does nothing, while at 42 the bar moves to 43
    // and 43 is stored in the activity.
    if (p < 100) {
      mSbBrightness.setProgress(++p);
      ((GreatFunctionActivity) getActivity()).brightness = p;
    }
  }

  @OnClick(R.id.iv_less_brightness)
  public void onLessBrightness() {
    int p = mSbBrightness.getProgress();
    if (p > 0) {
      mSbBrightness.setProgress(--p);
      ((GreatFunctionActivity) getActivity()).brightness = p;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    mSbBrightness.setProgress(((GreatFunctionActivity) getActivity()).brightness);
  }

  // Hides "from" and shows "to", adding "to" to the container the first time it is shown.
  public static void switchFragment(ColorCardFragment host, Fragment from, Fragment to) {
    FragmentTransaction ft = host.getFragmentManager().beginTransaction();
    if (!to.isAdded()) {
      // The very first add hides nothing; later adds hide from. Switching to type 1 (new), then
      // type 2 (new), then type 1 again gives add, then hide plus add, then hide plus show.
      if (host.isFirstAttach) {
        host.isFirstAttach = false;
        ft.add(R.id.fl_content,to).commit();
      } else {
        ft.hide(from).add(R.id.fl_content, to).commit();
      }
    } else {
      ft.hide(from).show(to).commit();
    }
  }

}
