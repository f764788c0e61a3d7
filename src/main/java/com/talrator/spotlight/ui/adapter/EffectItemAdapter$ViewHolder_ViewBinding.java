/*
 * Fills an effect row holder's icon and label fields from the row view by id, with each lookup
 * required and cast to its widget type; unbind later clears them.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class EffectItemAdapter$ViewHolder_ViewBinding implements Unbinder
{
    public EffectItemAdapter.ViewHolder target;

    @UiThread
    public EffectItemAdapter$ViewHolder_ViewBinding(EffectItemAdapter.ViewHolder viewHolder, View view)
    {
        // Kept so unbind can find the holder whose fields it clears.
        this.target = viewHolder;
        viewHolder.ivEffect = Utils.findRequiredViewAsType(view, R.id.iv_effect, "field 'ivEffect'", ImageView.class);
        viewHolder.tvEffect = Utils.findRequiredViewAsType(view, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        EffectItemAdapter.ViewHolder holder = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (holder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.ivEffect = null;
        holder.tvEffect = null;
    }
}
