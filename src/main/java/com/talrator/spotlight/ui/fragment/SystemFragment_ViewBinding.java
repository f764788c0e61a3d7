/*
 * Wires five entries of SystemFragment's layout to its handlers: each required view is looked up,
 * kept in a field and given a listener that calls the matching method. The fields let unbind
 * detach every listener and drop the views. findRequiredView throws if an id is missing from the
 * layout, so all five ids must exist in it.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class SystemFragment_ViewBinding implements Unbinder {
  public SystemFragment target;

  public View languageView;

  public View logoutView;

  public View checkUpdateView;

  public View privacyView;

  public View selfCenterView;

  @UiThread
  public SystemFragment_ViewBinding(final SystemFragment target, View source) {
    this.target = target;

    View view;
    // The third argument only names the bound method in the error thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.tv_language, "method 'onClick'");
    languageView = view;
    view.setOnClickListener(new LanguageClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new LogoutClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new CheckUpdateClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_privacy_guidelines, "method 'onPrivacy'");
    privacyView = view;
    view.setOnClickListener(new PrivacyClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_self_center, "method 'onSelfCenter'");
    selfCenterView = view;
    view.setOnClickListener(new SelfCenterClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a repeated unbind fails at the check above rather
    // than on the already nulled view fields.
    target = null;

    languageView.setOnClickListener(null);
    languageView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    selfCenterView.setOnClickListener(null);
    selfCenterView = null;
  }
}
