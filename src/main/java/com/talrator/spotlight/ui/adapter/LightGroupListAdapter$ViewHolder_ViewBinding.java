/*
 * Connects a LightGroupListAdapter.ViewHolder to the views in its row. The constructor finds the
 * two labels, the delete icon and the row container by id and stores them in the holder's fields.
 * unbind clears those fields and the target, so it works once and throws if called again.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class LightGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LightGroupListAdapter.ViewHolder target;

  @UiThread
  public LightGroupListAdapter$ViewHolder_ViewBinding(LightGroupListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvLightName'", TextView.class);
    target.tvGroupModel = Utils.findRequiredViewAsType(source, R.id.tv_group_model, "field 'tvGroupModel'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // The LinearLayout row container is stored in the field named getLlLight; the adapter tags it
    // and gives it the touch listener.
    target.getLlLight = Utils.findRequiredViewAsType(source, R.id.ll_light_item, "field 'getLlLight'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    LightGroupListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLightName = null;
    target.tvGroupModel = null;
    target.ivDelete = null;
    target.getLlLight = null;
  }
}
