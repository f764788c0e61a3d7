/*
 * Dialog fragment that lists the files of one folder, optionally filtered by suffix, and hands the
 * clicked file to a listener. fileDir and fileExtension come from the arguments in onCreate;
 * onCreateDialog creates the adapter and then calls refreshFileList, which resolves the folder
 * with FileUtils.getSaveFolder and fills the adapter. The listener is held only in a field set by
 * the two-argument getInstance.
 */
package com.realsil.sdk.support.file;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;

import java.io.File;

public class FileDialogFragment extends DialogFragment {
    public static final String TAG = "FileDialogFragment";

    public static final String EXTRA_KEY_FILE_DIR = "fileDir";
    public static final String EXTRA_KEY_FILE_EXTENSION = "fileExtension";

    public String fileDir;
    public String fileExtension;


    public FileInfoAdapter adapter;
    public OnFileSelectedListener listener;

    public FileDialogFragment() {
        new Handler();
    }

    public interface OnFileSelectedListener {
        void onItemClicked(int id, File file);
    }

    public static FileDialogFragment getInstance() {
        FileDialogFragment fragment = new FileDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FileDialogFragment getInstance(Bundle bundle, OnFileSelectedListener listener) {
        FileDialogFragment fragment = new FileDialogFragment();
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

        // The dialog is cancelled before the listener runs, and the position given is the adapter
        // row.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            File file = adapter.getFileInfo(position);
            if (file == null) {
                return;
            }
            alertDialog.cancel();
            if (listener != null) {
                listener.onItemClicked(position, file);
            }
        });
        refreshFileList();


        return alertDialog;
    }

    /**
     * Requires onCreateDialog to have run, since adapter is created there. It can be called again
     * to reload; clearing first keeps entries from doubling.
     */
    public final void refreshFileList() {
        adapter.clear();

        // getSaveFolder decides where fileDir points; the folder path is used here only for the
        // log.
        File dir = FileUtils.getSaveFolder(fileDir);
        String filePath = dir.getPath();
        File[] paths = dir.listFiles();

        // listFiles returns null when the folder does not exist or cannot be read. An empty or
        // null result logs and shows the emptied list.
        if (paths == null || paths.length == 0) {
            ZLogger.w("no file in the dir: " + filePath);
            adapter.notifyDataSetChanged();
            return;
        }

        for (File p : paths) {
            // Subfolders are skipped; only plain files are listed.
            if (p.isFile()) {
                // With no extension set, every file is listed.
                if (!TextUtils.isEmpty(fileExtension)) {
                    String suffix = FileUtils.getSuffix(p);
                    // When getSuffix returns null, the file is kept even with an extension set.
                    if (suffix != null) {
                        // Both sides are upper-cased, so the match ignores case.
                        if (!fileExtension.toUpperCase().equals(suffix.toUpperCase())) {
                            continue;
                        }
                    }
                }
                adapter.addFileInfo(p);
            }
        }
        // Notifying once after the loop redraws the list a single time.
        adapter.notifyDataSetChanged();
    }
}
