/*
 * Connects GreatFunctionActivity's back icon, tab bar, title, pager and title-bar container to a
 * layout, and routes back-icon clicks to onBack. The constructor finds each view by id and fails
 * when one is missing or has the wrong type. unbind clears the five fields and the back listener,
 * and throws if the bindings were already cleared.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.spotlight.R;

public class GreatFunctionActivity_ViewBinding implements Unbinder {
  public GreatFunctionActivity target;

  public View backView;

  @UiThread
  public GreatFunctionActivity_ViewBinding(final GreatFunctionActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is looked up once and used both for the ivBack field and for the onBack click.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Debouncing drops a second click that arrives before the first is handled, so onBack and
    // finish run once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The pager must be the NoScrollViewPager type. A different view with this id makes the cast
    // check fail here.
    target.vpLight = Utils.findRequiredViewAsType(source, R.id.vp_light, "field 'vpLight'", NoScrollViewPager.class);
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatFunctionActivity target = this.target;
    // Clearing target first means a repeated unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mTabLayout = null;
    target.tvTitle = null;
    target.vpLight = null;
    target.cnTitle = null;

    // Detaching the listener breaks the back view's link to the activity, so the activity can be
    // collected after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
