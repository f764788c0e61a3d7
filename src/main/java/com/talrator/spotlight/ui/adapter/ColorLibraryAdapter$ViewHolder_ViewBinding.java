/*
 * Binds a color-library row holder to its views: the constructor finds the swatch, name label and
 * delete icon, stores them in the holder and attaches listeners that forward taps and the long
 * press to the holder's handlers. It keeps each view that got a listener so unbind can detach it,
 * and unbind may run only once.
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

public class ColorLibraryAdapter$ViewHolder_ViewBinding implements Unbinder
{
    /**
     * Held only so unbind can remove the swatch's click and long-click listeners.
     */
    public View colorView;
    public View colorNameView;
    public View deleteView;
    public ColorLibraryAdapter.ViewHolder target;

    @UiThread
    public ColorLibraryAdapter$ViewHolder_ViewBinding(ColorLibraryAdapter.ViewHolder holder, View view)
    {
        this.target = holder;
        // A missing id fails the lookup; the description names the field and handlers in that
        // error.
        View view1 = Utils.findRequiredView(view, R.id.view_color, "field 'mViewColor', method 'onColor', and method 'onShowDeleteBtn'");
        holder.mViewColor = view1;
        colorView = view1;
        view1.setOnClickListener(new ColorViewClickListener(holder));
        view1.setOnLongClickListener(new ColorViewLongClickListener(holder));
        view1 = Utils.findRequiredView(view, R.id.tv_color_name, "field 'mTvColorName' and method 'onName'");
        holder.mTvColorName = Utils.castView(view1, R.id.tv_color_name, "field 'mTvColorName'", TextView.class);
        colorNameView = view1;
        view1.setOnClickListener(new ColorNameClickListener(holder));
        // The root is not needed after this lookup, so its variable is reused for the delete icon.
        view = Utils.findRequiredView(view, R.id.iv_delete, "field 'mIvDelete' and method 'onDelete'");
        holder.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DeleteColorClickListener(holder));
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        ColorLibraryAdapter.ViewHolder holder = this.target;
        // A second call finds target already null and throws.
        if (holder == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        holder.mViewColor = null;
        holder.mTvColorName = null;
        holder.mIvDelete = null;
        this.colorView.setOnClickListener(null);
        this.colorView.setOnLongClickListener(null);
        this.colorView = null;
        this.colorNameView.setOnClickListener(null);
        this.colorNameView = null;
        this.deleteView.setOnClickListener(null);
        this.deleteView = null;
    }
}
