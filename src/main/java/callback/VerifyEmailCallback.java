/*
 * Acts on the server's answer about whether an e-mail already has an account, together with the
 * activity's forgetPwd flag. A known e-mail outside a password reset is logged in at once, and a
 * reset for an unknown e-mail shows the server's message. The remaining two cases open
 * SettingPasswordActivity with the e-mail and the flag.
 */
package callback;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.CheckUserBean;
import com.talrator.spotlight.ui.activity.SettingPasswordActivity;
import com.talrator.spotlight.ui.activity.VerifyCodeActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Whether the checked e-mail has an account: a code login logs it in, a new e-mail registers,
 * a forgotten password is set anew.
 */
public final class VerifyEmailCallback implements Callback<CheckUserBean> {
    public final VerifyCodeActivity activity;
    public final String email;

    public VerifyEmailCallback(VerifyCodeActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onResponse(Call<CheckUserBean> call, Response<CheckUserBean> response) {
        CheckUserBean bean = response.body();
        // The answer counts only if the outer code is 200; the detail status then tells whether
        // the account exists.
        if (bean == null || bean.getDetail() == null || bean.getCode() != 200) {
            ToastUtils.showShort("request error");
            return;
        }
        boolean registered = bean.getDetail().getStatus_code() == 200;
        if (registered && !activity.forgetPwd) {
            LoginCallback.loggedIn(activity, email);
            return;
        }
        if (!registered && activity.forgetPwd) {
            ToastUtils.showShort(bean.getDetail().getMsg());
            return;
        }
        // Reached for a new e-mail outside a reset and for a known e-mail during a reset;
        // isForgetPwd tells the next screen which of the two it is.
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("isForgetPwd", activity.forgetPwd);
        activity.startActivity(intent);
    }

    @Override
    public final void onFailure(Call<CheckUserBean> call, Throwable t) {
        ToastUtils.showShort("verify request fail");
    }
}
