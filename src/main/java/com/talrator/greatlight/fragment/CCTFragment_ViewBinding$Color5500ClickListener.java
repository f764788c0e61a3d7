/*
 * Forwards a debounced click on the 5500 label to CCTFragment.onColor5500, which moves the
 * temperature bar to progress 280.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CCTFragment_ViewBinding$Color5500ClickListener extends DebouncingOnClickListener {
  public final CCTFragment fragment;

  public CCTFragment_ViewBinding$Color5500ClickListener(CCTFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onColor5500();
  }
}
