/*
 * Binds the effect fragment's views and click handlers. The constructor finds each required view
 * by id and stores it in the fragment's field. It hooks the four plus and minus images to onLess,
 * onAdd, onLessSpeed and onAddSpeed. unbind reverses all of this, and it may run only once.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class GreatFXFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  public GreatFXFragment target;

  /**
   * The clicked views are kept here so unbind can remove their listeners.
   */
  public View lessBrightnessView;

  public View addBrightnessView;

  public View lessSpeedView;

  public View addSpeedView;

  @UiThread
  public GreatFXFragment_ViewBinding(final GreatFXFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout lacks the id; the quoted text names the field in that
    // error.
    target.rvLightEffect = Utils.findRequiredViewAsType(source, R.id.rv_light_effect, "field 'rvLightEffect'", RecyclerView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", ScrollableSeekbar.class);
    target.tvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'tvBrightnessValue'", TextView.class);
    target.sbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'sbSpeed'", ScrollableSeekbar.class);
    target.tvSpeedValue = Utils.findRequiredViewAsType(source, R.id.tv_speed_value, "field 'tvSpeedValue'", TextView.class);
    // The same local view is reused for each of the four buttons, and each is stored in its own
    // field right after the lookup.
    view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onLess'");
    lessBrightnessView = view;
    // A debouncing listener drops a click that comes in while an earlier one is still being
    // handled, so one fast double tap steps the value only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onAdd'");
    addBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_speed, "method 'onLessSpeed'");
    lessSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLessSpeed();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_speed, "method 'onAddSpeed'");
    addSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddSpeed();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatFXFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLightEffect = null;
    target.sbBrightness = null;
    target.tvBrightnessValue = null;
    target.sbSpeed = null;
    target.tvSpeedValue = null;

    // Removing the listeners frees their hold on the fragment through the captured target.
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
