/*
 * Binds MtGroupFragment's rv_group view into mRvGroup when constructed and sets the field back to
 * null in unbind. findRequiredViewAsType throws if the view is missing or of another type, and a
 * second unbind throws because target is cleared the first time.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class MtGroupFragment_ViewBinding implements Unbinder {
  public MtGroupFragment target;

  @UiThread
  public MtGroupFragment_ViewBinding(MtGroupFragment target, View source) {
    this.target = target;

    target.mRvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRvGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MtGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGroup = null;
  }
}
