/*
 * Login screen with three modes driven by passwordLoginMode and isForgetPwd: email code (the
 * default), email plus password, and forgot password. Forgot password behaves like email code but
 * passes a reset flag on. Password login Base64-encodes the password, posts it through AccountApi
 * and leaves the result to LoginCallback. Code mode makes a four-digit code, mails it, and hands
 * the email, code and forget flag to VerifyCodeActivity. On entry it shows the user agreement on
 * first launch, moves the back arrow below the status bar, and skips to /spot/main if the
 * user_registered preference is set.
 */
package com.talrator.main.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.main.R;
import com.talrator.main.R2;
import com.talrator.main.dialog.UserAgreementDialogFragment;

import router.ArouterNavigator;

import java.security.SecureRandom;

import network.AccountApi;
import network.RetrofitClient;

import mail.MailSender;

@Route(path = "/main/login")
public class LoginActivity extends BaseActivity {
    @BindView(R2.id.et_phone)
    public EditText etPhone;
    @BindView(R2.id.tv_login)
    public TextView tvLogin;
    @BindView(R2.id.tv_password_login)
    public TextView tvPasswordLogin;
    @BindView(R2.id.et_password)
    public EditText etPassword;
    @BindView(R2.id.group_password)
    public Group groupPassword;
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.cn_login)
    public ConstraintLayout cn_login;
    // 邮箱密码登录模式
    public boolean passwordLoginMode;
    /**
     * Set by onForgetPwd and cleared by onCodeLogin; onLogin forwards it to VerifyCodeActivity as
     * the isForgetPwd extra.
     */
    public boolean isForgetPwd;
    /**
     * Time of the last accepted login tap, used by onLogin to drop taps that come less than 800 ms
     * apart.
     */
    public long lastClickTime;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public final void initView() {
        boolean isLogin = SPUtils.getInstance().getBoolean("user_registered", false);
        // The first preference defaults to true, so the agreement dialog appears until something
        // stores false.
        if(SPUtils.getInstance().getBoolean("first", true)){
            UserAgreementDialogFragment userRegistrationAgreementDialog = new UserAgreementDialogFragment();
            userRegistrationAgreementDialog.show(getSupportFragmentManager(), "");
        }
        int actionBarHeight = BarUtils.getActionBarHeight();
        ConstraintSet constraintSet = new ConstraintSet();
        int topSpace = BarUtils.getStatusBarHeight();
        constraintSet.clone(cn_login);
        // Pins the back arrow's top to the parent's top with a margin of a third of the action bar
        // height plus the status bar height; 168 px and 72 px give 56 + 72 = 128 px.
        constraintSet.connect(ivBack.getId(), ConstraintSet.TOP, 0, ConstraintSet.TOP, actionBarHeight / 3 + topSpace);
        // Captures the current layout so that applying the changed set animates the move.
        TransitionManager.beginDelayedTransition(cn_login);
        constraintSet.applyTo(cn_login);
            if(isLogin){
                // 如果已经登录
                ArouterNavigator.getInstance().build("/spot/main").navigation();
                // Closes the login screen after navigating, so back does not return to it.
                finish();
          }
    }

    @OnClick(R2.id.iv_login)
    public void onLogin(View view) {
        // A tap within 800 ms of the last accepted one is ignored and does not update the
        // timestamp.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(getResources().getString(R.string.input_email_first));
            return;
        }
        if (passwordLoginMode) {
            String pwd = etPassword.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(getResources().getString(R.string.password_not_null));
                return;
            }
            AccountApi accountApi = RetrofitClient.getRetrofit().create(AccountApi.class);
            // NO_WRAP keeps line breaks out of the encoded value; getBytes uses the platform
            // default charset.
            String tag = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
            accountApi.login(phone, tag).enqueue(new callback.LoginCallback(this));
        } else {
            // Only code mode checks the email format; password mode sends whatever was typed.
            if (!RegexUtils.isEmail(phone)) {
                ToastUtils.showShort(getResources().getString(R.string.input_correct_email));
                return;
            }
            // nextInt(9999) yields 0..9998, and values below 1000 get 1000 added, so the code
            // always has four digits in 1000..9998; for example, 42 becomes 1042.
            int num = new SecureRandom().nextInt(9999);
            if (num < 1000) {
                num += 1000;
            }
            String code = String.valueOf(num);
            // The same code that is mailed is passed to VerifyCodeActivity as the code extra.
            MailSender.sendCode(phone,code);
            ToastUtils.showShort(getResources().getString(R.string.have_send_code));
            Intent intent = new Intent(this, VerifyCodeActivity.class);
            intent.putExtra("email", phone);
            intent.putExtra("code", code);
            intent.putExtra("isForgetPwd", isForgetPwd);
            startActivity(intent);
        }
    }


    @OnClick(R2.id.iv_back)
    public void onCodeLogin(View view) {
        // Coming from forgot password, back restores password mode with the password fields shown.
        // Otherwise it returns to code mode, hiding the password fields and back arrow and showing
        // the password-login link.
        passwordLoginMode = false;
        if (isForgetPwd) {
            // 如果重置密码返回按钮点击
            groupPassword.setVisibility(View.VISIBLE);
            isForgetPwd = false;
            // 修改为密码登陆模式
            passwordLoginMode = true;
        } else {
            groupPassword.setVisibility(View.GONE);
            tvPasswordLogin.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.tv_forget_password)
    public void onForgetPwd() {
        // Hides the password fields and sets isForgetPwd, so the next onLogin runs the code flow
        // and sends the reset flag on.
        groupPassword.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        passwordLoginMode = false;
        isForgetPwd = true;
    }

    @OnClick(R2.id.tv_password_login)
    public void onPasswordLogin(View view) {
        // Enters password mode; the back arrow leads to onCodeLogin, which returns to code mode.
        groupPassword.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvPasswordLogin.setVisibility(View.GONE);
        passwordLoginMode = true;
    }

}
