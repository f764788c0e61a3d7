/*
 * Binds the group fragment's five views. The constructor assigns each required view to its field
 * and throws if the layout lacks one, and unbind nulls them again. No click handlers are wired
 * here, since the bar and switch get their listeners in the fragment's init.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class GroupSettingFragment_ViewBinding implements Unbinder {
  public GroupSettingFragment target;

  @UiThread
  public GroupSettingFragment_ViewBinding(GroupSettingFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error thrown when the id is missing.
    target.rvLights = Utils.findRequiredViewAsType(source, R.id.rv_lights, "field 'rvLights'", RecyclerView.class);
    target.tvAllDevice = Utils.findRequiredViewAsType(source, R.id.tv_all_device, "field 'tvAllDevice'", TextView.class);
    target.tvLightValue = Utils.findRequiredViewAsType(source, R.id.tv_light_value, "field 'tvLightValue'", TextView.class);
    target.sbLights = Utils.findRequiredViewAsType(source, R.id.sb_lights, "field 'sbLights'", SeekBar.class);
    target.switchLight = Utils.findRequiredViewAsType(source, R.id.switch_light, "field 'switchLight'", Switch.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GroupSettingFragment target = this.target;
    // Clearing twice is refused: the first call sets target to null and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLights = null;
    target.tvAllDevice = null;
    target.tvLightValue = null;
    target.sbLights = null;
    target.switchLight = null;
  }
}
