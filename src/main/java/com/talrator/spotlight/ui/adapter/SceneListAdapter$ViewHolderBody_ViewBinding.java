/*
 * Wires a scene row's views into a ViewHolderBody. The constructor looks up six views by id and
 * fails at once if any is missing or of the wrong type. It also attaches debounced listeners to
 * the more button and the add-light text. unbind nulls those fields and detaches both listeners,
 * and may run only once per binding. The binding keeps its own references to the two clickable
 * views so that unbind can still reach them after the target's fields are cleared.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.InRecyclerView;

public class SceneListAdapter$ViewHolderBody_ViewBinding implements Unbinder {
  public SceneListAdapter.ViewHolderBody target;

  public View viewIvMore;

  public View viewTvAddLight;

  @UiThread
  public SceneListAdapter$ViewHolderBody_ViewBinding(final SceneListAdapter.ViewHolderBody target, View source) {
    this.target = target;

    View view;
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    // The view is fetched untyped first so that one reference can be cast into the target field
    // and also kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onMore'");
    target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
    viewIvMore = view;
    // Clicks reach ViewHolderBody.onMore through this listener, so renaming that method means
    // changing OnMoreClickListener as well.
    view.setOnClickListener(new OnMoreClickListener(target));
    target.rvLight = Utils.findRequiredViewAsType(source, R.id.rv_light, "field 'rvLight'", InRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_light, "field 'tvAddLight' and method 'onAddLight'");
    target.tvAddLight = Utils.castView(view, R.id.tv_add_light, "field 'tvAddLight'", TextView.class);
    viewTvAddLight = view;
    view.setOnClickListener(new OnAddLightClickListener(target));
    target.rlScene = Utils.findRequiredViewAsType(source, R.id.rl_scene, "field 'rlScene'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneListAdapter.ViewHolderBody target = this.target;
    // The target is cleared before anything else, so a second unbind throws instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGroupName = null;
    target.tvDeviceCount = null;
    target.ivMore = null;
    target.rvLight = null;
    target.tvAddLight = null;
    target.rlScene = null;

    viewIvMore.setOnClickListener(null);
    viewIvMore = null;
    viewTvAddLight.setOnClickListener(null);
    viewTvAddLight = null;
  }
}
