/*
 * Connects HSIFragment to its inflated layout. The constructor copies eight required views into
 * the fragment's fields, then attaches click listeners to six views that call the matching plus or
 * minus handlers. It keeps its own references to those six views so that unbind can detach their
 * listeners later. unbind clears the fragment fields, removes the click listeners and drops the
 * view references, and it may be called only once.
 */
package com.talrator.greatlight.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.greatlight.R;
import com.talrator.greatlight.view.ColorPickView;

public class HSIFragment_ViewBinding implements Unbinder {
  public HSIFragment target;

  /**
   * Held only so unbind can remove the click listeners, because the fragment has no fields for
   * these views.
   */
  public View lessHueView;
  public View addHueView;
  public View lessSaturationView;
  public View addSaturationView;
  public View lessLightView;
  public View addLightView;

  @UiThread
  public HSIFragment_ViewBinding(final HSIFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type. A layout
    // that lacks any of these views therefore fails at binding time rather than with a null later.
    target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorPickView'", ColorPickView.class);
    target.btnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'btnTest'", Button.class);
    target.sbHue = Utils.findRequiredViewAsType(source, R.id.sb_hue, "field 'sbHue'", ScrollableSeekbar.class);
    target.sbSaturation = Utils.findRequiredViewAsType(source, R.id.sb_saturation, "field 'sbSaturation'", ScrollableSeekbar.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", ScrollableSeekbar.class);
    target.tvSaturationValue = Utils.findRequiredViewAsType(source, R.id.tv_saturation_value, "field 'tvSaturationValue'", TextView.class);
    target.tvHueValue = Utils.findRequiredViewAsType(source, R.id.tv_hue_value, "field 'tvHueValue'", TextView.class);
    target.tvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'tvLightValue'", TextView.class);
    View view;
    // findRequiredView checks only that the view is present; the string names the handler for the
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_less_hue, "method 'OnClickHueLess'");
    lessHueView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled
    // clicking after the previous one, so a fast double tap steps the seek bar only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls back into the target captured as final, so the listener keeps the fragment
        // reachable until unbind removes it.
        target.OnClickHueLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_hue, "method 'OnClickHueAdd'");
    addHueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHueAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_saturation, "method 'OnClickSaturationLess'");
    lessSaturationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaturationLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_saturation, "method 'OnClickSaturationAdd'");
    addSaturationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSaturationAdd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_light, "method 'OnClickLightLess'");
    lessLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLightLess();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_light, "method 'OnClickLightAdd'");
    addLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickLightAdd();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    HSIFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields means a second unbind throws IllegalStateException
    // instead of touching the views again.
    this.target = null;

    target.mColorPickView = null;
    target.btnTest = null;
    target.sbHue = null;
    target.sbSaturation = null;
    target.sbLight = null;
    target.tvSaturationValue = null;
    target.tvHueValue = null;
    target.tvLightValue = null;

    // Listeners are removed because each one holds the fragment; leaving them in place would keep
    // the fragment referenced from the views.
    lessHueView.setOnClickListener(null);
    lessHueView = null;
    addHueView.setOnClickListener(null);
    addHueView = null;
    lessSaturationView.setOnClickListener(null);
    lessSaturationView = null;
    addSaturationView.setOnClickListener(null);
    addSaturationView = null;
    lessLightView.setOnClickListener(null);
    lessLightView = null;
    addLightView.setOnClickListener(null);
    addLightView = null;
  }
}
