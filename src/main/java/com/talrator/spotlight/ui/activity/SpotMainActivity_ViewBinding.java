/*
 * Connects a SpotMainActivity to its layout. The constructor fills the radio group, view pager,
 * title text, title bar and back arrow from their ids, and sends debounced taps on the back arrow
 * to onBack, passing the tapped view along. unbind nulls those fields and removes the back
 * listener. Because unbind nulls target first, a second call throws.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class SpotMainActivity_ViewBinding implements Unbinder {
    public SpotMainActivity target;

    public View backView;

    @UiThread
    public SpotMainActivity_ViewBinding(final SpotMainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class.
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
        target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
        View view;
        // The back arrow is both a field and a click target, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBack'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Unlike the other bindings, this handler takes the clicked view as its argument.
                target.onBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpotMainActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rgMain = null;
        target.vpMain = null;
        target.tvTitle = null;
        target.cnTitle = null;
        target.ivBack = null;

        // Removing the listener drops the anonymous class that holds the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
