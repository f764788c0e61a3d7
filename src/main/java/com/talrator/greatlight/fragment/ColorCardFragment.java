/*
 * Shows the color-card choices as a three-column grid backed by a ColorCardAdapter. The adapter's
 * nine fixed cells fill three rows of three.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;
import com.talrator.greatlight.adapter.ColorCardAdapter;

/**
 * Great 色卡设置的fragment
 */

public class ColorCardFragment extends BaseFragment {
    @BindView(R2.id.rv_color_card)
    public RecyclerView rvColorCard;
    @Override
    public final int getLayoutId() {
        return R.layout.fragment_color_card;
    }

    @Override
    public void init(View v) {
        // The span count of 3 sets the columns; nine cards divide evenly into three full rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvColorCard.setLayoutManager(layoutManager);
        ColorCardAdapter adapter = new ColorCardAdapter();
        rvColorCard.setAdapter(adapter);
    }
}
