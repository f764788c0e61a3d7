/*
 * Forwards a click on the more button to the view holder's onMore, with the debouncing base class
 * filtering quick repeat clicks.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OnMoreClickListener extends DebouncingOnClickListener {
  public final SceneListAdapter.ViewHolderBody body;

  public OnMoreClickListener(SceneListAdapter.ViewHolderBody body) {
    this.body = body;
  }

  @Override public void doClick(View view) {
    body.onMore(view);
  }
}
