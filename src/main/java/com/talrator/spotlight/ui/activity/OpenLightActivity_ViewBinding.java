/*
 * Binds OpenLightActivity's list, title and title bar from the layout and wires the go-main view
 * to a debounced handler. The go-main view is stored only so that unbind can detach its listener,
 * since the activity has no field for it. unbind clears the fields and the listener, and throws if
 * it is called a second time.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class OpenLightActivity_ViewBinding implements Unbinder {
  public OpenLightActivity target;

  public View goMainView;

  @UiThread
  public OpenLightActivity_ViewBinding(final OpenLightActivity target, View source) {
    this.target = target;

    View view;
    target.rvAppName = Utils.findRequiredViewAsType(source, R.id.rv_app_name, "field 'rvAppName'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    // The lookup description names only the method, because no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_go_main, "method 'goMain'");
    goMainView = view;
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
    target.cnTitle = null;

    // Removing the listener drops the activity reference held by the click handler.
    goMainView.setOnClickListener(null);
    goMainView = null;
  }
}
