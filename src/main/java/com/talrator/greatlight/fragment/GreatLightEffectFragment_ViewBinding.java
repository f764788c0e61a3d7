/*
 * Looks up the rv_light_effect RecyclerView in the inflated source view and assigns it to
 * GreatLightEffectFragment.rvLightEffect; unbind releases it.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.greatlight.R;

public class GreatLightEffectFragment_ViewBinding implements Unbinder {
  public GreatLightEffectFragment target;

  @UiThread
  public GreatLightEffectFragment_ViewBinding(GreatLightEffectFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not a RecyclerView, and names the
    // field in the message.
    target.rvLightEffect = Utils.findRequiredViewAsType(source, R.id.rv_light_effect, "field 'rvLightEffect'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    GreatLightEffectFragment target = this.target;
    // A second unbind lands here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLightEffect = null;
  }
}
