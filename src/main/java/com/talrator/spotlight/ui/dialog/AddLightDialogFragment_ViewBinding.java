/*
 * Binds the fragment's list view from the inflated layout and clears it again on unbind.
 * findRequiredViewAsType fails at bind time if lv_light is missing or is not a ListView.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class AddLightDialogFragment_ViewBinding implements Unbinder {
  public AddLightDialogFragment target;

  @UiThread
  public AddLightDialogFragment_ViewBinding(AddLightDialogFragment target, View source) {
    this.target = target;

    target.lvLight = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lvLight'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLightDialogFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLight = null;
  }
}
