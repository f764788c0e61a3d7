/*
 * Pager adapter that serves fragments from a caller-supplied list, one page per element. The list
 * must be assigned before the pager asks for a count or item, or getCount throws.
 */
package com.talrator.greatlight.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Great设置界面的fragment适配器
 */

public class LightSettingAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public LightSettingAdapter(@NonNull FragmentManager fm) {
        // With this behavior, only the visible page is moved to RESUMED; the other loaded pages
        // stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final @NonNull Fragment getItem(int position) {
        return fragments.get(position);
    }
}
