/*
 * Connects a GroupLightAdapter.ViewHolder to the views in its row. The constructor finds four
 * views by id in the inflated row and stores them in the holder's fields. unbind later clears
 * those fields and the target, so it works once and throws if called again.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class GroupLightAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GroupLightAdapter.ViewHolder target;

  @UiThread
  public GroupLightAdapter$ViewHolder_ViewBinding(GroupLightAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or if the view found there has a different
    // type.
    target.tvLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvLightName'", TextView.class);
    target.tvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'tvLightValue'", TextView.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_light, "field 'mSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GroupLightAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLightName = null;
    target.tvLightValue = null;
    target.sbLight = null;
    target.mSwitch = null;
  }
}
