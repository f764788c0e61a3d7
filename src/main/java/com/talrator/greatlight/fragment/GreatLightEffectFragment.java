/*
 * A fragment that lays out the rv_light_effect list as a three-column grid filled by a
 * GreatLightEffectAdapter. rvLightEffect is filled from the R2 id by the companion binding class,
 * and init relies on it being non-null.
 */
package com.talrator.greatlight.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;
import com.talrator.greatlight.adapter.GreatLightEffectAdapter;

public class GreatLightEffectFragment extends BaseFragment {

    @BindView(R2.id.rv_light_effect)
    public RecyclerView rvLightEffect;

    @Override
    public void init(View view) {
        // Three spans per row, so items flow left to right and wrap after every third cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvLightEffect.setLayoutManager(gridLayoutManager);
        GreatLightEffectAdapter greatLightEffectAdapter = new GreatLightEffectAdapter();
        rvLightEffect.setAdapter(greatLightEffectAdapter);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_great_light_effect;
    }
}
