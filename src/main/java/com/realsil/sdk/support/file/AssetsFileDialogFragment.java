/*
 * Dialog fragment that lists the asset files of one folder whose suffix matches an extension, and
 * hands the clicked one to a listener. fileDir and fileExtension come from the arguments in
 * onCreate; onCreateDialog builds the list, fills FileInfoAdapter from listAssetFiles, and closes
 * itself on a click before notifying the listener. The listener is held only in a field set by the
 * two-argument getInstance, never in the arguments.
 */
package com.realsil.sdk.support.file;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;

import java.io.IOException;
import java.util.ArrayList;

public class AssetsFileDialogFragment extends DialogFragment {
    public static final String TAG = "AssetsFileDialogFragment";

    public static final String EXTRA_KEY_FILE_DIR = "fileDir";
    public static final String EXTRA_KEY_FILE_EXTENSION = "fileExtension";

    public String fileDir;
    public String fileExtension;


    public FileInfoAdapter adapter;
    public OnFileSelectedListener listener;

    public AssetsFileDialogFragment() {
        new Handler();
    }

    public interface OnFileSelectedListener {
        void onItemClicked(int id, AssetsFile file);
    }

    /**
     * path holds the listed folder, not the full asset path; it must be joined with name to reach
     * the file.
     */
    public class AssetsFile {
        public String path;
        public String name;

        public AssetsFile(String path, String name) {
            this.path = path;
            this.name = name;
        }
    }

    public static AssetsFileDialogFragment getInstance() {
        AssetsFileDialogFragment fragment = new AssetsFileDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves the fragment without arguments, so fileDir and fileExtension stay null
     * and the asset root is listed with no file matching.
     */
    public static AssetsFileDialogFragment getInstance(Bundle bundle, OnFileSelectedListener listener) {
        AssetsFileDialogFragment fragment = new AssetsFileDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            fileDir = args.getString(EXTRA_KEY_FILE_DIR);
            fileExtension = args.getString(EXTRA_KEY_FILE_EXTENSION);

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.rtksdk_title_select_file);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.rtksdk_fragment_select_file, null);
        ListView listView = view.findViewById(android.R.id.list);
        View empty = view.findViewById(android.R.id.empty);
        listView.setEmptyView(empty);
        adapter = new FileInfoAdapter(getActivity());
        listView.setAdapter(adapter);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();

        // The position passed to the listener is the adapter row, which matches the index in the
        // list from listAssetFiles.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            AssetsFile file = adapter.getFileInfo(position);
            if (file == null) {
                return;
            }
            alertDialog.cancel();
            if (listener != null) {
                listener.onItemClicked(position, file);
            }
        });
        ArrayList<AssetsFile> files = listAssetFiles(fileDir, fileExtension);
        // listAssetFiles can return null, which the adapter stores and counts as zero rows, so the
        // empty view shows.
        adapter.setFile(files);

        return alertDialog;
    }

    /**
     * Treats path as a file path and lists its parent folder in the assets, keeping names whose
     * suffix equals extension exactly, case included. Returns null when the folder has no entries
     * or listing throws, and an empty list when entries exist but none match.
     */
    public final ArrayList<AssetsFile> listAssetFiles(String path, String extension) {
        final AssetManager am = getResources().getAssets();
        if (am == null) {
            ZLogger.w("assetManager not supported");
            return null;
        }

        // Without a usable parent folder in the path, the asset root is listed.
        String filterPath = "";
        // Example: "fw/images/a.bin" has its last slash at 9, so "fw/images" is listed; "a.bin"
        // and "/a.bin" list the root, and a trailing slash as in "fw/" lists "fw".
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("/");
            if (index != -1 && index != 0) {
                filterPath = path.substring(0, index);
            } else {
                filterPath = "";
            }
        }
        if (filterPath != null) {
            ZLogger.v("path=" + filterPath);
            try {
                ArrayList<AssetsFile> files = new ArrayList<>();
                String[] names = am.list(filterPath);
                if (names != null && names.length > 0) {
                    for (String name : names) {
                        String suffix = FileUtils.getSuffix(name);
                        // A null extension matches nothing, since equals with null is false.
                        if (suffix != null && suffix.equals(extension)) {
                            files.add(new AssetsFile(filterPath, name));
                        }
                    }
                    return files;
                } else {
                    ZLogger.d("no asset file found");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ZLogger.w("path is null");
        }

        return null;
    }


    /**
     * List adapter holding the AssetsFile rows shown by the dialog; setFile replaces the whole
     * list rather than copying it.
     */
    public class FileInfoAdapter extends BaseAdapter {

        public Context context;
        public ArrayList<AssetsFile> files;

        public FileInfoAdapter(Context ctx) {
            context = ctx;
            files = new ArrayList<>();
        }

        public void clear() {
            files.clear();
        }

        @Override
        public int getCount() {
            // files is null after setFile(null), so the count falls back to zero.
            return files != null ? files.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public AssetsFile getFileInfo(int position) {
            return files.get(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is passed in, and its
            // holder is kept as the view tag for later reuse.
            if (null == view) {
                view = View.inflate(context, R.layout.rtksdk_file_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.file_name);
                holder.sizeView = (TextView) view.findViewById(R.id.file_size);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            AssetsFile info = files.get(i);
            // Only the name is filled for a real entry; sizeView is set only for a null entry.
            if (info != null) {
                holder.nameView.setText(info.name);
            } else {
                holder.nameView.setText("NA");
                holder.sizeView.setText("NA");
            }
            return view;
        }

        public class ViewHolder {
            TextView nameView;
            TextView sizeView;
        }

        public void setFile(ArrayList<AssetsFile> files) {
            this.files = files;
            notifyDataSetChanged();
        }
    }
}
