/*
 * Finds the delete dialog's title and two buttons in the inflated view and attaches debouncing
 * listeners that call its onClick; unbind reverses this. findRequiredView throws if an id is
 * missing, so dialog_delete_device must contain tv_cancel, tv_sure and tv_title.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class DeleteDeviceDialogFragment_ViewBinding implements Unbinder {
  public DeleteDeviceDialogFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view after the target's fields are
   * cleared.
   */
  public View cancelView;

  public View sureView;

  @UiThread
  public DeleteDeviceDialogFragment_ViewBinding(final DeleteDeviceDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DeleteDeviceCancelClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DeleteDeviceSureClickListener(target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteDeviceDialogFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSure = null;
    target.tvTitle = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
