/*
 * Lets the user pick one of the app_name strings from a list and continue to the /spot/main route.
 * The adapter's item click stores the position in selectedIndex. goMain reads it and passes
 * light_type spot or great for positions 0 and 1. It also stores the choice as 0 or 1 in
 * preferences and finishes all tracked activities once navigation arrives.
 */
package com.talrator.main.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talrator.common.base.BaseActivity;
import com.talrator.main.R;
import com.talrator.main.R2;
import com.talrator.main.adapter.AppNameAdapter;

import router.ArouterNavigator;

@Route(path = "/switch/app")
public class OpenLightActivity extends BaseActivity {
    @BindView(R2.id.rv_app_name)
    public RecyclerView rvAppName;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    /**
     * -1 means nothing is chosen yet; goMain will not continue until a list item is clicked.
     */
    public int selectedIndex = -1;

    @Override
    public final void initView() {
        tvTitle.setText(getResources().getString(R.string.app_choose));
        // 获取 RecyclerView 并设置布局管理器
        RecyclerView recyclerView = rvAppName;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 准备数据
        String[] appNames = getResources().getStringArray(R.array.app_name);
        // 设置适配器
        AppNameAdapter adapter = new AppNameAdapter(appNames);
        adapter.itemClickListener = new AppNameAdapter.ItemClickListener() {
            @Override
            public void itemClick(View view, int position) {
                // Only records the choice; nothing happens until the go button is pressed.
                selectedIndex = position;
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_open_light;
    }

    @OnClick(R2.id.iv_go_main)
    public void goMain() {
        if (selectedIndex == -1) {
            ToastUtils.showShort(getResources().getString(R.string.choose_app_need));
            return;
        }
        // Positions other than 0 and 1 match no case, and nothing happens for them.
        switch (selectedIndex) {
            case 0:
                // The arrival callback finishes every activity tracked by ActivityUtils when
                // navigation completes.
                ArouterNavigator.getInstance().build("/spot/main").withString("light_type", "spot").navigation(this, new SpotArrivalCallback());
                // Stored right after starting navigation; the value equals the list index.
                SPUtils.getInstance().put("light_type", 0);
                break;
            case 1:
                ArouterNavigator.getInstance().build("/spot/main").withString("light_type", "great").navigation(this, new GreatArrivalCallback());
                SPUtils.getInstance().put("light_type", 1);
                break;
        }
    }

}
