/*
 * RecyclerView adapter showing one row per entry of appNames, in array order. Each bind writes the
 * name, stores the row's position as the text view's tag, and installs an AppNameItemClickListener
 * built from this adapter.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrator.spotlight.R;

public class AppNameAdapter extends RecyclerView.Adapter{

    /**
     * Must be non-null, because getItemCount reads its length directly. An empty array shows no
     * rows.
     */
    public String[] appNames;

    public View rootView;

    public AppClickListener listener;

    public interface AppClickListener {
        void onClick(int position);
    }

    public AppNameAdapter(String[] appNames) {
        this.appNames = appNames;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvAppName.setText(appNames[position]);
        // The position is autoboxed to an Integer. It is rewritten on every bind because a
        // recycled holder moves between positions.
        viewHolder.tvAppName.setTag(position);
        // Each bind creates a new listener, which replaces whatever the recycled view carried
        // before.
        viewHolder.tvAppName.setOnClickListener(new AppNameItemClickListener(this));


    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies the row's layout params while leaving
        // attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_name, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public final int getItemCount() {
        return appNames.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_app_name)
        public TextView tvAppName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }


    }
}
