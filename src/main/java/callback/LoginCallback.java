/*
 * Handles the password-login reply and holds helpers that the other account callbacks share.
 * isSuccess checks both the outer and the detail status codes. showMessage toasts the detail
 * message or a generic error. loggedIn stores the account through SPUtils and restarts the app at
 * the menu screen.
 */
package callback;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.RegistBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Password login reply: on success the account is kept and the menu opens.
 */
public final class LoginCallback implements Callback<RegistBean> {
    public final Activity activity;
    public final String email;

    public LoginCallback(Activity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
        // Only a success skips the toast; any failure shows the server's text or "request error".
        if (isSuccess(response.body())) {
            loggedIn(activity, email);
        } else {
            showMessage(response.body());
        }
    }

    @Override
    public final void onFailure(Call<RegistBean> call, Throwable t) {
        ToastUtils.showShort("login request fail");
    }

    public static boolean isSuccess(RegistBean bean) {
        // Both codes must be 200. A null body, which Retrofit gives for HTTP errors, a null code
        // or a null detail all count as failure. getCode returns an object, so it is checked for
        // null before == unboxes it.
        return bean != null && bean.getCode() != null && bean.getCode() == 200
                && bean.getDetail() != null && bean.getDetail().getStatus_code() == 200;
    }

    public static void showMessage(RegistBean bean) {
        // A null body or detail gives the generic text, so callers can pass response.body()
        // unchecked.
        if (bean == null || bean.getDetail() == null) {
            ToastUtils.showShort("request error");
        } else {
            ToastUtils.showShort(bean.getDetail().getMsg());
        }
    }

    /** Keeps the account (SelfCenterActivity logs it out) and opens the menu as a new task. */
    public static void loggedIn(Activity activity, String email) {
        SPUtils.getInstance().put("account", email);
        SPUtils.getInstance().put("user_registered", true);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.talrator.spotlight.ui.activity.MenuActivity");
        // NEW_TASK with CLEAR_TASK empties the current task, so Back cannot return to the login
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
