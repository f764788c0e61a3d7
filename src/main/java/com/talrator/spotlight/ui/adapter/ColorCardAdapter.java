/*
 * Shows colour swatches from hex strings, tints each card's background with its colour, keeps one
 * card selected, and reports the chosen hex string to listener. colors starts null and
 * getItemCount reads its length, so selectPalette must run before the adapter is shown. The
 * selection is held as a view, so it can be cleared on the next tap, and as an index, so a rebound
 * card can show it again.
 */
package com.talrator.spotlight.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrator.spotlight.R;

public class ColorCardAdapter extends RecyclerView.Adapter {

    /**
     * Six-digit RGB hex strings without '#'; binding prefixes the '#'.
     */
    public String[] colors;

    public View selectedView;

    /**
     * -1 matches no position, so no card shows as selected until one is tapped.
     */
    public int selectedIndex = -1;

    public ColorSelectListener listener;

    public interface ColorSelectListener{

        void onColorSelected(String color);
    }

    /**
     * Palette 1 picks the first set, and any other value picks the second. Both sets hold 20
     * colours. Nothing is refreshed and selectedIndex is kept, so the same position stays selected
     * in the new set once the caller redraws.
     */
    public final void selectPalette(int palette) {
        if(palette==1){
            colors=new String[]{"B22222","FA8072","FF7F50","F4A460","FFDEAD","FFA500",
                    "F0E68C","BDB76B","ADFF2F","98FB98","00FF7F","40D0E0","00FFFF","87CEFA",
                    "6495ED","7B68EE","BA55D3","DDA0DD","FF69B4","FFC0CB"};

        }else{
            colors=new String[]{"BC8F8F","E9967A","D2691E","FF8C00","FAEBD7","DAA520","FFD700",
                    "F5F5DC","7FFF00","228B22","7FFFD4","008B8B","AFEEEE","4682B4","4169E1","8A2BE2",
                    "EE82EE","D8BFD8","FF1493","DC143C"};
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The card background must be a StateListDrawable or this cast throws; getStateCount and
        // getStateDrawable need API 29 or later. Mutated, so that each card keeps its own colour.
        StateListDrawable drawable = (StateListDrawable) viewHolder.mViewColorCard.getBackground().mutate();

        // Every GradientDrawable state gets the same colour. For example "FF7F50" becomes
        // "#FF7F50", which parses to the opaque colour 0xFFFF7F50.
        for (int j = 0; j < drawable.getStateCount(); j++) {
            Drawable stateDrawable = drawable.getStateDrawable(j);
            if (stateDrawable instanceof GradientDrawable) {
                GradientDrawable drawable1 = (GradientDrawable) stateDrawable;
                drawable1.setColor(Color.parseColor("#" + colors[position]));
            }
        }

        // Selection is reapplied on each bind because holders are reused at other positions.
        if(position==selectedIndex){
            viewHolder.mViewColorCard.setSelected(true);
        }else{
            viewHolder.mViewColorCard.setSelected(false);
        }

        viewHolder.mTvColorCard.setText(colors[position]);
        // onColor reads this tag back as the index into colors.
        viewHolder.mViewColorCard.setTag(position);

    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The row is inflated with no parent, so layout params on the row's XML root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_card, null);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_color_card)
        public TextView mTvColorCard;
        @BindView(R.id.view_color_card)
        public View mViewColorCard;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.view_color_card)
        public void onColor(View view) {

            // Only one card is marked selected: the previously tapped view is cleared first.
            if(selectedView!=null){
                selectedView.setSelected(false);
            }
            selectedView =view;
            view.setSelected(true);
            // Example: tapping the third card with palette 1 gives index 2, so "FF7F50" is sent.
            selectedIndex = (int) view.getTag();

            String color = colors[selectedIndex];

            // listener must be set before any card is tapped.
            listener.onColorSelected(color);
        }
    }
}
