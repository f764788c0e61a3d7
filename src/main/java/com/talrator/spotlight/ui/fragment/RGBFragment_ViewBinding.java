/*
 * Wires an RGBFragment to its inflated layout. The constructor finds the color picker, four seek
 * bars and four value labels by id and writes them into the fragment's fields. It also gives eight
 * minus/plus buttons click listeners that all forward to the fragment's single onClick, which must
 * tell the buttons apart by the view passed in. The buttons are kept in this object's fields so
 * that unbind can detach their listeners later. Call order is one constructor, then exactly one
 * unbind; a second unbind throws.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.RGBPickView;

public class RGBFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind, and unbind uses null to
   * mean the bindings are already cleared.
   */
  public RGBFragment target;

  /**
   * This and the next seven fields hold the minus/plus buttons. They are kept only so unbind can
   * remove their listeners.
   */
  public View lessRView;

  public View addRView;

  public View lessGView;

  public View addGView;

  public View lessBView;

  public View addBView;

  public View lessBrightnessView;

  public View addBrightnessView;

  @UiThread
  public RGBFragment_ViewBinding(final RGBFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
    // type. The quoted text names the field in that error message.
    target.mRGBPickView = Utils.findRequiredViewAsType(source, R.id.rgbPickView, "field 'mRGBPickView'", RGBPickView.class);
    target.mSbR = Utils.findRequiredViewAsType(source, R.id.sb_r, "field 'mSbR'", ScrollableSeekbar.class);
    target.mSbG = Utils.findRequiredViewAsType(source, R.id.sb_g, "field 'mSbG'", ScrollableSeekbar.class);
    target.mSbB = Utils.findRequiredViewAsType(source, R.id.sb_b, "field 'mSbB'", ScrollableSeekbar.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", ScrollableSeekbar.class);
    target.mTvRValue = Utils.findRequiredViewAsType(source, R.id.tv_r_value, "field 'mTvRValue'", TextView.class);
    target.mTvGValue = Utils.findRequiredViewAsType(source, R.id.tv_g_value, "field 'mTvGValue'", TextView.class);
    target.mTvBValue = Utils.findRequiredViewAsType(source, R.id.tv_b_value, "field 'mTvBValue'", TextView.class);
    target.mTvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'mTvBrightnessValue'", TextView.class);
    // The single local view is reused for all eight buttons. Each one is copied into its own field
    // before the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.iv_less_r, "method 'onClick'");
    lessRView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick. Every
    // button routes to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_r, "method 'onClick'");
    addRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_g, "method 'onClick'");
    lessGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_g, "method 'onClick'");
    addGView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_b, "method 'onClick'");
    lessBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_b, "method 'onClick'");
    addBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onClick'");
    lessBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onClick'");
    addBrightnessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    RGBFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields are nulled. Any later unbind therefore stops at
    // the check above instead of acting on a half-cleared state.
    this.target = null;

    target.mRGBPickView = null;
    target.mSbR = null;
    target.mSbG = null;
    target.mSbB = null;
    target.mSbBrightness = null;
    target.mTvRValue = null;
    target.mTvGValue = null;
    target.mTvBValue = null;
    target.mTvBrightnessValue = null;

    // The anonymous listeners capture the final target parameter. If they stayed attached, a click
    // after unbind would still reach onClick while the fragment's view fields are null.
    lessRView.setOnClickListener(null);
    lessRView = null;
    addRView.setOnClickListener(null);
    addRView = null;
    lessGView.setOnClickListener(null);
    lessGView = null;
    addGView.setOnClickListener(null);
    addGView = null;
    lessBView.setOnClickListener(null);
    lessBView = null;
    addBView.setOnClickListener(null);
    addBView = null;
    lessBrightnessView.setOnClickListener(null);
    lessBrightnessView = null;
    addBrightnessView.setOnClickListener(null);
    addBrightnessView = null;
  }
}
