/*
 * Fills the light-effect row holder's image and label fields from an inflated item view, and nulls
 * them on unbind. Both views must exist with the expected types, or construction throws; a second
 * unbind also throws.
 */
package com.talrator.greatlight.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.greatlight.R;

public class GreatLightEffectAdapter$ViewHolder_ViewBinding implements Unbinder {
  public GreatLightEffectAdapter.ViewHolder target;

  @UiThread
  public GreatLightEffectAdapter$ViewHolder_ViewBinding(GreatLightEffectAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is type-checked, so a layout that swaps the ImageView for another widget fails
    // at bind time, not at first use.
    target.ivEffect = Utils.findRequiredViewAsType(source, R.id.iv_effect, "field 'ivEffect'", ImageView.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tv_effect, "field 'tvEffect'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatLightEffectAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEffect = null;
    target.tvEffect = null;
  }
}
