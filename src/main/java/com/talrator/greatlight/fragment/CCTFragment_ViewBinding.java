/*
 * Connects CCTFragment to its layout. The constructor fills the three seekbar fields and seven
 * text-view fields, and attaches a debounced click listener to each of the six clickable views.
 * Each listener calls the matching fragment method. unbind reverses both steps: it nulls the
 * fragment's fields, then detaches every listener so the views no longer hold the fragment. The
 * binding can be unbound only once.
 */
package com.talrator.greatlight.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.greatlight.R;

public class CCTFragment_ViewBinding implements Unbinder {
  public CCTFragment target;

  /**
   * These view references exist only so unbind can remove the click listeners later. The two
   * brightness icons have no field on the fragment, so this is the only place they are held.
   */
  public View tvColor2700View;
  public View tvColor3500View;
  public View tvColor5500View;
  public View tvColor6500View;
  public View lessBrightnessView;
  public View addBrightnessView;

  @UiThread
  public CCTFragment_ViewBinding(final CCTFragment target, View source) {
    this.target = target;

    View view;
    // These six views are fields only, with no click handler, so a type-checked lookup is all they
    // need.
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", ScrollableSeekbar.class);
    target.sbColorTemperature = Utils.findRequiredViewAsType(source, R.id.sb_color_temperature, "field 'sbColorTemperature'", ScrollableSeekbar.class);
    target.sbHue = Utils.findRequiredViewAsType(source, R.id.sb_hue, "field 'sbHue'", ScrollableSeekbar.class);
    target.tvColorValue = Utils.findRequiredViewAsType(source, R.id.tv_color_value, "field 'tvColorValue'", TextView.class);
    target.tvHueValue = Utils.findRequiredViewAsType(source, R.id.tv_hue_value, "field 'tvHueValue'", TextView.class);
    target.tvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'tvBrightnessValue'", TextView.class);
    // A view that is both a field and a click target is fetched once, cast for the field, then
    // kept untyped for the listener. The description string names both uses so a missing id
    // reports them together.
    view = Utils.findRequiredView(source, R.id.tv_color_2700, "field 'tvColor2700' and method 'onColor2700'");
    target.tvColor2700 = Utils.castView(view, R.id.tv_color_2700, "field 'tvColor2700'", TextView.class);
    tvColor2700View = view;
    // Each listener holds the fragment itself, so the fragment stays reachable from the view until
    // unbind removes the listener.
    view.setOnClickListener(new CCTFragment_ViewBinding$Color2700ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_3500, "field 'tvColor3500' and method 'onColor3500'");
    target.tvColor3500 = Utils.castView(view, R.id.tv_color_3500, "field 'tvColor3500'", TextView.class);
    tvColor3500View = view;
    view.setOnClickListener(new CCTFragment_ViewBinding$Color3500ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_5500, "field 'tvColor5500' and method 'onColor5500'");
    target.tvColor5500 = Utils.castView(view, R.id.tv_color_5500, "field 'tvColor5500'", TextView.class);
    tvColor5500View = view;
    view.setOnClickListener(new CCTFragment_ViewBinding$Color5500ClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_color_6500, "field 'tvColor6500' and method 'onColor6500'");
    target.tvColor6500 = Utils.castView(view, R.id.tv_color_6500, "field 'tvColor6500'", TextView.class);
    tvColor6500View = view;
    view.setOnClickListener(new CCTFragment_ViewBinding$Color6500ClickListener(target));
    // The minus and plus icons have click methods but no field, so there is no cast and nothing is
    // assigned on target.
    view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onLightLess'");
    lessBrightnessView = view;
    view.setOnClickListener(new CCTFragment_ViewBinding$LightLessClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onLightAdd'");
    addBrightnessView = view;
    view.setOnClickListener(new CCTFragment_ViewBinding$LightAddClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    CCTFragment target = this.target;
    // A repeated unbind throws here, before any of the listener fields below are touched while
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbBrightness = null;
    target.sbColorTemperature = null;
    target.sbHue = null;
    target.tvColorValue = null;
    target.tvHueValue = null;
    target.tvBrightnessValue = null;
    target.tvColor2700 = null;
    target.tvColor3500 = null;
    target.tvColor5500 = null;
    target.tvColor6500 = null;

    // The listeners are detached before the view references are dropped; otherwise the views would
    // keep the listeners, and through them the fragment.
    tvColor2700View.setOnClickListener(null);
    tvColor2700View = null;
    tvColor3500View.setOnClickListener(null);
    tvColor3500View = null;
    tvColor5500View.setOnClickListener(null);
    tvColor5500View = null;
    tvColor6500View.setOnClickListener(null);
    tvColor6500View = null;
    lessBrightnessView.setOnClickListener(null);
    lessBrightnessView = null;
    addBrightnessView.setOnClickListener(null);
    addBrightnessView = null;
  }
}
