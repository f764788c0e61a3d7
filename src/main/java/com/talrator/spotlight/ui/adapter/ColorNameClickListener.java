/*
 * Forwards a debounced click on a color name label to the holder's onName, which opens the rename
 * dialog.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ColorNameClickListener extends DebouncingOnClickListener
{
    public final ColorLibraryAdapter.ViewHolder holder;

    public ColorNameClickListener(ColorLibraryAdapter.ViewHolder viewHolder)
    {
        super();
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view)
    {
        this.holder.onName(view);
    }
}
