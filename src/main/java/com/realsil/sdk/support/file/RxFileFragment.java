/*
 * Headless retained fragment that carries out one file pick and reports the outcome through the
 * PublishSubject set on it. openFileChooser starts a chooser for result, or shows a fallback
 * dialog, and onActivityResult turns the returned uri into a path in mFilePath. A success emits
 * that path once and completes the subject, while a cancel or a loader reset completes it with no
 * value. file and content uris are resolved at once; other schemes are read through a CursorLoader
 * whose callbacks finish later. mFilePath and mFileStreamUri are shared between these steps and
 * are reset at the start of each result.
 */
package com.realsil.sdk.support.file;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.FileUtils;
import com.realsil.sdk.support.R;

import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.File;
import java.util.Locale;

public class RxFileFragment extends Fragment {
    /**
     * Used both as the activity request code and as the loader id passed to restartLoader.
     */
    public static final int REQUEST_CODE_SELECT_FILE = 37;
    /**
     * Bundle key under which onActivityResult passes the picked uri to onCreateLoader.
     */
    public static final String EXTRA_URI = "uri";

    public String mFilePath;
    public Uri mFileStreamUri;

    /**
     * Receives the result of the current pick and is replaced through setSubject before each
     * chooser launch; while it is null, results are only logged.
     */
    public PublishSubject<String> subject; //subject for data

    /**
     * True only for the duration of the restartLoader call, so that a reset delivered during the
     * restart does not end the pick as an error.
     */
    private boolean mRestartingLoader;

    public LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            final Uri uri = (Uri) args.getParcelable(EXTRA_URI);
            final String[] projection;
            // Asks for display name, size, the DATA path column and the MIME type; with no
            // selection or sort order, the provider returns its full row set for the uri.
            projection = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.MIME_TYPE,
            };
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            return new CursorLoader(getContext(), uri, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            // Only the first row is read. An empty or missing cursor emits nothing and leaves the
            // subject open.
            if (cursor != null && cursor.moveToNext()) {
                final String fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                final int fileSize = cursor.getInt(cursor.getColumnIndex(OpenableColumns.SIZE));
                // The provider may not supply DATA; an index of -1 leaves filePath null, and
                // mFilePath is then set to that null.
                int filePathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                String filePath = null;
                if (filePathIndex != -1) {
                    filePath = cursor.getString(filePathIndex);
                }
                String mimeType =  cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
                ZLogger.d("onLoadFinished: MIME_TYPE=" + mimeType);
                ZLogger.d("onLoadFinished:fileName=" + fileName + "fileSize=" + fileSize + "filePath=" + filePath + "dataIndex=" + filePathIndex);

                // This replaces the path that FileUtils.getPath produced in onActivityResult, so
                // the provider's DATA column is the value that gets reported.
                mFilePath = filePath;
                ZLogger.d("mFilePath= " + mFilePath);

                onFileLoadedSuccess();
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            // A reset, other than the one a restart causes, drops both results and completes the
            // subject without a value.
            if (mRestartingLoader) {
                return;
            }
            mFilePath = null;
            mFileStreamUri = null;
            onFileLoadedError();
        }
    };

    public final String describeUri(@NonNull final Uri uri) {
        @Nullable String scheme = uri.getScheme();
        String SHORT_DESCRIBE = uri.getSchemeSpecificPart();

        if (scheme != null) {
            // mask the scheme-specific part of contact-like uris
            if (scheme.equalsIgnoreCase("tel") || scheme.equalsIgnoreCase("sip") || scheme.equalsIgnoreCase("sms") || scheme.equalsIgnoreCase("smsto") || scheme.equalsIgnoreCase("mailto")) {
                final StringBuilder builder = new StringBuilder(64);

                builder.append(scheme);
                builder.append(':');
                if (SHORT_DESCRIBE != null) {
                    for (int i = 0; i < SHORT_DESCRIBE.length(); i++) {
                        char c = SHORT_DESCRIBE.charAt(i);
                        if (c != '-' && c != '@' && c != '.') {
                            c = 'x';
                        }
                        builder.append(c);
                    }
                }
                return builder.toString();
            }

            // keep only host and port of network uris
            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("ftp")) {
                String host = uri.getHost();
                if (host == null) host = "";
                String port = uri.getPort() == -1 ? "" : (":" + uri.getPort());
                SHORT_DESCRIBE = "//" + host + port + "/...";
            }
        }

        final StringBuilder builder = new StringBuilder(64);
        if (scheme != null) {
            builder.append(scheme);
            builder.append(':');
        }
        if (SHORT_DESCRIBE != null) {
            builder.append(SHORT_DESCRIBE);
        }
        return builder.toString();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void openChosenFile(ListView listView, Intent intent, DialogInterface dialog, int which) {
        // The dialog uses single choice with row 0 checked at the start, so position is 0 or the
        // row the user tapped; -1 means nothing is checked and no activity starts.
        int position = listView.getCheckedItemPosition();
        if (position >= 0) {
            String[] actions = getResources().getStringArray(R.array.rtk_app_file_browser_action);
            // The action string is parsed as a uri and opened with ACTION_VIEW; if no activity
            // resolves it, nothing happens. Because this is a plain startActivity, no result comes
            // back to onActivityResult and the subject stays open.
            Uri uri = Uri.parse(actions[position]);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            if (i.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(i);
            }
        }
    }

    public PublishSubject<String> getSubject() {
        return subject;
    }

    public void setSubject(PublishSubject<String> subject) {
        this.subject = subject;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                // Both fields are cleared first so that values from an earlier pick cannot carry
                // over into this one.
                mFilePath = null;
                mFileStreamUri = null;

                final Uri uri = intent.getData();
                // Returning here skips both onFileLoadedSuccess and onFileLoadedError, so the
                // subject receives no event.
                if (uri == null) return; // nothing is selected
                final String scheme = uri.getScheme();

                // log the raw-uri
                ZLogger.v(describeUri(uri));
                ZLogger.d(String.format(">> %s\n%s\t%s\n%s\t%s\n%s", uri.getAuthority(), uri.getEncodedAuthority(), uri.getHost(), uri.getPath(), uri.getEncodedPath(), uri.getLastPathSegment()));
                ZLogger.v(String.format(Locale.US, ">>[%s:][//%s:%d][%s][?%s][#%s] ", scheme, uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(), uri.getFragment()));

                if ("file".equals(scheme)) {
                    mFilePath = uri.getPath();
                } else if ("content".equals(scheme)) {
                    // get file path
                    mFilePath = FileUtils.getPath(getContext(), uri);

                    // When no path can be resolved, the last path segment is tried as a file path
                    // first, then the whole uri path; existence checks choose between them and
                    // decide what is logged.
                    if (TextUtils.isEmpty(mFilePath)) {
                        mFilePath = uri.getLastPathSegment();
                        // 尝试1
                        File file = new File(mFilePath);
                        if (file.exists()) {
                            String log = String.format(Locale.US, "> %s\n%s\n%d", file.getPath(), file.getName(), file.length());
                            ZLogger.d(log);
                        } else {
                            // 尝试2
                            mFilePath = uri.getPath();

                            if (TextUtils.isEmpty(mFilePath)) {
                                mFilePath = uri.getPath();
                                File file1 = new File(mFilePath);
                                if (file1.exists()) {
                                    String log = String.format(Locale.US, ">>> %s\n%s\n%d", file1.getPath(), file1.getName(), file1.length());
                                    ZLogger.d(log);
                                } else {
                                    String log = ">>>file not exist";
                                    ZLogger.d(log);
                                }
                            } else {
                                File file1 = new File(mFilePath);
                                if (file1.exists()) {
                                    String log = String.format(Locale.US, ">>>> %s\n%s\n%d", file1.getPath(), file1.getName(), file1.length());
                                    ZLogger.d(log);
                                } else {
                                    // Removes every "/file_share" occurrence, so
                                    // /file_share/sdcard/a.bin becomes /sdcard/a.bin; mFilePath
                                    // keeps the stripped form whether or not a file exists there.
                                    String tmp = mFilePath.replace("/file_share", "");
                                    File file2 = new File(tmp);
                                    if (file2.exists()) {
                                        mFilePath = tmp;
                                        String log = String.format(Locale.US, ">>> %s\n%s\n%d", file2.getPath(), file2.getName(), file2.length());
                                        ZLogger.d(log);
                                    } else {
                                        mFilePath = tmp.replace("/file_share", "");
                                    }
                                }
                            }
                        }
                    } else {
                        // A resolved path is kept even when no file exists at it; the check only
                        // selects the log line.
                        File file = new File(mFilePath);

                        if (file.exists()) {
                            String log = String.format(Locale.US, ">> %s\n%s\n%d", file.getPath(), file.getName(), file.length());
                            ZLogger.d(log);
                        } else {
                            String log = ">> file not exist";
                            ZLogger.d(log);
                        }
                    }
                } else {
                    // Any other scheme is kept as a stream uri, which an EXTRA_STREAM uri in the
                    // result replaces if one is present; the path itself comes from the loader.
                    mFileStreamUri = uri;
                    mFilePath = FileUtils.getPath(getContext(), uri);
                    final Bundle extras = intent.getExtras();
                    if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                        mFileStreamUri = extras.getParcelable(Intent.EXTRA_STREAM);
                    }
                    ZLogger.d(describeUri(mFileStreamUri));

                    final Bundle args = new Bundle();
                    args.putParcelable(EXTRA_URI, uri);
                    // initialize loader for this uri
                    mRestartingLoader = true;
                    getLoaderManager().restartLoader(REQUEST_CODE_SELECT_FILE, args, loaderCallbacks);
                    mRestartingLoader = false;

                    // Returning skips onFileLoadedSuccess; onLoadFinished emits later, and a
                    // cursor with no rows leaves the subject open.
                    return; // return the file path later, asynchronously
                }

                ZLogger.d("RxFile, mFilePath= " + mFilePath);
            } else {
                // A cancelled or failed pick completes the subject without a value.
                onFileLoadedError();
                return;
            }
            // Reached only for file and content uris; the path is emitted whether or not a file
            // exists at it.
            onFileLoadedSuccess();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, together with its subject and path fields, across
        // configuration changes of the host.
        setRetainInstance(true);
    }

    public void onFileLoadedError() {
        if (subject == null) {
            ZLogger.w("no subject found");
            return;
        }
        subject.onComplete();
    }

    public void onFileLoadedSuccess() {
        if (subject == null) {
            ZLogger.w("no subject found");
            return;
        }
        ZLogger.v("onNext " + mFilePath);
        // Emits at most once per subject, because after onComplete a PublishSubject ignores
        // further events.
        subject.onNext(mFilePath);
        subject.onComplete(); //send events done
    }


    public void openFileChooser(String RX_MIME_TYPE) {
        openFileChooser(Intent.ACTION_GET_CONTENT, RX_MIME_TYPE);
    }

    /**
     * @param action    intent action used to pick the file
     * @param mime_type MIME type of the files to offer
     */
    public boolean openFileChooser(String action, String mime_type) {
        // Returns false only when there is no context; otherwise true, whether a chooser started
        // or the fallback dialog was shown.
        if (getContext() == null) return false;
        Intent intent = new Intent(action);
        intent.setType(mime_type); //file/*, text/plain
        // CATEGORY_OPENABLE limits the offered results to uris that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        PackageManager manager = getContext().getPackageManager();
        // If no app can handle the intent, a dialog lists the FileExplorerAdapter rows with the
        // first one checked; OK opens the checked row's action uri and Cancel only dismisses.
        // Neither button delivers anything to the subject.
        if (manager != null && intent.resolveActivity(manager) != null) {
            // if there are applications to process the intent
            startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
        } else {
            View view = getLayoutInflater().inflate(R.layout.rtk_file_explorer_view, null);
            ListView listView = (ListView) view.findViewById(android.R.id.list);
            listView.setAdapter(new FileExplorerAdapter(getContext()));
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(0, true);
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.rtk_alert_no_filebrowser_title)
                    .setView(view)
                    .setNegativeButton(R.string.rtk_cancel, RxFileFragment::dismissDialog)
                    .setPositiveButton(R.string.rtk_ok, (dialog, which) -> {
                        openChosenFile(listView, intent, dialog, which);
                    })
                    .show();
        }
        return true;
    }
}
