/*
 * Binds each stored group to a row showing its name, a lamp count and a nested InRecyclerView of
 * its lamps. Listeners that do not depend on the row's data are attached once in
 * onCreateViewHolder. The more-button listener, which needs the position, and the nested adapter
 * are replaced on every bind. Each nested adapter receives a callback built from this adapter.
 */
package com.talrator.spotlight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.widget.InRecyclerView;

import java.util.List;

import entity.Device;
import entity.GroupItem;

/**
 * Rows of the stored groups of direct lamps. Each row shows its lamps in a nested list that the
 * arrow folds, and its more button opens the rename/delete/add-lamp sheet.
 */
public class MTGroupAdapter extends RecyclerView.Adapter<MTGroupAdapter.ViewHolder> {
    public List<GroupItem> groups;
    public FragmentActivity activity;
    public Context context;

    /** The group and lamps last touched in a nested list. */
    public GroupItem selectedGroup;
    public List<Device> devices;

    public MTGroupAdapter() {
    }

    public void setGroups(List<GroupItem> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setMainActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is saved here for onBindViewHolder, which uses it for the count label; a
        // holder is always created before it is bound, so the field is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mt_group, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Each nested list gets its own layout manager, because a LayoutManager may belong to only
        // one RecyclerView.
        holder.mRvDevices.setLayoutManager(new LinearLayoutManager(context));
        holder.mRvDevices.setOnItemClickListener(new DeviceItemClickListener());
        holder.mIvArrow.setOnClickListener(new ExpandArrowClickListener(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GroupItem group = groups.get(position);
        holder.tvGroupName.setText(group.groupName);
        // The count is followed directly by the devices string with no space added, so a group of
        // 3 lamps shows "3" followed by that string.
        holder.tvDeviceCount.setText(group.mMTDevices.size() + context.getResources().getString(R.string.devices));
        // The position is captured at bind time, so the listener keeps that index until the row is
        // bound again.
        holder.ivMore.setOnClickListener(new GroupMoreClickListener(this, position));
        // A new nested adapter on each bind replaces the recycled row's previous one, so the row
        // always lists this group's lamps.
        holder.mRvDevices.setAdapter(new MTDevicesGroupAdapter(group, new MTGroupAdapterCallback(this)));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGroupName;
        public TextView tvDeviceCount;
        public ImageView ivMore;
        public ImageView mIvArrow;
        public InRecyclerView mRvDevices;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvDeviceCount = itemView.findViewById(R.id.tv_device_count);
            ivMore = itemView.findViewById(R.id.iv_more);
            mIvArrow = itemView.findViewById(R.id.iv_arrow);
            mRvDevices = itemView.findViewById(R.id.rv_devices);
        }
    }
}
