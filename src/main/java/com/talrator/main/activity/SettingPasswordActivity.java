/*
 * Last step of registration or password reset: the user types a password twice. onClick checks
 * that both entries are non-empty and equal, Base64-encodes the password and sends it with the
 * email from the launching intent. The isForgetPwd intent extra, read in initView, selects
 * resetPassword instead of register and relabels the title and button. RegisterCallback and
 * ResetPasswordCallback handle the responses.
 */
package com.talrator.main.activity;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.main.R;
import com.talrator.main.R2;

import network.AccountApi;
import network.RetrofitClient;

import callback.RegisterCallback;
import callback.ResetPasswordCallback;

public class SettingPasswordActivity extends BaseActivity {
    @BindView(R2.id.et_pwd)
    public EditText etPwd;
    @BindView(R2.id.et_pwd_again)
    public EditText etPwdAgain;
    @BindView(R2.id.tv_regist)
    public TextView tvRegist;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    /**
     * Must be read in initView before any onClick, since it decides which API call is made.
     */
    public boolean isForgetPwd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_settingpwd;
    }

    @Override
    public final void initView() {
        tvTitle.setText(getResources().getString(R.string.setting_login_pwd));
        isForgetPwd = getIntent().getBooleanExtra("isForgetPwd", false);
        if (isForgetPwd) {
            tvRegist.setText(getResources().getString(R.string.reset_password));
            tvTitle.setText(getResources().getString(R.string.reset_password));
        }
    }

    @OnClick(R2.id.tv_regist)
    public void onClick() {
        // 注册或重置密码请求
        String email = getIntent().getStringExtra("email");
        // The email is read from the intent on each click and is not checked here; a missing extra
        // leaves it null.
        String oneTimePassword = etPwd.getText().toString();
        String twoTimePassword = etPwdAgain.getText().toString();

        if (TextUtils.isEmpty(oneTimePassword) || TextUtils.isEmpty(twoTimePassword)) {
            ToastUtils.showShort(getResources().getString(R.string.password_not_null));
            return;
        }
        // Equality is exact, so a trailing space makes the two entries differ.
        if (!oneTimePassword.equals(twoTimePassword)) {
            ToastUtils.showShort(getResources().getString(R.string.password_not_same));
            return;
        }
        if (!isForgetPwd) {
            AccountApi accountApi = RetrofitClient.getRetrofit().create(AccountApi.class);
            // Encoded the same way as on the login screen: Base64 without line breaks, over the
            // default-charset bytes.
            String passwordReq = Base64.encodeToString(oneTimePassword.getBytes(), Base64.NO_WRAP);
            accountApi.register(email, passwordReq).enqueue(new RegisterCallback(this));
        } else {
            AccountApi accountApi = RetrofitClient.getRetrofit().create(AccountApi.class);
            String passwordReq = Base64.encodeToString(oneTimePassword.getBytes(), Base64.NO_WRAP);
            accountApi.resetPassword(email, passwordReq).enqueue(new ResetPasswordCallback(this));
        }
    }

}
