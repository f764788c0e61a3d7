/*
 * Connects ColorLibraryActivity's four view fields to the views in a layout and routes back-icon
 * clicks to onBack. The constructor finds each view by id and fails if one is missing. unbind
 * clears the fields and the click listener, and can run only once.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class ColorLibraryActivity_ViewBinding implements Unbinder {
  public ColorLibraryActivity target;

  public View backView;

  @UiThread
  public ColorLibraryActivity_ViewBinding(final ColorLibraryActivity target, View source) {
    this.target = target;

    View view;
    target.mGvColor = Utils.findRequiredViewAsType(source, R.id.gv_color, "field 'mGvColor'", GridView.class);
    // iv_back is looked up once and used both for the mIvBack field and for the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onBack'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // double tap cannot call onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ColorLibraryActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvColor = null;
    target.mIvBack = null;
    target.mTvTitle = null;
    target.cnTitle = null;

    // Removing the listener stops the back view from keeping the activity reachable after unbind.
    backView.setOnClickListener(null);
    backView = null;
  }
}
