/*
 * Handles the registration reply. On success it toasts the server's message and logs the new
 * account in through LoginCallback.loggedIn; otherwise it shows the error text. The class is not
 * final, and ResetPasswordCallback extends it to reuse the same handling.
 */
package callback;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.RegistBean;
import com.talrator.spotlight.ui.activity.SettingPasswordActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registration reply: the new account is logged in.
 */
public class RegisterCallback implements Callback<RegistBean> {
    public final SettingPasswordActivity activity;
    public final String email;

    public RegisterCallback(SettingPasswordActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
        if (LoginCallback.isSuccess(response.body())) {
            // isSuccess has already ruled out a null body and detail, so these calls cannot hit
            // null.
            ToastUtils.showShort(response.body().getDetail().getMsg());
            LoginCallback.loggedIn(activity, email);
        } else {
            LoginCallback.showMessage(response.body());
        }
    }

    @Override
    public final void onFailure(Call<RegistBean> call, Throwable t) {
        ToastUtils.showShort("request fail");
    }
}
