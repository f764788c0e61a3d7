/*
 * Screen where a password is entered twice, either to register a new account or to reset a
 * forgotten one. The boolean extra "isForgetPwd", read in initViews, picks the mode. On a tap of
 * the submit view, onClick checks both fields and sends the "email" extra with the Base64 form of
 * the password through RetrofitClient. The register path calls insertData, and the reset path
 * calls changePassword. The reply is handled later by RegisterCallback or ResetPasswordCallback.
 * initViews must run before onClick so that forgetPwd holds the right mode.
 */
package com.talrator.spotlight.ui.activity;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

import api.ApiService;
import api.RetrofitClient;

import callback.RegisterCallback;
import callback.ResetPasswordCallback;

public class SettingPasswordActivity extends BaseActivity {
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.et_pwd_again)
    public EditText etPwdAgain;
    @BindView(R.id.tv_regist)
    public TextView tvRegist;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;
    /**
     * false (the default when the extra is absent) means register, and true means reset password.
     */
    public boolean forgetPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settingpwd;
    }

    @Override
    public void initViews() {
        // The title is set to the register text first, and in reset mode both the title and the
        // button text are then replaced.
        tvTitle.setText(getResources().getString(R.string.setting_login_pwd));
        forgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        if (forgetPwd) {
            tvRegist.setText(getResources().getString(R.string.reset_password));
            tvTitle.setText(getResources().getString(R.string.reset_password));
        }
    }

    @Override
    public ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @OnClick(R.id.tv_regist)
    public void onClick() {
        // getStringExtra returns null when the extra is missing, and that null is passed to the
        // request unchanged.
        String userEmail = getIntent().getStringExtra("email");
        String pwd = etPwd.getText().toString();
        String pwdAgain = etPwdAgain.getText().toString();
        // An empty field is rejected before the equality check, so two empty fields show the "not
        // null" message rather than being accepted as equal.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdAgain)) {
            ToastUtils.showShort(getResources().getString(R.string.password_not_null));
            return;
        }
        if (!pwd.equals(pwdAgain)) {
            ToastUtils.showShort(getResources().getString(R.string.password_not_same));
            return;
        }
        // The password is sent Base64-encoded with NO_WRAP so the output has no line breaks; for
        // example "abc" becomes "YWJj".
        if (!forgetPwd) {
            RetrofitClient.createRetrofit()
                    .create(ApiService.class)
                    .insertData(userEmail, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP))
                    .enqueue(new RegisterCallback(SettingPasswordActivity.this, userEmail));
        } else {
            // enqueue is asynchronous, so onClick returns at once and the outcome is shown only by
            // the callback.
            RetrofitClient.createRetrofit()
                    .create(ApiService.class)
                    .changePassword(userEmail, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP))
                    .enqueue(new ResetPasswordCallback(SettingPasswordActivity.this, userEmail));
        }
    }
}
