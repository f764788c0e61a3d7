/*
 * Forwards a debounced tap on a color swatch to the holder's onColor, which moves the selection
 * and passes the color on.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ColorViewClickListener extends DebouncingOnClickListener
{
    public final ColorLibraryAdapter.ViewHolder holder;

    public ColorViewClickListener(ColorLibraryAdapter.ViewHolder viewHolder)
    {
        super();
        this.holder = viewHolder;
    }

    @Override
    public void doClick(View view)
    {
        this.holder.onColor(view);
    }
}
