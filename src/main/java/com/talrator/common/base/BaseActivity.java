/*
 * Base for activities that fill the screen under a transparent status bar. Subclasses supply a
 * layout id, view setup and an optional title bar container. onCreate sets up the window, inflates
 * the layout, binds it with ButterKnife and then calls initViews; onDestroy releases that binding.
 */
package com.talrator.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public Unbinder unbinder;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        BarUtils.transparentStatusBar(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // An intent flagged as brought to the front finishes this instance before any layout or
        // binding, which leaves unbinder null for onDestroy.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    public abstract ConstraintLayout getTitleBarLayout();

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (getTitleBarLayout() == null) {
            return;
        }

        int statusBarHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams params = getTitleBarLayout().getLayoutParams();
        // The title bar height is the status bar height plus 45 dp in pixels. For example, 72 px
        // and a density of 3 give 72 + 135 = 207 px.
        params.height = statusBarHeight + ConvertUtils.dp2px(45);
        getTitleBarLayout().setLayoutParams(params);
    }
}
