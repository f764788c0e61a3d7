/*
 * Connects a SelfCenterActivity to its inflated layout. The constructor looks up the back arrow,
 * the title text and the title bar by id and stores them in the activity's fields. It also gives
 * the back, feedback, version and logout views debounced click listeners that call the matching
 * handler on the activity. Those four clicked views are kept in fields so unbind can later remove
 * their listeners. unbind works once per binding, and a second call throws because target is
 * already null.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class SelfCenterActivity_ViewBinding implements Unbinder {
    public SelfCenterActivity target;

    public View backView;

    public View feedbackView;

    public View versionView;

    public View logoutView;

    @UiThread
    public SelfCenterActivity_ViewBinding(final SelfCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description string goes
        // into that error so it names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // The view is kept here as well as in ivBack, because unbind clears the activity's field
        // and still needs this reference to remove the listener.
        backView = view;
        // The Butterknife debouncing listener stops a quick double tap from calling the handler
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBack();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
        // The feedback view has no field on the activity, only a handler, so this reference is the
        // only place it is held.
        view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onFeedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedback();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "method 'onVersion'");
        versionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVersion();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onLogout'");
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and nulled before any cleanup, so a repeated unbind call is caught
        // by the null check and does not clear the fields again.
        SelfCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.cnTitle = null;

        // Removing each listener drops the anonymous class, which holds the activity, from the
        // view.
        backView.setOnClickListener(null);
        backView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        versionView.setOnClickListener(null);
        versionView = null;
        logoutView.setOnClickListener(null);
        logoutView = null;
    }
}
