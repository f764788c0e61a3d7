/*
 * Passes a click on the add-scene button to SceneFragment.onClick with the clicked view, after the
 * debouncing base class has dropped rapid repeat clicks.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddSceneClickListener extends DebouncingOnClickListener {
  public final SceneFragment target;

  public AddSceneClickListener(SceneFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
