/*
 * Supplies the nine color-card cells of a grid. Each cell gets a swatch drawable and a three-digit
 * label taken from two parallel arrays at the same position. The item count is fixed at 9, so both
 * arrays must keep at least nine entries in matching order.
 */
package com.talrator.greatlight.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.greatlight.R;
import com.talrator.greatlight.R2;

/**
 * Great 色卡设置界面
 */

public class ColorCardAdapter extends RecyclerView.Adapter {
    /**
     * Swatch backgrounds, indexed by adapter position in step with text; entry 0 pairs with label
     * "020".
     */
    public int[] colors = {R.drawable.color_card_bg_ee7600, R.drawable.color_card_bg_eeee00, R.drawable.color_card_bg_76ee00,
            R.drawable.color_card_bg_32cd32, R.drawable.color_card_bg_40e0d0, R.drawable.color_card_bg_436eee,
            R.drawable.color_card_bg_7d26cd, R.drawable.color_card_bg_ff00ff, R.drawable.color_card_bg_ee1289};
    /**
     * Labels shown under each swatch. They step by 40, from "020" to "340", across the nine cells.
     */
    public String[] text = {"020","060","100","140","180","220","260","300","340"};

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position indexes both arrays directly. A position of 9 or more would throw
        // ArrayIndexOutOfBoundsException.
        viewHolder.mViewColorCard.setBackgroundResource(colors[position]);
        viewHolder.mTvColorCard.setText(text[position]);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item layout's root layout_* attributes are not
        // applied against the grid.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_card,null));
    }

    @Override
    public final int getItemCount() {
        // This fixed count matches the nine entries in colors and text; raising it without growing
        // both arrays breaks onBindViewHolder.
        return 9;
    }

    /**
     * ButterKnife.bind uses the generated ColorCardAdapter$ViewHolder_ViewBinding to fill these
     * two fields from the item view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.view_color_card)
        public View mViewColorCard;
        @BindView(R2.id.tv_color_card)
        public TextView mTvColorCard;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
