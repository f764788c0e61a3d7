/*
 * Binds the CCT screen's five views into the fragment's fields by resource id, and clears those
 * fields again on unbind.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.CCTVerticalSeekBar;
import com.talrator.spotlight.ui.widget.LightTextView;

public class CCTFragment_ViewBinding implements Unbinder {
  public CCTFragment target;

  @UiThread
  public CCTFragment_ViewBinding(CCTFragment target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the view is missing or has another
    // type, so layout ids and field types must match.
    target.mCCTVerticalSeekBar = Utils.findRequiredViewAsType(source, R.id.cct_seekbar, "field 'mCCTVerticalSeekBar'", CCTVerticalSeekBar.class);
    target.mTvColorView = Utils.findRequiredViewAsType(source, R.id.tv_color_value, "field 'mTvColorView'", TextView.class);
    target.mTvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'mTvLightValue'", TextView.class);
    target.mTvReduce = Utils.findRequiredViewAsType(source, R.id.tv_reduce, "field 'mTvReduce'", LightTextView.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", LightTextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    CCTFragment target = this.target;
    // The target is nulled before the fields are cleared, so any later unbind trips this guard and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCCTVerticalSeekBar = null;
    target.mTvColorView = null;
    target.mTvLightValue = null;
    target.mTvReduce = null;
    target.mTvAdd = null;
  }
}
