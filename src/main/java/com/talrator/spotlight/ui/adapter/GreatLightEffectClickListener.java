/*
 * Moves the adapter's single selected view to the tapped effect tile, clearing the old one, then
 * reports this tile's position, fixed at construction, to the adapter's listener.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

public final class GreatLightEffectClickListener implements View.OnClickListener {
  public final GreatLightEffectAdapter adapter;

  public final int position;

  public GreatLightEffectClickListener(GreatLightEffectAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if(adapter.selectedView!=null) adapter.selectedView.setSelected(false);
    adapter.selectedView = v;
    adapter.selectedView.setSelected(true);
    adapter.listener.onEffectSelected(position);
  }
}
