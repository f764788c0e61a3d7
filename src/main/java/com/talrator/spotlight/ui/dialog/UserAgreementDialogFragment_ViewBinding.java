/*
 * Binds UserAgreementDialogFragment's two text views and routes taps on the agree and disagree
 * views to its handlers through debouncing listeners; unbind reverses this and may run only once.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class UserAgreementDialogFragment_ViewBinding implements Unbinder {
    public UserAgreementDialogFragment target;

    public View agreeView;
    public View disAgreeView;

    @UiThread
    public UserAgreementDialogFragment_ViewBinding(final UserAgreementDialogFragment target, View source) {
        this.target = target;

        View view;
        // The agree view is both the tvAgree field and a click target, so it is looked up once and
        // reused for both.
        view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onAgree'");
        target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new AgreeClickListener(target));
        target.tvAgreeContent = Utils.findRequiredViewAsType(source, R.id.tv_agree_content, "field 'tvAgreeContent'", TextView.class);
        // The disagree view has no field, only a listener; disAgreeView keeps the view so unbind
        // can remove that listener.
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'onDisAgree'");
        disAgreeView = view;
        view.setOnClickListener(new DisAgreeClickListener(target));
    }

    @Override
    @CallSuper
    public void unbind() {
        UserAgreementDialogFragment target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAgree = null;
        target.tvAgreeContent = null;

        agreeView.setOnClickListener(null);
        agreeView = null;
        disAgreeView.setOnClickListener(null);
        disAgreeView = null;
    }
}
