/*
 * Binds BGMFragment's seekbar, its two brightness step buttons, the value text and the four mode
 * tabs. It also attaches debouncing click listeners: the step buttons call onLessBrightness and
 * onAddBrightness, and all four tabs call the shared onClick, which tells them apart by view id.
 * Each clickable view is also kept in a field here so that unbind can detach its listener.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class BGMFragment_ViewBinding implements Unbinder {
    public BGMFragment target;

    /**
     * These hold the views whose listeners the constructor attached; unbind sets each listener and
     * each field back to null.
     */
    public View lessView;
    public View addView;
    public View bgmTab1View;
    public View bgmTab2View;
    public View bgmTab3View;
    public View bgmTab4View;

    @UiThread
    public BGMFragment_ViewBinding(final BGMFragment target, View source) {
        this.target = target;

        View view;
        // The seekbar and the value text get no click listeners; seekbar changes are wired by
        // BGMFragment.init instead.
        target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", ScrollableSeekbar.class);
        view = Utils.findRequiredView(source, R.id.iv_less_brightness, "field 'mIvLess' and method 'onLessBrightness'");
        target.mIvLess = Utils.castView(view, R.id.iv_less_brightness, "field 'mIvLess'", ImageView.class);
        lessView = view;
        view.setOnClickListener(new LessBrightnessClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_add_brightness, "field 'mIvAdd' and method 'onAddBrightness'");
        target.mIvAdd = Utils.castView(view, R.id.iv_add_brightness, "field 'mIvAdd'", ImageView.class);
        addView = view;
        view.setOnClickListener(new AddBrightnessClickListener(target));
        target.mTvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'mTvBrightnessValue'", TextView.class);
        // Each tab passes itself to onClick, whose id check maps tv_bgm_1 to tv_bgm_3 onto modes 1
        // to 3 and everything else onto mode 4; the four listener classes all forward in the same
        // way.
        view = Utils.findRequiredView(source, R.id.tv_bgm_1, "field 'mTvBgm1' and method 'onClick'");
        target.mTvBgm1 = Utils.castView(view, R.id.tv_bgm_1, "field 'mTvBgm1'", TextView.class);
        bgmTab1View = view;
        view.setOnClickListener(new BgmTab1ClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_bgm_2, "field 'mTvBgm2' and method 'onClick'");
        target.mTvBgm2 = Utils.castView(view, R.id.tv_bgm_2, "field 'mTvBgm2'", TextView.class);
        bgmTab2View = view;
        view.setOnClickListener(new BgmTab2ClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_bgm_3, "field 'mTvBgm3' and method 'onClick'");
        target.mTvBgm3 = Utils.castView(view, R.id.tv_bgm_3, "field 'mTvBgm3'", TextView.class);
        bgmTab3View = view;
        view.setOnClickListener(new BgmTab3ClickListener(target));
        view = Utils.findRequiredView(source, R.id.tv_bgm_4, "field 'mTvBgm4' and method 'onClick'");
        target.mTvBgm4 = Utils.castView(view, R.id.tv_bgm_4, "field 'mTvBgm4'", TextView.class);
        bgmTab4View = view;
        view.setOnClickListener(new BgmTab4ClickListener(target));
    }

    @Override
    @CallSuper
    public void unbind() {
        BGMFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are set to null before the listeners are removed; after this the fragment's view
        // fields stay null until a new binding is made.
        target.mSbBrightness = null;
        target.mIvLess = null;
        target.mIvAdd = null;
        target.mTvBrightnessValue = null;
        target.mTvBgm1 = null;
        target.mTvBgm2 = null;
        target.mTvBgm3 = null;
        target.mTvBgm4 = null;

        lessView.setOnClickListener(null);
        lessView = null;
        addView.setOnClickListener(null);
        addView = null;
        bgmTab1View.setOnClickListener(null);
        bgmTab1View = null;
        bgmTab2View.setOnClickListener(null);
        bgmTab2View = null;
        bgmTab3View.setOnClickListener(null);
        bgmTab3View = null;
        bgmTab4View.setOnClickListener(null);
        bgmTab4View = null;
    }
}
