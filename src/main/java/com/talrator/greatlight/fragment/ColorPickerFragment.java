/*
 * A fragment that shows the fragment_color_picker layout and whose setup only logs the dp_1
 * dimension, once as getDimension returns it and once after passing it through ConvertUtils.dp2px.
 */
package com.talrator.greatlight.fragment;

import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.talrator.common.base.BaseFragment;
import com.talrator.greatlight.R;

public class ColorPickerFragment extends BaseFragment {
    @Override
    public void init(View view) {
        float dp1 = getActivity().getResources().getDimension(com.talrator.common.R.dimen.dp_1);
        Log.i("ConvertUtils","px================="+ ConvertUtils.dp2px(getActivity().getResources().getDimension(com.talrator.common.R.dimen.dp_1))+",,,dp=="+dp1);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_color_picker;
    }
}
