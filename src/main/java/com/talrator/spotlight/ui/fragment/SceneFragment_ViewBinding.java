/*
 * Binds SceneFragment's rv_scene list into rvScene and installs an AddSceneClickListener on
 * fab_add_scene that calls the fragment's onClick. The button is kept in addSceneView so unbind
 * can detach the listener; unbind clears target first, so a second call throws
 * IllegalStateException before touching any view.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.OutRecyclerView;

public class SceneFragment_ViewBinding implements Unbinder {
  public SceneFragment target;

  public View addSceneView;

  @UiThread
  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    View view;
    target.rvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'rvScene'", OutRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fab_add_scene, "method 'onClick'");
    addSceneView = view;
    view.setOnClickListener(new AddSceneClickListener(target));
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScene = null;

    // Detaching the listener drops its reference to the fragment along with the view.
    addSceneView.setOnClickListener(null);
    addSceneView = null;
  }
}
