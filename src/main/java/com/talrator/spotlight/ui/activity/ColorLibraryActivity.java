/*
 * Shows the colour library rows stored in the database as a grid and hands a chosen colour back to
 * the screen that started it. initViews loads every row through the DAO session and gives the list
 * to a ColorLibraryAdapter, together with this activity and a ColorChangeListener. onBack reads
 * selectedColor and returns it as the "color" extra with result code 1 when it is non-zero, then
 * closes.
 */
package com.talrator.spotlight.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.adapter.ColorLibraryAdapter;

import java.util.List;

import entity.ColorLibrary;

public class ColorLibraryActivity extends BaseActivity {

    @BindView(R.id.gv_color)
    public GridView mGvColor;

    @BindView(R.id.iv_back)
    public ImageView mIvBack;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;


    @BindView(R.id.title)
    public ConstraintLayout cnTitle;

    /**
     * A value of 0 counts as "nothing picked", so onBack sends no result for it.
     */
    public int selectedColor;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_color_library;
    }

    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return cnTitle;
    }

    @Override
    public final void initViews() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvTitle.setText(getResources().getString(R.string.great_colors));
        // Every stored row is loaded at once. With no rows, no adapter is set and the grid stays
        // blank.
        List<ColorLibrary> l = SpotApplication.instance.daoSession.colorLibraryDao.loadAll();
        if (l.size() > 0) {
            ColorLibraryAdapter adapter = new ColorLibraryAdapter();
            adapter.colors = l;
            adapter.activity = this;
            // The listener is built with this activity, so it can reach selectedColor.
            adapter.listener = new ColorChangeListener(this);
            mGvColor.setAdapter(adapter);
        }
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        // The result code is 1, not RESULT_OK, so callers must test for 1. With no pick, setResult
        // is never called and the caller gets the default RESULT_CANCELED.
        if (selectedColor != 0) {
            Intent i = new Intent();
            i.putExtra("color", selectedColor);
            setResult(1, i);
        }
        finish();
    }
}
