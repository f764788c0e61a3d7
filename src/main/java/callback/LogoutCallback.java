package callback;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.bean.RegistBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to deleting the account on the server: tells the user how it went.
 */
public final class LogoutCallback implements Callback<RegistBean> {

    @Override
    public final void onResponse(Call<RegistBean> call, Response<RegistBean> response) {
        LoginCallback.showMessage(response.body());
    }

    @Override
    public final void onFailure(Call<RegistBean> call, Throwable t) {
        ToastUtils.showShort("logout request fail");
    }
}
