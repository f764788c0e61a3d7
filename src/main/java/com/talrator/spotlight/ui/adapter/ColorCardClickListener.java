/*
 * Click listener that passes a colour card's tap to its holder's onColor, after
 * DebouncingOnClickListener has filtered out rapid repeat clicks.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ColorCardClickListener extends DebouncingOnClickListener {
  public final ColorCardAdapter.ViewHolder holder;

  public ColorCardClickListener(ColorCardAdapter.ViewHolder holder) {
    this.holder = holder;
  }

  @Override
  public void doClick(View view) {
    holder.onColor(view);
  }
}
