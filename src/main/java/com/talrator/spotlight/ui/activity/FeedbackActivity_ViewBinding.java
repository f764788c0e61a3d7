/*
 * Connects FeedbackActivity's five view fields to a layout and attaches click handlers for the
 * back icon and the submit button. The constructor finds each view by id and fails if one is
 * missing. It keeps the two clickable views so that unbind can detach their listeners, clear every
 * field, and refuse to run a second time.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public View backView;

  public View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
    // iv_back serves as both the ivBack field and the onBack click source, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debounced listener ignores a click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    // tv_submit has no field in the activity. It is looked up only to attach onSubmit and is kept
    // here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    submitView = view;
    // Debouncing means a quick double tap on submit enqueues one request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    FeedbackActivity target = this.target;
    // If unbind is called twice, the second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etFeedback = null;
    target.tvTitle = null;
    target.tvTextCount = null;
    target.ivBack = null;
    target.cnTitle = null;

    // Both listeners are cleared so that neither view keeps a reference to the activity after
    // unbind.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
