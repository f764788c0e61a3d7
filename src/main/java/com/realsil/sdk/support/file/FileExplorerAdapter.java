/*
 * Supplies the rows of a fallback list shown when no app can pick a file: each row shows one label
 * from the browser string array, and its leading drawable is switched by level to the row index.
 * getItem returns the entry at the same index from the action array, so the two arrays must line
 * up by index.
 */
package com.realsil.sdk.support.file;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.realsil.sdk.support.R;

public class FileExplorerAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    public final Resources resources;

    public FileExplorerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    @Override
    public int getCount() {
        return resources.getStringArray(R.array.rtk_app_file_browser).length;
    }

    @Override
    public Object getItem(int position) {
        return resources.getStringArray(R.array.rtk_app_file_browser_action)[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rtk_file_explorer_item, parent, false);
        }
        TextView view = (TextView) convertView;
        view.setText(resources.getStringArray(R.array.rtk_app_file_browser)[position]);
        // The row layout must have a start-side compound drawable, or this lookup yields null; its
        // level is set to the position so that a level-list drawable shows a different icon on
        // each row.
        Drawable drawable = view.getCompoundDrawablesRelative()[0];
        drawable.setLevel(position);
        return convertView;
    }
}
