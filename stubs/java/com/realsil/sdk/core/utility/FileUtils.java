// Stand-in for the Realtek SDK file helpers (com.realsil.sdk.core.utility.FileUtils): java.io and the ContentResolver.
package com.realsil.sdk.core.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.File;

public class FileUtils {

    /** The text after the last '.', or null when the name has none. */
    public static String getSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = fileName.lastIndexOf('.');
        return index < 0 || index == fileName.length() - 1 ? null : fileName.substring(index + 1);
    }

    public static String getSuffix(File file) {
        return file == null ? null : getSuffix(file.getName());
    }

    /** An absolute path as it is, a relative one under the external storage; created if missing. */
    public static File getSaveFolder(String dir) {
        File folder = dir == null ? Environment.getExternalStorageDirectory()
                : dir.startsWith("/") ? new File(dir) : new File(Environment.getExternalStorageDirectory(), dir);
        if (!folder.exists() && !folder.mkdirs()) {
            ZLogger.w("can not create " + folder);
        }
        return folder;
    }

    /** The file system path behind a file, external-storage document or media content uri; null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    return index < 0 ? null : cursor.getString(index);
                }
            } catch (Exception e) {
                ZLogger.w(e.toString());
            }
        }
        return null;
    }
}
