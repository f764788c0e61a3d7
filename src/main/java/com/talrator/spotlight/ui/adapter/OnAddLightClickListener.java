/*
 * Forwards a click to the view holder's onAddLight, with ButterKnife's DebouncingOnClickListener
 * dropping rapid repeat clicks before doClick runs.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class OnAddLightClickListener extends DebouncingOnClickListener {
  public final SceneListAdapter.ViewHolderBody body;

  public OnAddLightClickListener(SceneListAdapter.ViewHolderBody body) {
    this.body = body;
  }

  @Override public void doClick(View view) {
    body.onAddLight(view);
  }
}
