/*
 * Account screen with back, feedback, version and logout actions; feedback and version each start
 * their own screen. Logout first marks the user as not registered in shared preferences, then
 * sends the stored account name to the server's delete call. The response is handled by
 * LogoutCallback.
 */
package com.talrator.spotlight.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

import api.ApiService;

import api.RetrofitClient;

import callback.LogoutCallback;

import com.talrator.common.bean.RegistBean;

import retrofit2.Call;

public class SelfCenterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_self_center;
    }

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.self_center));
        // The back icon is made visible here, since this screen uses it to finish.
        ivBack.setVisibility(View.VISIBLE);
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.tv_feedback)
    public void onFeedback() {
        startActivity(new Intent(SelfCenterActivity.this, FeedbackActivity.class));
    }

    @OnClick(R.id.tv_version)
    public void onVersion() {
        startActivity(new Intent(SelfCenterActivity.this, VersionActivity.class));
    }

    @OnClick(R.id.tv_logout)
    public void onLogout() {

        // 清除本地用户信息
        SPUtils.getInstance().put("user_registered", false);

        // The account name is read from the same preferences store that holds the registration
        // flag.
        String username = SPUtils.getInstance().getString("account");
        ApiService apiService = RetrofitClient.createRetrofit().create(ApiService.class);
        Call<RegistBean> call2 = apiService.deleteUsername(username);

        // enqueue runs the request asynchronously, so this method returns before the server
        // answers.
        call2.enqueue(new LogoutCallback());
    }
}
