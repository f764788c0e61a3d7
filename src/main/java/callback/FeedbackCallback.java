/*
 * Retrofit callback for a feedback request. It toasts through LoginCallback's helpers and closes
 * the FeedbackActivity only when LoginCallback.isSuccess accepts the body.
 */
package callback;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.RegistBean;
import com.talrator.spotlight.ui.activity.FeedbackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to sent feedback: on success the screen closes.
 */
public final class FeedbackCallback implements Callback<RegistBean> {
    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
        // The toast comes before the success check, so a successful send also shows the server's
        // text as the screen closes.
        LoginCallback.showMessage(response.body());
        if (LoginCallback.isSuccess(response.body())) {
            activity.finish();
        }
    }

    /**
     * Reached on transport failures; HTTP error codes arrive in onResponse with a null body.
     */
    @Override
    public final void onFailure(Call<RegistBean> call, Throwable t) {
        ToastUtils.showShort("feedback request fail");
    }
}
