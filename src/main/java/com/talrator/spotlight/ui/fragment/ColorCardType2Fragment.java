/*
 * Shows palette 2 of color cards in a three-column grid. Tapping a card sends its color to the
 * current device through the application's lighting service.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.adapter.ColorCardAdapter;

import device.ota.HexUtils;

public class ColorCardType2Fragment extends BaseFragment {

    @BindView(R.id.rv_color)
    public RecyclerView rvColorCard;

    public LightingService lightingService;
    public int deviceId;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_color_card_type2;
    }

    @Override
    public void init(View view) {
        SpotApplication spotApplication= (SpotApplication) getActivity().getApplication();
        lightingService = spotApplication.lightingService;

        // Taken once at init; while it is 0, no packet is sent.
        deviceId = ((GreatFunctionActivity) getActivity()).getDeviceId();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvColorCard.setLayoutManager(layoutManager);

        ColorCardAdapter colorCardAdapter = new ColorCardAdapter();
        colorCardAdapter.selectPalette(2);
        colorCardAdapter.listener = new ColorCardAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(String colorCode) {
                if (deviceId != 0) {
                    // A five-digit code such as "abcde" gets a leading zero and becomes "0abcde".
                    if (colorCode.length() == 5) {
                        colorCode = "0" + colorCode;
                    }
                    // The six digits go between a fixed prefix and suffix, sixteen hex digits in
                    // all. They are converted to bytes and handed over with the device id.
                    colorCode = "01030" + "6" + colorCode + "0000";
                    lightingService.sendThrottledCustomData(HexUtils.hexToBytes(colorCode), deviceId);

                }
            }
        };
        rvColorCard.setAdapter(colorCardAdapter);
    }
}
