/*
 * Fills the color-card row holder's swatch view and label from an inflated item view, and clears
 * both fields on unbind. A binding can be unbound only once; a repeated call throws.
 */
package com.talrator.greatlight.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.greatlight.R;

public class ColorCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ColorCardAdapter.ViewHolder target;

  @UiThread
  public ColorCardAdapter$ViewHolder_ViewBinding(ColorCardAdapter.ViewHolder target, View source) {
    this.target = target;

    // The swatch field is a plain View, so findRequiredView is enough and no type cast is needed.
    target.mViewColorCard = Utils.findRequiredView(source, R.id.view_color_card, "field 'mViewColorCard'");
    target.mTvColorCard = Utils.findRequiredViewAsType(source, R.id.tv_color_card, "field 'mTvColorCard'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorCardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewColorCard = null;
    target.mTvColorCard = null;
  }
}
