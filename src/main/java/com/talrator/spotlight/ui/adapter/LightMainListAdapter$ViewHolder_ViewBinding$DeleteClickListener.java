/*
 * Forwards a debounced click, with the clicked view, to the holder's onDeleteDevice; the binding
 * attaches it to the offline icon, so a repeat tap within the same frame is dropped.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LightMainListAdapter$ViewHolder_ViewBinding$DeleteClickListener extends DebouncingOnClickListener {
  public final LightMainListAdapter.ViewHolder viewHolder;

  public LightMainListAdapter$ViewHolder_ViewBinding$DeleteClickListener(
    LightMainListAdapter.ViewHolder viewHolder) {
    this.viewHolder = viewHolder;
  }

  @Override
  public void doClick(View p0) {
    viewHolder.onDeleteDevice(p0);
  }
}
