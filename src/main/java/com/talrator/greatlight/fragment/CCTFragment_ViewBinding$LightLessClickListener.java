/*
 * Forwards a debounced click on the minus icon to CCTFragment.onLightLess, which lowers brightness
 * by one down to 0.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CCTFragment_ViewBinding$LightLessClickListener extends DebouncingOnClickListener {
  public final CCTFragment fragment;

  public CCTFragment_ViewBinding$LightLessClickListener(CCTFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onLightLess();
  }
}
