/*
 * Settings screen whose entries open the language, user agreement and personal center screens,
 * clear the registration flag, or check for a new version. SystemFragment_ViewBinding wires each
 * handler through its own debounced listener, and init does no setup.
 */
package com.talrator.spotlight.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.LanguageActivity;
import com.talrator.spotlight.ui.activity.SelfCenterActivity;
import com.talrator.spotlight.ui.activity.UserAgreementActivity;

import api.ApiService;
import api.RetrofitClient;

import device.ota.VersionCheckCallback;

public class SystemFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system;
    }

    @Override
    public void init(View view) {

    }

    @OnClick(R.id.tv_language)
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), LanguageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_logout)
    public void onLogout() {
        // Logging out only writes false to the "user_registered" preference; no screen is opened
        // or closed here.
        SPUtils.getInstance().put("user_registered", false);
    }

    @OnClick(R.id.tv_check_update)
    public void onCheckUpdate() {
        Context context = getContext();
        // Builds a Retrofit client on each click and queues getVersion with enqueue, so the
        // request does not block the click; VersionCheckCallback receives the context read at
        // click time.
        RetrofitClient.createRetrofit().create(ApiService.class).getVersion().enqueue(new VersionCheckCallback(context));
    }

    @OnClick(R.id.tv_privacy_guidelines)
    public void onPrivacy() {
        startActivity(new Intent(getActivity(), UserAgreementActivity.class));
    }


    @OnClick(R.id.tv_self_center)
    public void onSelfCenter() {
        startActivity(new Intent(getActivity(), SelfCenterActivity.class));
    }

}
