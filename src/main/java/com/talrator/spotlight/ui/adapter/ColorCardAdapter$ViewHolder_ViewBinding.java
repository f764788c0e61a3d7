/*
 * Binds a colour-card row. The card view becomes mViewColorCard and also the click source, whose
 * taps reach onColor via ColorCardClickListener. The label is bound to mTvColorCard. unbind clears
 * both fields and detaches the listener, once only.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class ColorCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ColorCardAdapter.ViewHolder target;

  public View colorCardView;

  @UiThread
  public ColorCardAdapter$ViewHolder_ViewBinding(final ColorCardAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves as both the field and the click target, so the tagged view that onColor
    // receives is mViewColorCard.
    view = Utils.findRequiredView(source, R.id.view_color_card, "field 'mViewColorCard' and method 'onColor'");
    target.mViewColorCard = view;
    colorCardView = view;
    view.setOnClickListener(new ColorCardClickListener(target));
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

    // Detaching the listener drops the chain from the view to the holder and its adapter.
    colorCardView.setOnClickListener(null);
    colorCardView = null;
  }
}
