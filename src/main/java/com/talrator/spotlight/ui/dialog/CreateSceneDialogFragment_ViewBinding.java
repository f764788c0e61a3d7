/*
 * Binds the scene dialog's name field and confirm button, and routes confirm clicks through a
 * debouncing listener to the fragment's onClick. unbind clears both fields and the click listener,
 * and throws if it is called again.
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

public class CreateSceneDialogFragment_ViewBinding implements Unbinder {
  public CreateSceneDialogFragment target;

  public View sureView;

  @UiThread
  public CreateSceneDialogFragment_ViewBinding(final CreateSceneDialogFragment target, View source) {
    this.target = target;

    View view;
    target.etSceneName = Utils.findRequiredViewAsType(source, R.id.et_scene_name, "field 'etSceneName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    // sureView is kept so that unbind can remove the listener after the fragment's field is
    // cleared.
    sureView = view;
    view.setOnClickListener(new CreateSceneClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSceneDialogFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSceneName = null;
    target.tvSure = null;

    // Detaching the listener drops its reference to the fragment.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
