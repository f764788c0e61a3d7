/*
 * Keeps one highlighted item per adapter: a click restores the previous view to unselected white
 * text (-1 is opaque white), then selects the clicked view and colours it blue.
 */
package com.talrator.spotlight.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class AppNameItemClickListener implements View.OnClickListener {
  public final AppNameAdapter adapter;

  public AppNameItemClickListener(AppNameAdapter adapter) {
    this.adapter = adapter;
  }

  @Override public void onClick(View v) {
    if(adapter.rootView!=null){
      adapter.rootView.setSelected(false);
      ((TextView)adapter.rootView).setTextColor(-1);
    }
    v.setSelected(true);
    adapter.rootView = v;
    ((TextView)v).setTextColor(Color.parseColor("#008BFF"));
    // The view's tag must hold an Integer, which is handed to the adapter's listener.
    adapter.listener.onClick(((Integer) v.getTag()));
  }
}
