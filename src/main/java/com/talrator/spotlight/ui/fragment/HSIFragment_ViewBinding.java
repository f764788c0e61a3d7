/*
 * Binds the HSI fragment's color picker and three value labels. The constructor assigns each
 * required view by id, and unbind clears them. unbind may run only once, because it nulls target
 * and throws on a second call.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.ColorPickView;

public class HSIFragment_ViewBinding implements Unbinder {
  public HSIFragment target;

  @UiThread
  public HSIFragment_ViewBinding(HSIFragment target, View source) {
    this.target = target;

    // Throws if the id is missing; the quoted text names the field in that error.
    target.mColorPickView = Utils.findRequiredViewAsType(source, R.id.color_picker_view, "field 'mColorPickView'", ColorPickView.class);
    target.mTvHValue = Utils.findRequiredViewAsType(source, R.id.tv_h_value, "field 'mTvHValue'", TextView.class);
    target.mTvSValue = Utils.findRequiredViewAsType(source, R.id.tv_s_value, "field 'mTvSValue'", TextView.class);
    target.mTvIValue = Utils.findRequiredViewAsType(source, R.id.tv_i_value, "field 'mTvIValue'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    HSIFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorPickView = null;
    target.mTvHValue = null;
    target.mTvSValue = null;
    target.mTvIValue = null;
  }
}
