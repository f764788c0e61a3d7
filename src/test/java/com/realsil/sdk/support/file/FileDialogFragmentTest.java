/*
 * Builds a folder under external storage, opens the file dialog on it with the "bin" extension,
 * and checks both the rows and the file that reaches the listener. The folder holds a directory
 * named old.bin, a file lamp.BIN and a file notes.txt. The test expects exactly one row, so
 * upper-case extensions must match and directories must be left out.
 */
package com.realsil.sdk.support.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileDialogFragmentTest {

    @Test
    public void listsTheFilesOfTheFolderWithTheExtensionAndReturnsThePickedOne() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "firmware");
        // mkdirs also creates the firmware folder, which the file writes below need; old.bin
        // itself becomes a directory, not a file.
        new File(dir, "old.bin").mkdirs();
        for (String name : new String[]{"lamp.BIN", "notes.txt"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        Bundle args = new Bundle();
        args.putString(FileDialogFragment.EXTRA_KEY_FILE_DIR, "firmware");
        args.putString(FileDialogFragment.EXTRA_KEY_FILE_EXTENSION, "bin");
        List<File> picked = new ArrayList<>();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        FileDialogFragment dialog = FileDialogFragment.getInstance(args, (id, file) -> picked.add(file));
        dialog.show(host.getSupportFragmentManager(), FileDialogFragment.TAG);
        // Showing the dialog is posted to the main looper, so it is drained before the dialog's
        // views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = dialog.getDialog().findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // A click at position 0 with id 0 and no view; lamp.BIN, the only row, is what the
        // listener must receive.
        list.performItemClick(null, 0, 0);
        assertEquals(new File(dir, "lamp.BIN"), picked.get(0));
    }
}
