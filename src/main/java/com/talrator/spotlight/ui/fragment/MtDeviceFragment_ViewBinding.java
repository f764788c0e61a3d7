/*
 * Binds MtDeviceFragment's rv_devices view into mRvDevices when constructed and sets the field
 * back to null in unbind. findRequiredViewAsType throws if the view is missing or of another type,
 * and a second unbind throws IllegalStateException because target is cleared on the first.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.InRecyclerView;

public class MtDeviceFragment_ViewBinding implements Unbinder {
  public MtDeviceFragment target;

  @UiThread
  public MtDeviceFragment_ViewBinding(MtDeviceFragment target, View source) {
    this.target = target;

    target.mRvDevices = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'mRvDevices'", InRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MtDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDevices = null;
  }
}
