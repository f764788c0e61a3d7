/*
 * Click listener that passes a tap on an add-light row to its holder's onClick, after
 * DebouncingOnClickListener has filtered out rapid repeat clicks.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ViewHolderClickListener extends DebouncingOnClickListener {
  public final AddLightItemAdapter.ViewHolder holder;

  public ViewHolderClickListener(AddLightItemAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onClick(view);
  }
}
