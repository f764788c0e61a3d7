/*
 * Keeps an in-memory list of File objects with no duplicates and binds each one to a row that
 * shows its name and its length in bytes, reusing inflated rows through a holder stored as the
 * view tag.
 */
package com.realsil.sdk.support.file;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.realsil.sdk.support.R;

import java.io.File;
import java.util.ArrayList;

public class FileInfoAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<File> files;

    public FileInfoAdapter(Context context) {
        this.context = context;
        files = new ArrayList<File>();
    }

    /**
     * 添加文件
     */
    public void addFileInfo(File file) {
        // contains uses File.equals, which compares abstract paths, so adding the same path twice
        // keeps a single entry.
        if (!files.contains(file)) {
            files.add(file);
        }
    }

    public void clear() {
        files.clear();
    }

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    public File getFileInfo(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when the list offers none to recycle; storing the holder as the
        // tag lets recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.rtksdk_file_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.file_size);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        File file = files.get(position);
        // File.length() returns 0 for a missing file, so a deleted file shows size 0 rather than
        // NA; NA appears only for a null entry.
        if (file != null) {
            viewHolder.nameView.setText(file.getName());
            viewHolder.sizeView.setText(String.valueOf(file.length()));
        } else {
            viewHolder.nameView.setText("NA");
            viewHolder.sizeView.setText("NA");
        }
        return convertView;
    }


    public static class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
    }
}
