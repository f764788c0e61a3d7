/*
 * Binds the grid's RecyclerView into the palette-2 fragment and clears it on unbind.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class ColorCardType2Fragment_ViewBinding implements Unbinder {
  public ColorCardType2Fragment target;

  @UiThread
  public ColorCardType2Fragment_ViewBinding(ColorCardType2Fragment target, View source) {
    this.target = target;

    target.rvColorCard = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColorCard'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorCardType2Fragment target = this.target;
    // The target is nulled before the field is cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColorCard = null;
  }
}
