/*
 * Binds the agreement dialog's views when the fragment calls ButterKnife.bind. It assigns tv_agree
 * and tv_agree_content to the fragment's fields and routes clicks on tv_agree to onAgree and on
 * tv_disagree to onDisAgree through the debouncing listeners. It keeps both clickable views so
 * unbind can detach their listeners. Unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.talrator.main.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R$id;

public class UserAgreementDialogFragment_ViewBinding implements Unbinder {
  public UserAgreementDialogFragment target;

  public View agreeView;

  public View disagreeView;

  @UiThread
  public UserAgreementDialogFragment_ViewBinding(UserAgreementDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description names the field and method that
    // need it.
    view = Utils.findRequiredView(source, R$id.tv_agree, "field 'tvAgree' and method 'onAgree'");
    // Throws if the view found is not a TextView.
    target.tvAgree = Utils.castView(view, R$id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new AgreeClickListener(target));
    target.tvAgreeContent = Utils.findRequiredViewAsType(source, R$id.tv_agree_content, "field 'tvAgreeContent'", TextView.class);
    view = Utils.findRequiredView(source, R$id.tv_disagree, "method 'onDisAgree'");
    disagreeView = view;
    view.setOnClickListener(new DisagreeClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAgreementDialogFragment target = this.target;
    // The null check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgree = null;
    target.tvAgreeContent = null;

    // Removing the listeners ends the clickable views' hold on the fragment through
    // AgreeClickListener and DisagreeClickListener.
    agreeView.setOnClickListener(null);
    agreeView = null;
    disagreeView.setOnClickListener(null);
    disagreeView = null;
  }
}
