/*
 * Forwards a debounced click on the 2700 label to CCTFragment.onColor2700, which moves the
 * temperature bar to progress 0.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CCTFragment_ViewBinding$Color2700ClickListener extends DebouncingOnClickListener {
  public final CCTFragment fragment;

  public CCTFragment_ViewBinding$Color2700ClickListener(CCTFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onColor2700();
  }
}
