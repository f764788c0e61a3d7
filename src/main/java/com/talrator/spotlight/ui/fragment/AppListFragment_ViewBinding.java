/*
 * Binds AppListFragment's two image views and attaches debouncing listeners that call goFl and
 * goMt; unbind clears the fields and listeners and may run only once.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class AppListFragment_ViewBinding implements Unbinder {
    public AppListFragment target;

    public View flView;
    public View mtView;

    @UiThread
    public AppListFragment_ViewBinding(final AppListFragment target, View source) {
        this.target = target;

        View view;
        // Each image view is both a field and a click target, so a single lookup serves both, and
        // the view is kept so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_fl, "field 'mIvFl' and method 'goFl'");
        target.mIvFl = Utils.castView(view, R.id.iv_fl, "field 'mIvFl'", ImageView.class);
        flView = view;
        view.setOnClickListener(new GoFlClickListener(target));
        view = Utils.findRequiredView(source, R.id.iv_mt, "field 'mIvMt' and method 'goMt'");
        target.mIvMt = Utils.castView(view, R.id.iv_mt, "field 'mIvMt'", ImageView.class);
        mtView = view;
        view.setOnClickListener(new GoMtClickListener(target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AppListFragment target = this.target;
        // Throws on a second call, because target is set to null here before the fields are
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvFl = null;
        target.mIvMt = null;

        flView.setOnClickListener(null);
        flView = null;
        mtView.setOnClickListener(null);
        mtView = null;
    }
}
