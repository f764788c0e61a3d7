/*
 * Shows a vertical list of options and records the tapped position; the go-main button checks
 * whether anything has been chosen. The title bar layout is handed back to the base class through
 * getTitleBarLayout.
 */
package com.talrator.spotlight.ui.activity;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.adapter.AppNameAdapter;

public class OpenLightActivity extends BaseActivity {

    @BindView(R.id.title)
    public ConstraintLayout cnTitle;
    @BindView(R.id.rv_app_name)
    public RecyclerView rvAppName;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * -1 means nothing has been tapped yet; the adapter listener overwrites it with the tapped
     * position.
     */
    public int selectedIndex = -1;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_open_light;
    }

    @Override
    public final void initViews() {
        tvTitle.setText(getResources().getString(R.string.app_choose));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvAppName.setLayoutManager(linearLayoutManager);
        // Two fixed entries, so once set, selectedIndex is 0 or 1.
        String[] options = new String[]{"1", "2"};
        AppNameAdapter adapter = new AppNameAdapter(options);
        adapter.listener = new AppNameAdapter.AppClickListener() {
            @Override
            public void onClick(int position) {
                selectedIndex = position;
            }
        };
        rvAppName.setAdapter(adapter);
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @OnClick(R.id.iv_go_main)
    public void goMain() {
        // With no selection, a toast asks the user to choose an entry first.
        if (selectedIndex == -1) {
            ToastUtils.showShort(getResources().getString(R.string.choose_app_need));
        }
    }
}
