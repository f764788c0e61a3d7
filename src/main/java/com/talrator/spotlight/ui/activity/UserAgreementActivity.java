/*
 * Screen that shows one of two text documents under a black title with a back arrow. The int extra
 * "from" picks the text: 0 shows user_content titled yhxy, and any other value shows agree_content
 * titled yszc. That includes the default of 1 used when the extra is absent. A tap on the back
 * arrow closes the screen.
 */
package com.talrator.spotlight.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;

public class UserAgreementActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    /**
     * This layout's title bar has the id include_title, not the id title used by the other
     * screens.
     */
    @BindView(R.id.include_title)
    public ConstraintLayout cnTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_agree;
    }

    @Override
    public void initViews() {
        // Only 0 selects the user text; a missing extra gives 1 and falls into the else branch.
        int from = getIntent().getIntExtra("from", 1);
        if (from == 0) {
            tvTitle.setText(getResources().getString(R.string.yhxy));
            tvContent.setText(getResources().getString(R.string.user_content));
        } else {
            tvTitle.setText(getResources().getString(R.string.yszc));
            tvContent.setText(getResources().getString(R.string.agree_content));
        }
        // The title is drawn in black with the back_black icon, and the arrow is made visible
        // because it does not start visible.
        tvTitle.setTextColor(Color.BLACK);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setImageResource(R.mipmap.back_black);
    }

    @Override
    public ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        finish();
    }
}
