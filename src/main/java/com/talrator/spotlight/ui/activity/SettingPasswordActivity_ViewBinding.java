/*
 * Connects a SettingPasswordActivity to its layout. The constructor fills the two password fields,
 * the submit view, the title text and the title bar from their ids, and sends debounced taps on
 * the submit view to onClick. unbind nulls those fields and removes the listener. Because unbind
 * nulls target before clearing, a second call throws.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
    public SettingPasswordActivity target;

    public View registView;

    @UiThread
    public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target, View source) {
        this.target = target;

        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
        // One lookup serves both the tvRegist field and the click handler, so the error text for a
        // missing id names both.
        View view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
        target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
        // Only the submit view has a listener, so it is the only view kept for unbind to detach.
        registView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingPasswordActivity target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPwd = null;
        target.etPwdAgain = null;
        target.tvRegist = null;
        target.tvTitle = null;
        target.cnTitle = null;

        // Detaching the listener stops the view from keeping the activity alive through the
        // anonymous class.
        registView.setOnClickListener(null);
        registView = null;
    }
}
