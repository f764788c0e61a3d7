/*
 * Feeds saved colors to a list view, one row per entry with a swatch, a name label and a delete
 * icon that stays hidden until a long press. getView fills recycled rows and leaves per-row data
 * in view tags. The holder's handlers read those tags back to select a color, rename it in a
 * dialog, or delete it from the database and the list. The selection is kept as the entry object,
 * so it survives recycling.
 */
package com.talrator.spotlight.ui.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.ui.activity.ColorChangeListener;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

import java.util.List;

import entity.ColorLibrary;

public final class ColorLibraryAdapter extends BaseAdapter
{
    /**
     * getCount reads its size, and onDelete removes from it in place.
     */
    public List<ColorLibrary> colors;
    public ColorSelectionListener listener;
    public FragmentActivity activity;
    public View selectedView;
    /**
     * Compared by identity in getView to restore the selected look on whichever row shows this
     * entry.
     */
    private ColorLibrary selectedEntry;

    @Override
    public int getCount()
    {
        return colors.size();
    }

    @Override
    public Object getItem(int i)
    {
        return 0;
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color_library, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ColorLibrary colorEntry = colors.get(i);
        // The swatch background must be a StateListDrawable. Every GradientDrawable state gets the
        // entry color, so the swatch shows the same color whether selected or not. Mutated, so
        // that each swatch keeps its own color.
        StateListDrawable colorDrawable = (StateListDrawable) holder.mViewColor.getBackground().mutate();
        for (int sc = 0; sc < colorDrawable.getStateCount(); sc++)
        {
            Drawable drawable = colorDrawable.getStateDrawable(sc);
            if (drawable instanceof GradientDrawable)
            {
                GradientDrawable gradientDrawable = (GradientDrawable) drawable;
                gradientDrawable.setColor(colorEntry.color);
            }
        }

        String name = colorEntry.colorName;
        // A null or empty name falls back to the id, e.g. id 7 shows "7".
        if (TextUtils.isEmpty(name))
        {
            holder.mTvColorName.setText(colorEntry.id + "");
        } else
        {
            holder.mTvColorName.setText(name);
        }
        // Boxed as a Long, which onName casts back.
        holder.mTvColorName.setTag(colorEntry.id);
        holder.mViewColor.setTag(colorEntry.color);
        // Set on every bind because a recycled swatch keeps its previous selected state.
        holder.mViewColor.setSelected(colorEntry == selectedEntry);
        if (colorEntry == selectedEntry)
        {
            selectedView = holder.mViewColor;
        }
        // Lets onShowDeleteBtn reach this row's delete icon from the swatch; the icon's tag holds
        // the entry for onColor and onDelete.
        holder.mViewColor.setTag(R.id.iv_delete, holder.mIvDelete);
        holder.mIvDelete.setTag(colorEntry);
        return convertView;
    }

    public interface ColorSelectionListener {}

    public class ViewHolder
    {
        @BindView(R.id.view_color)
        public View mViewColor;
        @BindView(R.id.tv_color_name)
        public TextView mTvColorName;
        @BindView(R.id.iv_delete)
        public ImageView mIvDelete;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.view_color)
        public void onColor(View view)
        {
            // Clears the previous swatch so only one shows as selected.
            if (selectedView != null)
            {
                selectedView.setSelected(false);
            }
            selectedView = view;
            selectedView.setSelected(true);
            selectedEntry = (ColorLibrary) mIvDelete.getTag();
            // The swatch tag holds the color int; listener must be a ColorChangeListener, whose
            // activity receives it.
            int color = (int) view.getTag();
            ((ColorChangeListener) listener).activity.selectedColor = color;
        }

        @OnClick(R.id.tv_color_name)
        public void onName(View view)
        {
            String name = ((TextView) view).getText().toString();
            Long colorId = (Long) view.getTag();
            RenameDialogFragment dialogFragment = new RenameDialogFragment();
            dialogFragment.colorName = name;
            // show only schedules the dialog, so the listener set next is in place before the user
            // can confirm.
            dialogFragment.show(activity.getSupportFragmentManager(), "");
            dialogFragment.listener = new ColorRenameCallback(view, colorId, dialogFragment);
        }

        @OnClick(R.id.iv_delete)
        public void onDelete(View view)
        {
            ColorLibrary colorEntry = (ColorLibrary) view.getTag();
            view.setVisibility(View.GONE);
            SpotApplication.instance.daoSession
                    .colorLibraryDao
                    .deleteByKey(new Long(colorEntry.id));
            // Removes by object, the same entry as the tag; notifyDataSetChanged then rebinds the
            // remaining rows.
            colors.remove(colorEntry);
            notifyDataSetChanged();
        }

        @OnLongClick(R.id.view_color)
        public void onShowDeleteBtn(View colorView)
        {
            ImageView deleteView = (ImageView) colorView.getTag(R.id.iv_delete);
            deleteView.setVisibility(View.VISIBLE);
            // The icon hides again after 3000 ms; each long press posts its own task.
            deleteView.postDelayed(new HideDeleteButtonTask(deleteView), 3000);
        }
    }
}
