/*
 * Shows two image entries, each of which opens an activity when tapped. On init it shows the
 * agreement dialog until the user agrees, as recorded by the first_login preference.
 */
package com.talrator.spotlight.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.MT2MainActivity;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.dialog.UserAgreementDialogFragment;

/**
 * 应用列表
 */

public class AppListFragment extends BaseFragment {


    @BindView(R.id.iv_fl)
    public ImageView mIvFl;

    @BindView(R.id.iv_mt)
    public ImageView mIvMt;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_applist;
    }


    @Override
    public void init(View view) {
        // A missing key counts as a first login, so a fresh install shows the dialog; only onAgree
        // in the dialog writes false.
        if (SPUtils.getInstance().getBoolean("first_login",true)){
            UserAgreementDialogFragment fragment = new UserAgreementDialogFragment();
            // Each init while first_login is still true creates and shows a new dialog instance.
            fragment.show(getFragmentManager(),"");
        }
    }
    /**
     * 灵光贴 APP
     */
    @OnClick(R.id.iv_fl)
    public void goFl(View view) {
        startActivity(new Intent(getContext(), SpotMainActivity.class));
    }

    /**
     * 魔灯
     */
    @OnClick(R.id.iv_mt)
    public void goMt() {
        startActivity(new Intent(getContext(), MT2MainActivity.class));
    }
}
