/*
 * Finds the rename dialog's text box, confirm button and title, and routes debounced confirm taps
 * to onClick; unbind clears them and throws on a second call. The title field is bound to the
 * tv_create_scene id.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class RenameDialogFragment_ViewBinding implements Unbinder {
  public RenameDialogFragment target;

  /**
   * Only the confirm button gets a listener, so it is the only view kept for unbind.
   */
  public View sureView;

  @UiThread
  public RenameDialogFragment_ViewBinding(final RenameDialogFragment target, View source) {
    this.target = target;

    View view;
    target.etReName = Utils.findRequiredViewAsType(source, R.id.et_rename, "field 'etReName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new RenameSureClickListener(target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_create_scene, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReName = null;
    target.tvSure = null;
    target.tvTitle = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
