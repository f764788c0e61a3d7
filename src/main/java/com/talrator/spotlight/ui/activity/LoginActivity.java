/*
 * Runs the login screen, which has two modes: an emailed code (the default) and a password. Clicks
 * on the password link, the back arrow and the forgot-password link switch the visible views and
 * two flags, passwordMode and forgetPwd, and these flags decide what onLogin does. In password
 * mode, the email and the Base64 of the password go to ApiService.login, and LoginCallback handles
 * the reply. In the other mode, a four-digit code is mailed through MailSender and then handed,
 * with the email and forgetPwd, to VerifyCodeActivity.
 */
package com.talrator.spotlight.ui.activity;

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

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.dialog.UserAgreementDialogFragment;

import java.security.SecureRandom;

import api.ApiService;
import api.RetrofitClient;

import mail.MailSender;

import callback.LoginCallback;

/**
 * LoginActivity
 * 登录页面
 */
public class LoginActivity extends BaseActivity {


    /**
     * Every view field is filled by LoginActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.tv_login)
    public TextView tvLogin;
    @BindView(R.id.tv_password_login)
    public TextView tvPasswordLogin;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.group_password)
    public Group groupPassword;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    /**
     * The root layout whose constraints initViews rewrites to place the back arrow.
     */
    @BindView(R.id.cn_login)
    public ConstraintLayout cn_login;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    /**
     * Time in milliseconds of the last login press that was accepted; it starts at 0, so the first
     * press always passes the 800 ms check.
     */
    public long lastClickTime;
    /**
     * When true, onLogin sends a password login; when false, it mails a code.
     */
    public boolean passwordMode;
    /**
     * Set by onForgetPwd. It is forwarded to VerifyCodeActivity as isForgetPwd and makes the back
     * arrow return to the password form.
     */
    public boolean forgetPwd;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public final void initViews() {
        SPUtils.getInstance().getBoolean("user_registered", false);
        // Defaults to true, so the agreement dialog appears whenever the key has never been
        // written.
        boolean isFirst = SPUtils.getInstance().getBoolean("first_login", true);
        if (isFirst) {
            new UserAgreementDialogFragment().show(getSupportFragmentManager(), "");
        }
        int actionBarHeight = BarUtils.getActionBarHeight();
        ConstraintSet set = new ConstraintSet();
        int statusBarHeight = BarUtils.getStatusBarHeight();
        set.clone(cn_login);
        // Puts the back arrow below the status bar plus a third of the action bar, in pixels; for
        // example, 24 + 56/3 gives 24 + 18 = 42, because of integer division.
        set.connect(R.id.iv_back, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, statusBarHeight + actionBarHeight / 3);
        // Must come before applyTo so that the constraint change is animated rather than applied
        // at once.
        TransitionManager.beginDelayedTransition(cn_login);
        set.applyTo(cn_login);
    }

    @OnClick(R.id.tv_password_login)
    public void onPasswordLogin(View view) {
        groupPassword.setVisibility(View.VISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        tvPasswordLogin.setVisibility(View.GONE);
        passwordMode = true;
    }
    @OnClick(R.id.iv_back)
    public void onCodeLogin(View view) {
        passwordMode = false;
        // Inside the forgot-password flow, back returns to the password form rather than to code
        // login; for example, password, then forget, then back shows the password fields again
        // with passwordMode true.
        if (forgetPwd) {
            groupPassword.setVisibility(View.VISIBLE);
            forgetPwd = false;
            passwordMode = true;
        } else {
            groupPassword.setVisibility(View.GONE);
            tvPasswordLogin.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_forget_password)
    public void onForgetPwd() {
        // Clears passwordMode so that the next login press mails a reset code, and keeps the back
        // arrow visible so the user can leave this flow.
        groupPassword.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
        passwordMode = false;
        forgetPwd = true;
    }

    @OnClick(R.id.iv_login)
    public void onLogin(View view) {
        // Presses within 800 ms of the last accepted one are ignored; with presses at 1000 and
        // 1500, the second is dropped and lastClickTime stays 1000.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        String email = etPhone.getText().toString();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(getResources().getString(R.string.input_email_first));
            return;
        }
        if (passwordMode) {
            String pwd = etPassword.getText().toString();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort(getResources().getString(R.string.password_not_null));
                return;
            }
            // NO_WRAP keeps the encoded text on a single line; for example, "abc" becomes "YWJj".
            String pwdBase64 = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
            // The call is asynchronous, and LoginCallback gets this activity and the email to act
            // on the result.
            RetrofitClient.createRetrofit().create(ApiService.class)
                    .login(email, pwdBase64)
                    .enqueue(new LoginCallback(this, email));
        } else {
            // The email format is checked only in code mode; password mode sends whatever was
            // typed.
            if (!RegexUtils.isEmail(email)) {
                ToastUtils.showShort(getResources().getString(R.string.input_correct_email));
                return;
            }

            // 随机产生4位数验证码
            SecureRandom random = new SecureRandom();
            // nextInt(9999) yields 0 to 9998, and lifting values under 1000 by 1000 keeps four
            // digits: 37 becomes 1037, so codes fall in 1000 to 9998.
            int n = random.nextInt(9999);
            if (n < 1000) {
                n = n + 1000;
            }
            String code = String.valueOf(n);
            // The same code goes to the mail and into the intent, so that VerifyCodeActivity can
            // compare what the user types against it.
            MailSender.sendCode(email,code,this);
            ToastUtils.showShort(getResources().getString(R.string.have_send_code));
            Intent intent = new Intent(this, VerifyCodeActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("code", code);
            intent.putExtra("isForgetPwd",forgetPwd);
            startActivity(intent);
        }
    }

}
