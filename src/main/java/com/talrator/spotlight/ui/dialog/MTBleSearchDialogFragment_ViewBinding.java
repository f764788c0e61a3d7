/*
 * Finds the search dialog's five views by id, casts each to its field type, and attaches
 * debouncing listeners so both buttons reach onChosed. A missing id or a wrong view type in the
 * layout fails at bind time with an exception naming the field. unbind clears the fields and
 * listeners and can run only once, because a second call finds target null and throws.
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

public class MTBleSearchDialogFragment_ViewBinding implements Unbinder {
  public MTBleSearchDialogFragment target;

  /**
   * Held so that unbind can detach the listener from the same view.
   */
  public View cancelView;

  public View sureView;

  @UiThread
  public MTBleSearchDialogFragment_ViewBinding(final MTBleSearchDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onChosed'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new BleSearchCancelClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onChosed'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    sureView = view;
    // Both buttons share onChosed, which switches on the clicked view's id.
    view.setOnClickListener(new BleSearchSureClickListener(target));
    target.lvBlueList = Utils.findRequiredViewAsType(source, R.id.lv_blue_list, "field 'lvBlueList'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MTBleSearchDialogFragment target = this.target;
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
