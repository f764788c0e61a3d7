/*
 * Connects GreatLightEffectFragment to its layout. The constructor fetches each required view from
 * source into the fragment's fields and attaches a listener to each of the four plus and minus
 * buttons, keeping those buttons here. unbind reverses this by clearing the fragment's view fields
 * and by detaching and dropping each button listener. It may run only once per binding.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class GreatLightEffectFragment_ViewBinding implements Unbinder {
  public GreatLightEffectFragment target;

  public View lessBrightnessView;

  public View addBrightnessView;

  public View lessSpeedView;

  public View addSpeedView;

  @UiThread
  public GreatLightEffectFragment_ViewBinding(final GreatLightEffectFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes Utils throw, with the quoted field or method
    // text in the message.
    target.rvLightEffect = Utils.findRequiredViewAsType(source, R.id.rv_light_effect, "field 'rvLightEffect'", RecyclerView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", ScrollableSeekbar.class);
    target.tvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'tvBrightnessValue'", TextView.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sbSpeed'", ScrollableSeekbar.class);
    target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvSpeedValue'", TextView.class);
    // The single local view is reused for each button, so each one is copied to its own field
    // before the next lookup.
    view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onLess'");
    lessBrightnessView = view;
    view.setOnClickListener(new GreatLightEffectFragment_ViewBinding$LessBrightnessListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onAdd'");
    addBrightnessView = view;
    view.setOnClickListener(new GreatLightEffectFragment_ViewBinding$AddBrightnessListener(target));
    view = Utils.findRequiredView(source, R.id.iv_less_speed, "method 'onLessSpeed'");
    lessSpeedView = view;
    view.setOnClickListener(new GreatLightEffectFragment_ViewBinding$LessSpeedListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_speed, "method 'onAddSpeed'");
    addSpeedView = view;
    view.setOnClickListener(new GreatLightEffectFragment_ViewBinding$AddSpeedListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatLightEffectFragment target = this.target;
    // this.target is cleared before the fields, so a repeated unbind throws rather than touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLightEffect = null;
    target.sbBrightness = null;
    target.tvBrightnessValue = null;
    target.sbSpeed = null;
    target.tvSpeedValue = null;

    // Detaching removes the reference each listener holds to the fragment.
    lessBrightnessView.setOnClickListener(null);
    lessBrightnessView = null;
    addBrightnessView.setOnClickListener(null);
    addBrightnessView = null;
    lessSpeedView.setOnClickListener(null);
    lessSpeedView = null;
    addSpeedView.setOnClickListener(null);
    addSpeedView = null;
  }
}
