/*
 * Binds MT2MainActivity's views from its layout and attaches the add and back click handlers;
 * unbind clears the same fields and listeners. Each lookup is required, so a missing id fails at
 * bind time with the quoted description. The two clickable views are kept in fields so unbind can
 * detach their listeners.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class MT2MainActivity_ViewBinding implements Unbinder {
  public MT2MainActivity target;

  public View ivAddView;

  public View ivBackView;

  @UiThread
  public MT2MainActivity_ViewBinding(final MT2MainActivity target, View source) {
    this.target = target;

    View view;
    target.mRgMt = Utils.findRequiredViewAsType(source, R.id.rg_mt, "field 'mRgMt'", RadioGroup.class);
    target.mVpMt = Utils.findRequiredViewAsType(source, R.id.vp_mt, "field 'mVpMt'", ViewPager.class);
    // The add view is looked up once and used both for the activity field and as the click source.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'mIvAdd' and method 'onAddDevice'");
    target.mIvAdd = Utils.castView(view, R.id.iv_add, "field 'mIvAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new AddDeviceClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new BackClickListener(target));
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    MT2MainActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRgMt = null;
    target.mVpMt = null;
    target.mIvAdd = null;
    target.mIvBack = null;
    target.mTvTitle = null;

    // Detaching the listeners drops the activity references held by the click handlers.
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
