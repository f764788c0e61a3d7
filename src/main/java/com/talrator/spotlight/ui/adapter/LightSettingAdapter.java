/*
 * Hands a ViewPager a list of fragments by position. fragments must be assigned before the pager
 * asks for the count, because getCount reads its size. Only the fragment currently on screen is
 * resumed.
 */
package com.talrator.spotlight.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class LightSettingAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public LightSettingAdapter(@NonNull FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }
}
