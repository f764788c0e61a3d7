/*
 * Supplies the cells for a list of light-effect modes. Each cell pairs a mode-name string with a
 * background image from two parallel 15-entry arrays. The item count is fixed at 15, so both
 * arrays must keep the same order and at least fifteen entries.
 */
package com.talrator.greatlight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;

/**
 * 灯光效果adapter
 */

public class GreatLightEffectAdapter extends RecyclerView.Adapter {
    /**
     * String resource ids for the mode names. The position maps to the array index, so position 0
     * shows great_model1.
     */
    public int[] modelNames = {
            R.string.great_model1, R.string.great_model2, R.string.great_model3, R.string.great_model4,
            R.string.great_model5, R.string.great_model6, R.string.great_model7, R.string.great_model8,
            R.string.great_model9, R.string.great_model10, R.string.great_model11, R.string.great_model12,
            R.string.great_model13, R.string.great_model14, R.string.great_model15,};
    /**
     * Images matched to modelNames by index; reordering one array without the other mislabels the
     * effects.
     */
    public int[] effectBackgrounds = {
            R.drawable.effect_rgb_bg, R.drawable.effect_flash_bg, R.drawable.effect_disco_bg,
            R.drawable.effect_lightning_bg, R.drawable.effect_badlight_bg, R.drawable.effect_tv_bg,
            R.drawable.effect_candle_bg, R.drawable.effect_torch_bg, R.drawable.effect_fireworks_bg,
            R.drawable.effect_prowl_bg, R.drawable.effect_inforno_bg, R.drawable.effect_ambulance_bg,
            R.drawable.effect_music_bg, R.drawable.effect_sos_bg, R.drawable.effect_beaten_bg
    };

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // setText receives a resource id here, so the string is resolved from resources rather
        // than shown as a number.
        viewHolder.tvEffect.setText(modelNames[position]);
        viewHolder.ivEffect.setImageResource(effectBackgrounds[position]);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // As with the color cards, the null parent drops the row layout's root layout_*
        // attributes.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_light_effect_great, null));
    }

    @Override
    public final int getItemCount() {
        // This fixed value equals the length of both arrays; a larger value would make
        // onBindViewHolder index past their end.
        return 15;
    }

    /**
     * ButterKnife.bind fills ivEffect and tvEffect through the generated
     * GreatLightEffectAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.iv_effect)
        public ImageView ivEffect;
        @BindView(R2.id.tv_effect)
        public TextView tvEffect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
