/*
 * Shows a fixed array of app names as a RecyclerView list, one TextView row per element, and
 * reports taps on a row's text to an optional listener with that row's index. onCreateViewHolder
 * inflates the row layout, and the ViewHolder constructor binds its TextView through ButterKnife.
 * onBindViewHolder sets the text and stores the position in the view's tag, which the click
 * handler reads back. The item count is the array length, so the array must not be null.
 */
package com.talrator.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.main.R$layout;
import com.talrator.main.R2;

public class AppNameAdapter extends RecyclerView.Adapter {

    public View emptyView;
    public String[] appNames;

    public ItemClickListener itemClickListener;

    public AppNameAdapter(String[] appNames) {
        this.appNames = appNames;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R$layout.adapter_app_name, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Throws if position is outside appNames, so the array must not change length after the
        // list is shown.
        vh.tvAppName.setText(appNames[position]);
        // The tag holds the position at bind time; when a recycled holder is rebound, this line
        // overwrites it with the new row's index.
        vh.tvAppName.setTag(position);
        vh.tvAppName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored; the listener can be set or swapped at
                // any time because it is read on each click.
                if (itemClickListener != null) {
                    // Unboxes the Integer stored by setTag above, for example 2 for the third
                    // name.
                    int p = (int) v.getTag();
                    itemClickListener.itemClick(v, p);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return appNames.length;
    }

    public interface ItemClickListener {
        void itemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_app_name)
        public TextView tvAppName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills tvAppName through the matching ViewBinding class before the adapter can use
            // the holder.
            ButterKnife.bind(this, itemView);
        }
    }

}
