/*
 * Fills an AddLightItemAdapter row holder's name text and add icon from the row view and sends
 * taps on the ll_light container to the holder's onClick through ViewHolderClickListener. unbind
 * clears the fields and the listener and works only once.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class AddLightItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AddLightItemAdapter.ViewHolder target;

  public View lightView;

  @UiThread
  public AddLightItemAdapter$ViewHolder_ViewBinding(final AddLightItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvLightName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'tvLightName'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    // ll_light is a click source only and is not stored on the holder. onClick casts the clicked
    // view to LinearLayout, so this id must be a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_light, "method 'onClick'");
    lightView = view;
    view.setOnClickListener(new ViewHolderClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    AddLightItemAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLightName = null;
    target.ivAdd = null;

    lightView.setOnClickListener(null);
    lightView = null;
  }
}
