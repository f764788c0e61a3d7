/*
 * Click listener for the agreement screen's back arrow: the debouncing base class hands a click to
 * doClick, which calls the activity's onBack to finish the screen.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UserAgreementActivity_ViewBinding$BackClickListener extends DebouncingOnClickListener {
  public final UserAgreementActivity activity;
  
  public UserAgreementActivity_ViewBinding$BackClickListener(UserAgreementActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void doClick(View view) {
    this.activity.onBack();
  }
}
