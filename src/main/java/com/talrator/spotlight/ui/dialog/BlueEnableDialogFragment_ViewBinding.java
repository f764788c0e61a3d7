/*
 * Binds the scan dialog's two buttons, its list, its title and its spinner from the inflated
 * layout. It routes both button clicks to the fragment's single onClick, which tells them apart by
 * view id. unbind reverses each step, clearing the fields and the click listeners, and may run
 * only once.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class BlueEnableDialogFragment_ViewBinding implements Unbinder {
  public BlueEnableDialogFragment target;

  public View cancelView;

  public View sureView;

  @UiThread
  public BlueEnableDialogFragment_ViewBinding(final BlueEnableDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // The button views are kept so that unbind can detach their listeners after the fragment's
    // fields are nulled.
    cancelView = view;
    view.setOnClickListener(new BlueEnableCancelClickListener(target));

    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    // Each button gets its own debouncing listener, but both call the same onClick.
    view.setOnClickListener(new BlueEnableSureClickListener(target));

    target.lvBlueList = Utils.findRequiredViewAsType(source, R.id.lv_blue_list, "field 'lvBlueList'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueEnableDialogFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSure = null;
    target.lvBlueList = null;
    target.tvTitle = null;
    target.ivLoading = null;

    // Removing the listeners drops their references to the fragment.
    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
