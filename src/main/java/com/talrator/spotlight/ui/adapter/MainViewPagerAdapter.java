package com.talrator.spotlight.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * The main screens' pager: LightSettingAdapter's paging, with the pages also given through setData.
 */
public class MainViewPagerAdapter extends LightSettingAdapter {
    public MainViewPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public final void setData(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }
}
