/*
 * Binds OpenLightActivity's list and title views and sends debounced clicks on the go button to
 * goMain. unbind clears those fields and the listener, and throws if called a second time.
 */
package com.talrator.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R;

public class OpenLightActivity_ViewBinding implements Unbinder {
  public OpenLightActivity target;

  public View goMainView;

  @UiThread
  public OpenLightActivity_ViewBinding(final OpenLightActivity target, View source) {
    this.target = target;

    View view;
    target.rvAppName = Utils.findRequiredViewAsType(source, R.id.rv_app_name, "field 'rvAppName'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_go_main, "method 'goMain'");
    goMainView = view;
    // The go button is only a click target, so the view is kept here rather than on the activity.
    view.setOnClickListener(new GoMainClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    OpenLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAppName = null;
    target.tvTitle = null;

    // The listener holds the activity, so it is removed before the view reference is dropped.
    goMainView.setOnClickListener(null);
    goMainView = null;
  }
}
