/*
 * Forwards a long press on a color swatch to onShowDeleteBtn.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

public final class ColorViewLongClickListener
        implements View.OnLongClickListener
{
    public final ColorLibraryAdapter.ViewHolder holder;

    public ColorViewLongClickListener(ColorLibraryAdapter.ViewHolder viewHolder)
    {
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        holder.onShowDeleteBtn(view);
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
