/*
 * Hosts the light-control screen, which shows five settings pages behind tabs. setupViews creates
 * the HSI, CCT, color card, light effect and color picker fragments and lists them in that order.
 * It hands the list to a LightSettingAdapter and attaches the pager to the tab layout. Tab titles
 * are then set by index, so the list order and the title order must stay in step.
 */
package com.talrator.greatlight.acivity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.talrator.common.base.BaseActivity;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;
import com.talrator.greatlight.adapter.LightSettingAdapter;
import com.talrator.greatlight.fragment.CCTFragment;
import com.talrator.greatlight.fragment.ColorCardFragment;
import com.talrator.greatlight.fragment.ColorPickerFragment;
import com.talrator.greatlight.fragment.GreatLightEffectFragment;
import com.talrator.greatlight.fragment.HSIFragment;

import java.util.ArrayList;

public class GreatFunctionActivity extends BaseActivity {
    @BindView(R2.id.iv_back)
    public ImageView ivBack;
    @BindView(R2.id.tv_title)
    public TextView tvTitle;
    @BindView(R2.id.tablayout)
    public TabLayout mTabLayout;
    @BindView(R2.id.vp_light)
    public NoScrollViewPager vpLight;

    /**
     * Each fragment is kept in a public field as well as in the pager list, so the same instance
     * is reachable from outside the adapter.
     */
    public GreatLightEffectFragment lightEffectFragment;
    public ColorPickerFragment colorPickerFragment;
    public HSIFragment hsiFragment;
    public CCTFragment cctFragment;
    public ColorCardFragment colorCardFragment;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_great_function;
    }

    @Override
    public final void setupViews() {
        // The position in this list is the tab position: index 0 is HSI and index 4 is the color
        // picker.
        ArrayList<Fragment> fragments = new ArrayList<>();
        hsiFragment = new HSIFragment();
        cctFragment = new CCTFragment();
        colorCardFragment = new ColorCardFragment();
        lightEffectFragment = new GreatLightEffectFragment();
        colorPickerFragment = new ColorPickerFragment();
        fragments.add(hsiFragment);
        fragments.add(cctFragment);
        fragments.add(colorCardFragment);
        fragments.add(lightEffectFragment);
        fragments.add(colorPickerFragment);
        LightSettingAdapter adapter = new LightSettingAdapter(getSupportFragmentManager());
        // The fragments must be assigned before setAdapter, because the adapter's getCount reads
        // fragments.size() as soon as the pager asks for it.
        adapter.fragments = fragments;
        vpLight.setAdapter(adapter);
        // setupWithViewPager builds one tab per adapter page, so tabs 0 to 4 exist only because
        // exactly five fragments were added; with fewer, getTabAt would return null here.
        mTabLayout.setupWithViewPager(vpLight);
        // The titles are set by hand after the tabs exist, because LightSettingAdapter supplies no
        // page titles of its own.
        mTabLayout.getTabAt(0).setText(getResources().getString(R.string.great_hsi));
        mTabLayout.getTabAt(1).setText(getResources().getString(R.string.great_cct));
        mTabLayout.getTabAt(2).setText(getResources().getString(R.string.great_color_card));
        mTabLayout.getTabAt(3).setText(getResources().getString(R.string.great_light_effect));
        mTabLayout.getTabAt(4).setText(getResources().getString(R.string.great_color_picker));
    }

}
