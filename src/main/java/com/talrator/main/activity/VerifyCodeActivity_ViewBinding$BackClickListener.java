/*
 * Back-arrow listener for the code screen: the debouncing base class forwards a click to doClick,
 * which calls the activity's onClick so the screen finishes.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class VerifyCodeActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final VerifyCodeActivity activity;
  
  public VerifyCodeActivity_ViewBinding$BackClickListener(VerifyCodeActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void doClick(View view) {
    this.activity.onClick();
  }
}
