/*
 * Looks up the holder's app-name TextView in the inflated row and stores it in the holder, then
 * clears it again on unbind. The constructor must run first, and unbind works only once because it
 * nulls the target reference.
 */
package com.talrator.main.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R$id;

public class AppNameAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AppNameAdapter.ViewHolder target;

  @UiThread
  public AppNameAdapter$ViewHolder_ViewBinding(AppNameAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R$id.tv_app_name, "field 'tvAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppNameAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAppName = null;
  }
}
