/*
 * Connects ColorCardFragment to its layout. The constructor looks up each required view in source,
 * stores it in the fragment's field, and attaches the two brightness button listeners. The
 * clickable views are kept here so unbind can detach their listeners; unbind clears every bound
 * field and may run only once per binding.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class ColorCardFragment_ViewBinding implements Unbinder {
  public ColorCardFragment target;

  public View lessBrightnessView;

  public View addBrightnessView;

  @UiThread
  public ColorCardFragment_ViewBinding(final ColorCardFragment target, View source) {
    this.target = target;

    View view;
    // Utils throws if an id is absent from source or the view has another type, naming the quoted
    // field in the message.
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_color_card, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbtnType1 = Utils.findRequiredViewAsType(source, R.id.rbtn_type1, "field 'mRbtnType1'", RadioButton.class);
    target.mRbtnType2 = Utils.findRequiredViewAsType(source, R.id.rbtn_type2, "field 'mRbtnType2'", RadioButton.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", ScrollableSeekbar.class);
    target.mTvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'mTvBrightnessValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onLessBrightness'");
    lessBrightnessView = view;
    view.setOnClickListener(new ColorCardFragment_ViewBinding$LessBrightnessListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onAddBrightness'");
    addBrightnessView = view;
    view.setOnClickListener(new ColorCardFragment_ViewBinding$AddBrightnessListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorCardFragment target = this.target;
    // target is nulled first, so a second unbind finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mRbtnType1 = null;
    target.mRbtnType2 = null;
    target.mSbBrightness = null;
    target.mTvBrightnessValue = null;

    // Removing the listeners drops the reference each one holds to the fragment.
    lessBrightnessView.setOnClickListener(null);
    lessBrightnessView = null;
    addBrightnessView.setOnClickListener(null);
    addBrightnessView = null;
  }
}
