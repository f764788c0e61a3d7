/*
 * Fills VersionActivity's view fields from a source view tree and routes taps on the back icon to
 * onBack. unbind reverses both. The constructor looks up each id and fails if a required view is
 * absent or has the wrong type. backView is kept only so unbind can remove its listener. unbind
 * works once per binding.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class VersionActivity_ViewBinding implements Unbinder {
  public VersionActivity target;

  public View backView;

  @UiThread
  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The iv_back view is looked up once and serves both as the ivBack field and as the click
    // source, so the cast field and the listener act on the same view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new BackClickListener(target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    VersionActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call lands on this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.cnTitle = null;

    // The listener holds the activity, so it is detached to keep the view from keeping the
    // activity alive.
    backView.setOnClickListener(null);
    backView = null;
  }
}
