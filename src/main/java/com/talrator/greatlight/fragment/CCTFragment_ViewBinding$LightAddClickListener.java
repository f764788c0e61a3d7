/*
 * Forwards a debounced click on the plus icon to CCTFragment.onLightAdd, which raises brightness
 * by one up to 10.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CCTFragment_ViewBinding$LightAddClickListener extends DebouncingOnClickListener {
  public final CCTFragment fragment;

  public CCTFragment_ViewBinding$LightAddClickListener(CCTFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onLightAdd();
  }
}
