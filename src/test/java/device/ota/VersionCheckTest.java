/*
 * Runs the app's update check against the local API server, using a RetrofitClient service whose
 * getVersion call is enqueued with a VersionCheckCallback bound to a plain Activity. When the
 * server offers a newer version, a dialog appears. Accepting it downloads the APK as
 * LampControl.apk into the activity's external files directory and starts an install intent
 * through the app's file provider. When the server offers the same version, only a toast appears.
 */
package device.ota;

import static com.talrator.spotlight.ui.activity.AccountTest.await;
import static com.talrator.spotlight.ui.activity.AccountTest.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.talrator.spotlight.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import api.ApiService;
import api.RetrofitClient;
import servers.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    private ApiServer api;
    private Activity activity;

    @Before
    public void start() throws Exception {
        api = ApiServer.start().pointAppHere();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        api.stop();
    }

    /** What the system page's update check does. */
    private void checkVersion() {
        // enqueue returns at once and the response is handled later, so each test polls with await
        // instead of asserting straight after this call.
        RetrofitClient.createRetrofit().create(ApiService.class).getVersion().enqueue(new VersionCheckCallback(activity));
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "a newer app".getBytes();
        // Version "2" is served with these bytes; the test expects it to count as newer than the
        // running app.
        api.putApk("2", apk);
        checkVersion();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the positive button starts the download; the install intent appears only once
        // the download is done.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a content URI of the app's provider rather than as a raw file
        // path.
        assertEquals("com.talrator.spotlight.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/LampControl.apk"));
        // The file on disk must hold exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getExternalFilesDir(null), "LampControl.apk").toPath()));
    }

    @Test
    public void sameVersionNeedsNoUpdate() throws Exception {
        api.putApk("1", new byte[1]);
        checkVersion();
        await(() -> toastText() != null);
        assertEquals(activity.getString(R.string.current_is_newst), toastText());
        // A version that needs no update must not open the dialog at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
