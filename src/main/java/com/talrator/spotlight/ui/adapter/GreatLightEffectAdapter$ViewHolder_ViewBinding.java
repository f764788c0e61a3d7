/*
 * Fills a numbered effect row holder's tvNum and tvEffect fields from the row view by id, each
 * lookup required and cast to TextView; unbind later clears them.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class GreatLightEffectAdapter$ViewHolder_ViewBinding implements Unbinder
{
    public GreatLightEffectAdapter.ViewHolder target;

    @UiThread
    public GreatLightEffectAdapter$ViewHolder_ViewBinding(GreatLightEffectAdapter.ViewHolder viewHolder,
            View view)
    {
        // Kept so unbind can find the holder whose fields it clears.
        this.target = viewHolder;
        viewHolder.tvNum = Utils.findRequiredViewAsType(view, R.id.tv_num, "field 'tvNum'", TextView.class);
        viewHolder.tvEffect = Utils.findRequiredViewAsType(view, R.id.tv_effect, "field 'tvEffect'", TextView.class);
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        GreatLightEffectAdapter.ViewHolder holder = this.target;
        // A second unbind finds target already null and throws.
        if (holder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.tvNum = null;
        holder.tvEffect = null;
    }
}
