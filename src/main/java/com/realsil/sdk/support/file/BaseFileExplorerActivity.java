/*
 * Base activity that lets the user pick a file through the system chooser and turns the result
 * into a file path, reporting through onFileLoadedSuccess and onFileLoadedError. openFileChooser
 * starts the chooser with REQUEST_CODE_SELECT_FILE, or, when no app can handle it, shows a dialog
 * that opens a file browser link. onActivityResult resolves file and content uris at once; any
 * other scheme is kept as a stream uri and queried by a CursorLoader whose onLoadFinished sets the
 * path and reports success. mFilePath and mFileStreamUri are saved and restored across recreation.
 */
package com.realsil.sdk.support.file;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;

public abstract class BaseFileExplorerActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_URI = "uri";
    public static final int REQUEST_CODE_SELECT_FILE = 0x25;

    // Save Instance value
    public final static String DATA_FILE_PATH = "file_path";
    public final static String DATA_FILE_STREAM = "file_stream";

    public abstract void onFileLoadedSuccess();

    public abstract void onFileLoadedError();

    public String mFilePath;
    public Uri mFileStreamUri;

    public final String toDisplayString(final Uri uri) {
        String scheme = uri.getScheme();
        String schemeSpecificPart = uri.getSchemeSpecificPart();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase("tel") || scheme.equalsIgnoreCase("sip")
                    || scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("smsto")
                    || scheme.equalsIgnoreCase("mailto")) {

                StringBuilder sb = new StringBuilder(64);
                sb.append(scheme);
                sb.append(':');

                if (schemeSpecificPart != null) {
                    char[] buffer = schemeSpecificPart.toCharArray();
                    for (int i = 0; i < buffer.length; i++) {
                        if (buffer[i] == '-' || buffer[i] == '@' || buffer[i] == '.') {
                            sb.append(buffer[i]);
                        } else {
                            sb.append('x');
                        }
                    }
                }
                return sb.toString();
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")
                    || scheme.equalsIgnoreCase("ftp")) {

                String host = (uri.getHost() != null ? uri.getHost() : "");
                String port = (uri.getPort() != -1 ? ":" + uri.getPort() : "");
                schemeSpecificPart = "//" + host + port + "/...";
            }
        }

        StringBuilder sb = new StringBuilder(64);
        // A uri without a scheme prints its scheme-specific part alone.
        if (scheme != null) {
            sb.append(scheme);
            sb.append(':');
        }
        if (schemeSpecificPart != null) {
            sb.append(schemeSpecificPart);
        }

        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            if (resultCode != RESULT_OK) {
                onFileLoadedError();
                return;
            }
            // Cleared first so values from an earlier pick never survive into this one.
            mFilePath = null;
            mFileStreamUri = null;
            Uri uri = intent.getData();

            String scheme = uri.getScheme();
            ZLogger.d(toDisplayString(uri));
            ZLogger.d("scheme=" + scheme);

            String path = null;
            if ("file".equals(scheme)) {
                // the direct path to the file has been returned
                path = uri.getPath();
            } else if ("content".equals(scheme)) {
                path = FileUtils.getPath(this, uri);
            } else {
                // Other schemes: keep the uri as a stream and query its details with a loader.
                mFileStreamUri = uri;
                // mFilePath is set here but replaced when the loader finishes; the stream uri
                // prefers the EXTRA_STREAM extra, while the loader still queries the data uri.
                mFilePath = FileUtils.getPath(this, uri);
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    if (extras.containsKey(Intent.EXTRA_STREAM)) {
                        mFileStreamUri = extras.getParcelable(Intent.EXTRA_STREAM);
                    }
                }
                ZLogger.d(toDisplayString(mFileStreamUri));
                Bundle extras2 = new Bundle();
                extras2.putParcelable(EXTRA_URI, uri);
                // restartLoader replaces any load already running for this id, so only the latest
                // pick is queried; success is reported later from onLoadFinished, not here.
                getSupportLoaderManager().restartLoader(REQUEST_CODE_SELECT_FILE, extras2, this);
                return;
            }
            mFilePath = path;
            ZLogger.d("mFilePath= " + mFilePath);

            onFileLoadedSuccess();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mFilePath = savedInstanceState.getString(DATA_FILE_PATH);
            mFileStreamUri = savedInstanceState.getParcelable(DATA_FILE_STREAM);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The uri comes only from the bundle built in onActivityResult.
        final Uri            uri   = args.getParcelable(EXTRA_URI);
        // DATA is the column that supplies the file path in onLoadFinished.
        final String[] projection  = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA };
        return new CursorLoader(this, uri, projection, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is read. An empty or missing cursor triggers neither callback.
        if (data != null && data.moveToNext()) {
            // Read the file's display name, size and path from the queried row.
            int nameIndex = data.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            String fileName = data.getString(nameIndex);
            // sizeIndex holds the size value read from the row, not a column index; it is only
            // logged.
            int sizeIndex = data.getInt(data.getColumnIndex(OpenableColumns.SIZE));
            int dataIndex = data.getColumnIndex(MediaStore.MediaColumns.DATA);
            String filePath = null;
            if (dataIndex != -1) {
                filePath = data.getString(dataIndex);
            }

            // MIME_TYPE is not in the projection, so it is read only when the cursor has that
            // column anyway; otherwise null is logged.
            int mimeTypeIndex = data.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
            String mimeType = mimeTypeIndex != -1 ? data.getString(mimeTypeIndex) : null;
            ZLogger.d("onLoadFinished: MIME_TYPE=" + mimeType);
            ZLogger.d("onLoadFinished:fileName=" + fileName + "fileSize=" + sizeIndex + "filePath=" + filePath + "dataIndex=" + dataIndex);
            // Replaces the path set in onActivityResult with the DATA column, or with null when
            // the cursor lacks it.
            mFilePath = filePath;
            ZLogger.d("mFilePath= " + mFilePath);
            onFileLoadedSuccess();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The reset loader's cursor is no longer used; the current selection is left as it is,
        // since a reset follows restartLoader for a new pick and activity destruction alike.
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match those read back in onCreate.
        outState.putString(DATA_FILE_PATH, mFilePath);
        outState.putParcelable(DATA_FILE_STREAM, mFileStreamUri);
    }

    public void openFileChooser(String fileFilter) {
        openFileChooser(Intent.ACTION_GET_CONTENT, fileFilter);
    }

    /**
     * Opens a file chooser
     *
     * @param fileFilter the MIME type filter, i.e. image / *
     */
    public void openFileChooser(String action, String fileFilter) {
        final Intent intent = new Intent(action);
        intent.setType(fileFilter);
        // CATEGORY_OPENABLE limits results to uris that can be opened as a stream and queried for
        // OpenableColumns.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // With no app to handle the intent, the fallback dialog lets the user pick a file browser
        // instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        } else {
            View view = getLayoutInflater().inflate(R.layout.rtk_file_explorer_view,
                    null);
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setAdapter(new FileExplorerAdapter(this));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // The first row is checked in advance, so OK has a position to use even if the user
            // taps nothing.
            listView.setItemChecked(0, true);

            new AlertDialog.Builder(this)
                    .setTitle(R.string.rtk_alert_no_filebrowser_title)
                    .setView(view)
                    .setNegativeButton(R.string.rtk_cancel, BaseFileExplorerActivity::onExitConfirmed)
                    .setPositiveButton(R.string.rtk_ok, (dialog, which) -> openWithViewer(listView, intent, dialog, which))
                    .show();
        }

    }

    /**
     * The checked position indexes R.array.rtk_app_file_browser_action, so the rows of
     * FileExplorerAdapter and the array entries must be in the same order. The chosen entry is
     * parsed as a uri and opened with ACTION_VIEW, or a toast is shown when no app can view it.
     */
    private void openWithViewer(ListView listView, Intent intent, DialogInterface dialog, int which) {
        //Go to the Market
        int p = listView.getCheckedItemPosition();
        // A negative position means no row is checked, and nothing happens.
        if (p >= 0) {
            String[] actions = getResources().getStringArray(
                    R.array.rtk_app_file_browser_action);
            String action = actions[p];
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(action));
            if (goToMarket.resolveActivity(getPackageManager()) != null) {
                startActivity(goToMarket);
            } else {
                showShortToast(R.string.rtk_alert_no_download_view_find_please_download_one);
            }
        }
    }

    /**
     * Only closes the dialog; the activity stays open and no error callback is made.
     */
    public static void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
