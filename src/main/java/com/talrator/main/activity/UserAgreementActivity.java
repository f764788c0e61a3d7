/*
 * Shows either the user agreement or the privacy policy on a screen reached through the router
 * path declared below. The integer intent extra "from" picks which title and text fill the views,
 * and the back arrow closes the screen.
 */
package com.talrator.main.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.talrator.common.base.BaseActivity;
import com.talrator.main.R;
import com.talrator.main.R2;

/**
 * User agreement or privacy policy screen
 */
@Route(path = "/privacy/policy")
public class UserAgreementActivity extends BaseActivity {

    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tv_content)
    public TextView tvContent;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_user_agree;
    }

    @Override
    public final void initViews() {
        // A missing "from" extra defaults to 1, so a caller that passes nothing gets the privacy
        // policy; only the value 0 selects the user agreement.
        int from = getIntent().getIntExtra("from", 1);
        if (from == 0) {//用户协议
            tvTitle.setText(getResources().getString(R.string.yhxy));
            tvContent.setText(getResources().getString(R.string.user_content));
        } else {
            tvTitle.setText(getResources().getString(R.string.yszc));
            tvContent.setText(getResources().getString(R.string.agree_content));
        }
        // The title colour and the black back icon are set the same way for both texts.
        tvTitle.setTextColor(Color.BLACK);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.back_black);
    }

    @OnClick(R2.id.iv_back)
    public void onBack() {
        finish();
    }

}
