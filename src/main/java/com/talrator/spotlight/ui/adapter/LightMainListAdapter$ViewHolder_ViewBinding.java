/*
 * Connects a LightMainListAdapter.ViewHolder to its row. It finds the name label and the more and
 * offline icons, then attaches click listeners that call the holder's onClick and onDeleteDevice.
 * The two clickable views are kept in fields so unbind can detach their listeners as well as clear
 * the holder's fields. unbind works once and throws if called again.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class LightMainListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LightMainListAdapter.ViewHolder target;

  public View moreView;

  public View offlineView;

  @UiThread
  public LightMainListAdapter$ViewHolder_ViewBinding(final LightMainListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvLightName'", TextView.class);
    View view;
    // Finding and casting are separate steps, so the same view can be kept for unbind and also
    // stored in the holder as an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    moreView = view;
    view.setOnClickListener(new LightMainListAdapter$ViewHolder_ViewBinding$ClickListener(target));
    view = Utils.findRequiredView(source, R.id.iv_offline, "field 'ivOffLine' and method 'onDeleteDevice'");
    target.ivOffLine = Utils.castView(view, R.id.iv_offline, "field 'ivOffLine'", ImageView.class);
    offlineView = view;
    view.setOnClickListener(new LightMainListAdapter$ViewHolder_ViewBinding$DeleteClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    LightMainListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLightName = null;
    target.ivMore = null;
    target.ivOffLine = null;

    // Detaching the listeners releases their reference to the holder along with the views.
    moreView.setOnClickListener(null);
    moreView = null;
    offlineView.setOnClickListener(null);
    offlineView = null;
  }
}
