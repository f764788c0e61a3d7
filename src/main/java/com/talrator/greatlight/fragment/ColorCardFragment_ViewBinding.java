/*
 * Looks up the rv_color_card RecyclerView in the inflated source view and stores it in the
 * fragment's rvColorCard field; unbind later sets that field back to null.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.greatlight.R;

public class ColorCardFragment_ViewBinding implements Unbinder {
  public ColorCardFragment target;

  @UiThread
  public ColorCardFragment_ViewBinding(ColorCardFragment target, View source) {
    this.target = target;

    target.rvColorCard = Utils.findRequiredViewAsType(source, R.id.rv_color_card, "field 'rvColorCard'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorCardFragment target = this.target;
    // Clearing target first makes a second unbind fail fast with this exception instead of
    // silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvColorCard = null;
  }
}
