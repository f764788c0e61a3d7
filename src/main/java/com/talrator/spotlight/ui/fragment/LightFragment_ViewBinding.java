/*
 * Binds LightFragment's views after inflation. The constructor looks up the list, the tip text and
 * the scan button, and wires the button to LightFragment.onClick through ScanClickListener. unbind
 * reverses this.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class LightFragment_ViewBinding implements Unbinder {
  public LightFragment target;

  public View scanButtonView;

  @UiThread
  public LightFragment_ViewBinding(final LightFragment target, View source) {
    this.target = target;
    View view;
    // findRequired lookups throw if the id is missing from the layout, so a renamed view fails at
    // bind time.
    target.rvLightList = Utils.findRequiredViewAsType(source, R.id.rv_light_list, "field 'rvLightList'", RecyclerView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_scan_device, "method 'onClick'");
    scanButtonView = view;
    view.setOnClickListener(new ScanClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    final LightFragment target = this.target;
    // A second unbind is rejected, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.rvLightList = null;
    target.tvTip = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
  }
}
