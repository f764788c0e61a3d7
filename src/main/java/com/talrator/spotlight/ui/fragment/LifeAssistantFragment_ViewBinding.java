/*
 * Connects a LifeAssistantFragment to its layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It also attaches DebouncingOnClickListener instances
 * that forward clicks to onEye, onHelpSleep, onLess and onAdd. References to every clickable view
 * are kept here, so unbind can detach the listeners after clearing the fragment's fields. The
 * constructor runs once on the UI thread after the layout exists, and unbind may run only once
 * after it.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.common.widget.ScrollableSeekbar;
import com.talrator.spotlight.R;

public class LifeAssistantFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which also uses it as the guard against a second
     * call.
     */
    public LifeAssistantFragment target;

    /**
     * Each clickable view is held here as well, so unbind can remove its listener even after the
     * fragment's fields are cleared.
     */
    public View viewTvGame;

    public View viewTvRead;

    public View viewTvWork;

    public View viewTvRed;

    public View viewTvGreen;

    public View viewTvOrange;

    public View viewTvColor;

    public View viewTvBlue;

    public View viewLessBrightness;

    public View viewAddBrightness;

    @UiThread
    public LifeAssistantFragment_ViewBinding(final LifeAssistantFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description when the id is missing or
        // of another type, so a layout lacking these views cannot bind silently.
        target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", ScrollableSeekbar.class);
        target.mTvBrightnessValue = Utils.findRequiredViewAsType(source, R.id.tv_brightness_value, "field 'mTvBrightnessValue'", TextView.class);
        // Each view is fetched once as a plain view, so the same object can be cast into the
        // field, remembered for unbind and given a click listener.
        view = Utils.findRequiredView(source, R.id.tv_game, "field 'mTvGame' and method 'onEye'");
        target.mTvGame = Utils.castView(view, R.id.tv_game, "field 'mTvGame'", TextView.class);
        viewTvGame = view;
        // The debouncing listener filters out rapid repeat clicks, so a double tap sends one
        // packet; v is the clicked view, which onEye uses to pick the eye mode.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEye(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_read, "field 'mTvRead' and method 'onEye'");
        target.mTvRead = Utils.castView(view, R.id.tv_read, "field 'mTvRead'", TextView.class);
        viewTvRead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEye(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work, "field 'mTvWork' and method 'onEye'");
        target.mTvWork = Utils.castView(view, R.id.tv_work, "field 'mTvWork'", TextView.class);
        viewTvWork = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEye(v);
            }
        });
        // The five colour views all forward to onHelpSleep, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.tv_red, "field 'mTvRed' and method 'onHelpSleep'");
        target.mTvRed = Utils.castView(view, R.id.tv_red, "field 'mTvRed'", TextView.class);
        viewTvRed = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpSleep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_green, "field 'mTvGreen' and method 'onHelpSleep'");
        target.mTvGreen = Utils.castView(view, R.id.tv_green, "field 'mTvGreen'", TextView.class);
        viewTvGreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpSleep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_color, "field 'mTvColor' and method 'onHelpSleep'");
        target.mTvColor = Utils.castView(view, R.id.tv_color, "field 'mTvColor'", TextView.class);
        viewTvColor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpSleep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_blue, "field 'mTvBlue' and method 'onHelpSleep'");
        target.mTvBlue = Utils.castView(view, R.id.tv_blue, "field 'mTvBlue'", TextView.class);
        viewTvBlue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpSleep(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_orange, "field 'mTvOrange' and method 'onHelpSleep'");
        target.mTvOrange = Utils.castView(view, R.id.tv_orange, "field 'mTvOrange'", TextView.class);
        viewTvOrange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHelpSleep(v);
            }
        });
        // The brightness step buttons have no fragment field and only a listener, so they are held
        // solely here.
        view = Utils.findRequiredView(source, R.id.iv_less_brightness, "method 'onLess'");
        viewLessBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLess();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_brightness, "method 'onAdd'");
        viewAddBrightness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdd();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        // The target is read into a local before this.target is cleared, so the fragment's fields
        // can still be nulled below.
        LifeAssistantFragment target = this.target;
        // A second unbind throws here instead of working on references that were already cleared.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's fields drops its hold on the view hierarchy; any later use of
        // them in the fragment meets null.
        target.mSbBrightness = null;
        target.mTvBrightnessValue = null;
        target.mTvGame = null;
        target.mTvRead = null;
        target.mTvWork = null;
        target.mTvRed = null;
        target.mTvGreen = null;
        target.mTvColor = null;
        target.mTvBlue = null;
        target.mTvOrange = null;

        // Each listener captures target, so removing it stops the views from keeping the fragment
        // reachable.
        viewTvGame.setOnClickListener(null);
        viewTvGame = null;
        viewTvRead.setOnClickListener(null);
        viewTvRead = null;
        viewTvWork.setOnClickListener(null);
        viewTvWork = null;
        viewTvRed.setOnClickListener(null);
        viewTvRed = null;
        viewTvGreen.setOnClickListener(null);
        viewTvGreen = null;
        viewTvColor.setOnClickListener(null);
        viewTvColor = null;
        viewTvBlue.setOnClickListener(null);
        viewTvBlue = null;
        viewTvOrange.setOnClickListener(null);
        viewTvOrange = null;
        viewLessBrightness.setOnClickListener(null);
        viewLessBrightness = null;
        viewAddBrightness.setOnClickListener(null);
        viewAddBrightness = null;
    }
}
