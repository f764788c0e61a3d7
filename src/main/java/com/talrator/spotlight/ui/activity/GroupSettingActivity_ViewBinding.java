/*
 * Connects GroupSettingActivity's annotated fields to views found by id under the given root and
 * routes clicks on the back image to onBack; unbind reverses this. Utils fails when a required
 * view is missing or has the wrong type, and the description strings go into its message.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.talrator.common.widget.NoScrollViewPager;
import com.talrator.spotlight.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
    public GroupSettingActivity target;
    /**
     * Kept so that unbind can detach the back click listener after the activity field is cleared.
     */
    public View backView;

    @UiThread
    public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.vpLight = Utils.findRequiredViewAsType(source, R.id.vp_light, "field 'vpLight'", NoScrollViewPager.class);
        // The back view is looked up once and used both for the ivBack field and for the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new GroupSettingBackClickListener(target));
        target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        GroupSettingActivity target = this.target;
        // A second unbind throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.tvTitle = null;
        target.vpLight = null;
        target.ivBack = null;
        target.cnTitle = null;
        
        // Removing the listener drops its reference to the activity, which the listener holds in a
        // final field.
        backView.setOnClickListener(null);
        backView = null;
    }
}
