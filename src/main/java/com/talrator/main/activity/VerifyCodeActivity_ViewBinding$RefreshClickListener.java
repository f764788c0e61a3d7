/*
 * Refresh listener: a debounced click reaches doClick, which calls the activity's onRefresh to
 * create a new code and mail it.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class VerifyCodeActivity_ViewBinding$RefreshClickListener extends DebouncingOnClickListener {
  public final VerifyCodeActivity activity;
  
  public VerifyCodeActivity_ViewBinding$RefreshClickListener(VerifyCodeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void doClick(View view) {
    this.activity.onRefresh();
  }
}
