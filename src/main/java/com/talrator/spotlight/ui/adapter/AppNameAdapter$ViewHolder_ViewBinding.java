/*
 * Binds the single text view of an AppNameAdapter row to tvAppName and clears it in unbind. No
 * click listener is wired here, because the adapter sets one on every bind.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class AppNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AppNameAdapter.ViewHolder target;

  @UiThread
  public AppNameAdapter$ViewHolder_ViewBinding(AppNameAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    AppNameAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
  }
}
