/*
 * Binds GreatFunctionActivity's back icon, title, tab layout and pager fields to views found in
 * the given root. unbind clears those fields again. unbind may run only once per binding, because
 * it nulls target and then uses that null as its guard.
 */
package com.talrator.greatlight.acivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.greatlight.R;

/**
 * Great 主控制界面的视图绑定
 */
public class GreatFunctionActivity_ViewBinding implements Unbinder {
  public GreatFunctionActivity target;

  @UiThread
  public GreatFunctionActivity_ViewBinding(GreatFunctionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vpLight = Utils.findRequiredViewAsType(source, R.id.vp_light, "field 'vpLight'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatFunctionActivity target = this.target;
    // A second unbind call fails here rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mTabLayout = null;
    target.tvTitle = null;
    target.vpLight = null;
  }
}
