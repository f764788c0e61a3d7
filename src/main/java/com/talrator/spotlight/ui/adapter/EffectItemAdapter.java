/*
 * Shows the ten lighting effects in a recycler view, each row an icon and a name taken from two
 * arrays by position. Binding marks the icon of the effect numbered by selectedPosition. It also
 * hands every icon a click listener built with this adapter, the position and the holder. The
 * service, device id and application passed in are kept in public fields.
 */
package com.talrator.spotlight.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;

public class EffectItemAdapter extends RecyclerView.Adapter
{
    /**
     * Indexed by position together with effectIconIds, so both arrays must keep the same length
     * and order; getItemCount uses this one's length.
     */
    public final int[] effectNameIds = new int[]{
            R.string.model_1,
            R.string.model_2,
            R.string.model_4,
            R.string.model_3,
            R.string.model_5,
            R.string.model_6,
            R.string.model_7,
            R.string.model_8,
            R.string.model_9,
            R.string.model_10,
    };
    public final int[] effectIconIds = new int[]{
            R.drawable.effect_gouzaidui_bg,
            R.drawable.yanhua_selector,
            R.drawable.lightning_selector,
            R.drawable.lamp_selector,
            R.drawable.tv_selector,
            R.drawable.huxideng_selector,
            R.drawable.baoshan_selector,
            R.drawable.bomb_selector,
            R.drawable.flame_selector,
            R.drawable.sos_selector
    };
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any bind that reads it.
     */
    public Context context;
    public int position;
    public long selectedId;
    public String label;

    /**
     * selectedPosition starts at 0, which matches no position, because 0 - 1 = -1.
     */
    public EffectItemAdapter(LightingService lightingService, int
            deviceId, SpotApplication application, int position, String label)
    {
        super();
        this.lightingService = lightingService;
        this.app = application;
        this.deviceId = deviceId;
        this.position = position;
        this.label = label;
    }

    public int selectedPosition;

    public LightingService lightingService;
    public SpotApplication app;
    /**
     * The icon currently marked, so the next marking can clear it.
     */
    public View selectedView;
    public int deviceId;

    /**
     * The lint check on positions is suppressed because the bind-time position is stored in the
     * click listener; a row that shows another position is bound again and gets a new listener.
     */
    @Override
    @SuppressLint("RecyclerView")
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Names and icons share the index, e.g. position 2 gets model_4 with lightning_selector.
        viewHolder.tvEffect.setText(context.getResources().getString(effectNameIds[position]));
        viewHolder.ivEffect.setImageResource(effectIconIds[position]);
        // selectedPosition is the 1-based effect number, so 3 marks position 2. The previously
        // marked view is cleared first.
        if (selectedPosition - 1 == position)
        {
            if (selectedView != null)
            {
                selectedView.setSelected(false);
            }
            selectedView = viewHolder.ivEffect;
            selectedView.setSelected(true);
        }
        // A new listener is set on every bind, replacing the one from the row's previous position.
        viewHolder.ivEffect.setOnClickListener(new EffectItemClickListener(this, position, viewHolder));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_light_effect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemCount()
    {
        return effectNameIds.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.iv_effect)
        public ImageView ivEffect;

        @BindView(R.id.tv_effect)
        public TextView tvEffect;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // Fills ivEffect and tvEffect from the item view.
            ButterKnife.bind(this, itemView);
        }
    }
}
