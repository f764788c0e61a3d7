/*
 * Pairs an app list page and a system page with a radio group, and the pager and the radios drive
 * each other so swiping and tapping stay in step. Page index 0 maps to the app radio button and
 * index 1 to the system radio button.
 */
package com.talrator.spotlight.ui.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.adapter.MainViewPagerAdapter;
import com.talrator.spotlight.ui.fragment.AppListFragment;
import com.talrator.spotlight.ui.fragment.SystemFragment;

import java.util.ArrayList;

/**
 * 菜单界面
 */
public class MenuActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rg_menu)
    public RadioGroup mRgMenu;
    @BindView(R.id.vp_menu)
    public ViewPager mVpMenu;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_menu;
    }

    @Override
    public final void initViews() {
        // The title is a fixed literal and stays the same when the system page is shown.
        mTvTitle.setText("App List");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new AppListFragment());
        fragments.add(new SystemFragment());
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.fragments = fragments;
        mVpMenu.setAdapter(viewPagerAdapter);
        // Checking a radio button here fires the radio listener below, which then moves the pager
        // to the page it is already on.
        mVpMenu.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRgMenu.check(R.id.rbtn_app);
                        break;
                    case 1:
                        mRgMenu.check(R.id.rbtn_system);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Any id other than the app radio button selects the system page.
        mRgMenu.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbtn_app) {
                mVpMenu.setCurrentItem(0);
            } else {
                mVpMenu.setCurrentItem(1);
            }
        });
        // Runs after both listeners are set, so this first check also moves the pager to page 0.
        mRgMenu.check(R.id.rbtn_app);
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return null;
    }
}
