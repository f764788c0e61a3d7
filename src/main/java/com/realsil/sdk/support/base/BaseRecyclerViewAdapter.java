/*
 * Holds the row list and an inflater built from the given context for subclasses, which supply
 * onCreateViewHolder and onBindViewHolder. Replacing the list through setEntityList redraws every
 * row, and a null list counts as zero rows.
 */
package com.realsil.sdk.support.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of entities; subclasses bind the rows.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> entityList;
    public LayoutInflater mLayoutInflater;

    public BaseRecyclerViewAdapter(Context context, List<T> entityList) {
        this.entityList = entityList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Throws if position is outside the list or the list is null.
     */
    public T getEntity(int position) {
        return entityList.get(position);
    }

    public void setEntityList(List<T> entityList) {
        this.entityList = entityList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entityList != null ? entityList.size() : 0;
    }
}
