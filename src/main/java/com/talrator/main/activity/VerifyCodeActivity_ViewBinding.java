/*
 * Connects a VerifyCodeActivity to its layout. The constructor finds each view in the given root,
 * casts it to its field's type and stores it on the activity. It then gives the back arrow, the
 * refresh text and the next button their click listeners. unbind clears the activity's view fields
 * and removes those three listeners, so the views no longer point back at the activity; it may be
 * called only once.
 */
package com.talrator.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
  public VerifyCodeActivity target;

  public View viewBack;

  public View viewRefresh;

  public View viewNext;

  @UiThread
  public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description string names the field and the method, so a missing or wrongly typed view
    // can be reported by name.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Each clickable view is also kept here (viewBack, viewRefresh, viewNext) because unbind needs
    // it after the activity's fields are set to null.
    viewBack = view;
    view.setOnClickListener(new VerifyCodeActivity_ViewBinding$BackClickListener(target));
    target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_code1, "field 'tvCode1'", TextView.class);
    target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_code2, "field 'tvCode2'", TextView.class);
    target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_code3, "field 'tvCode3'", TextView.class);
    target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_code4, "field 'tvCode4'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The refresh and next views follow the same pattern as the back arrow: find the view, cast
    // it, keep it, then attach the listener that calls the matching activity method.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onRefresh'");
    target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    viewRefresh = view;
    view.setOnClickListener(new VerifyCodeActivity_ViewBinding$RefreshClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'OnClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    viewNext = view;
    view.setOnClickListener(new VerifyCodeActivity_ViewBinding$NextClickListener(target));
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    VerifyCodeActivity target = this.target;
    // Releasing twice finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tvCode1 = null;
    target.tvCode2 = null;
    target.tvCode3 = null;
    target.tvCode4 = null;
    target.etCode = null;
    target.tvRefresh = null;
    target.tvNext = null;
    target.tvEmail = null;

    // Listeners are removed through the views saved in this object, which stay set even though the
    // activity's fields are now null.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
