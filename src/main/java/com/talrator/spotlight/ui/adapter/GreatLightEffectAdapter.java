/*
 * Lists twenty numbered lighting effects in a recycler view and keeps one of them marked. A tile
 * is marked either because it is the pending selectedPosition, in which case binding also calls
 * the listener, or because it matches the lamp's current effect. With the three-argument
 * constructor, the listener records the effect and copies it into colorState when one is set. It
 * then sends the effect to the lamp as a 16-digit hex command.
 */
package com.talrator.spotlight.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.spotlight.R;
import com.talrator.spotlight.service.LightingService;

import device.ota.HexUtils;
import entity.ColorState;

public class GreatLightEffectAdapter extends RecyclerView.Adapter
{
    public GreatEffectSelectionListener listener;
    public View selectedView;
    /**
     * Position whose bind should select and send its effect; -1 means none pending, and binding
     * resets it to -1 after one use.
     */
    public int selectedPosition;
    public LightingService lightingService;
    public int deviceId;
    /**
     * The lamp's current effect, counted from 1 (0: none); its tile is shown selected.
     */
    public int selectedEffect;
    public ColorState colorState;

    public GreatLightEffectAdapter() {
    }

    /**
     * For a mesh lamp: a tapped effect is sent to deviceId through the lighting service.
     */
    public GreatLightEffectAdapter(Context context, LightingService lightingService, int deviceId) {
        this.lightingService = lightingService;
        this.deviceId = deviceId;
        // -1 so no bind sends an effect until a position is set.
        selectedPosition = -1;
        listener = index -> {
            selectedEffect = index + 1;
            if (colorState != null) {
                colorState.effect = selectedEffect;
            }
            // The effect number is written as two hex digits, e.g. index 11 gives effect 12, hex
            // "c", padded to "0c", so the string is "0203030c00000000".
            String hex = Integer.toHexString(selectedEffect);
            this.lightingService.sendCustomData(HexUtils.hexToBytes("020303" + (hex.length() == 1 ? "0" + hex : hex) + "00000000"), this.deviceId);
        };
    }
    public int[] effectNameIds = new int[]{
            R.string.great_model_1,
            R.string.great_model_2,
            R.string.great_model_3,
            R.string.great_model_4,
            R.string.great_model_5,
            R.string.great_model_6,
            R.string.great_model_7,
            R.string.great_model_8,
            R.string.great_model_9,
            R.string.great_model_10,
            R.string.great_model_11,
            R.string.great_model_12,
            R.string.great_model_13,
            R.string.great_model_14,
            R.string.great_model_15,
            R.string.great_model_16,
            R.string.great_model_17,
            R.string.great_model_18,
            R.string.great_model_19,
            R.string.great_model_20
    };

    @Override
    @SuppressLint("RecyclerView")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvEffect.setText(effectNameIds[position]);
        viewHolder.tvNum.setText((position+1)+"");
        // Pending selection: the tile is marked, the request is cleared so a later rebind does not
        // send again, and the listener applies the effect.
        if (position == selectedPosition)
        {
            viewHolder.tvEffect.setSelected(true);
            selectedPosition = -1;
            selectedView = viewHolder.tvEffect;
            listener.onEffectSelected(position);
        } else if (position == selectedEffect - 1)
        {
            // Current effect, e.g. selectedEffect 3 marks position 2; 0 marks nothing.
            viewHolder.tvEffect.setSelected(true);
            selectedView = viewHolder.tvEffect;
        } else
        {
            // Cleared explicitly because a recycled tile keeps the selected state of the position
            // it showed before.
            viewHolder.tvEffect.setSelected(false);
        }
        // The click listener gets this adapter and the bind-time position, replaced on each bind.
        viewHolder.tvEffect.setOnClickListener(new GreatLightEffectClickListener(this, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_light_effect_great, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public final int getItemCount()
    {
        return effectNameIds.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_effect)
        public TextView tvEffect;
        @BindView(R.id.tv_num)
        public TextView tvNum;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Hears the 0-based position of the effect chosen.
     */
    public interface GreatEffectSelectionListener {
        void onEffectSelected(int index);
    }
}
