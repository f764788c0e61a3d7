/*
 * Forwards a debounced tap on a delete icon to the holder's onDelete, which removes that color
 * from the database and the list.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteColorClickListener extends DebouncingOnClickListener
{
    public final ColorLibraryAdapter.ViewHolder holder;

    public DeleteColorClickListener(ColorLibraryAdapter.ViewHolder viewHolder)
    {
        super();
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view)
    {
        this.holder.onDelete(view);
    }
}
