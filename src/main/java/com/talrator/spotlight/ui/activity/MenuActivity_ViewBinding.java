/*
 * Looks up MenuActivity's radio group, pager and title views from the given root and stores them
 * on the activity; unbind nulls them again. Each lookup is required and cast, so a missing id or a
 * wrong view type fails at once. No click handlers are attached.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class MenuActivity_ViewBinding implements Unbinder {
  public MenuActivity target;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    target.mRgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'mRgMenu'", RadioGroup.class);
    target.mVpMenu = Utils.findRequiredViewAsType(source, R.id.vp_menu, "field 'mVpMenu'", ViewPager.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    MenuActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgMenu = null;
    target.mVpMenu = null;
    target.mTvTitle = null;
  }
}
