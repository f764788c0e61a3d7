/*
 * Robolectric tests of a firmware update: a lamp image is written under the app's files directory
 * and OtaClient.startOta sends it to a MeshLamp after MeshService is bound. The callback records
 * link states, OTA state changes, revisions read and errors into events, and five seconds of
 * main-looper idle let the transfer run. One test checks the lamp ends with the exact image and
 * its version; the other, an oversized image, checks the error and the unchanged version.
 */
package com.caltemex.le.mesh.meshframework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lamps.MeshLamp;

/** A firmware update over the OTA service, through OtaClient as the OTA dialog starts it. */
@RunWith(RobolectricTestRunner.class)
public class OtaClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MeshLamp lamp = new MeshLamp("DC:2C:26:00:30:01", "Lamp", UUID.randomUUID());
    private final List<String> events = new ArrayList<>();

    private final IOtaCallback callback = new IOtaCallback() {
        public void otaError(String msg) { events.add("error " + msg); }
        public void onOtaStateChanged(int oldState, int newState) { events.add("state " + newState); }
        // Progress is not recorded, so the expected event string does not depend on how many
        // chunks are sent.
        public void onOtaProgressChanged(int progress, int done, int total) { }
        public void onFirmwareRevisionRead(String revision) { events.add("revision " + revision); }
        public void onBluetoothConnectState(int state) { events.add("link " + state); }
    };

    @After
    public void tearDown() {
        lamp.switchOff();
    }

    /** Binds the service as the app does; the lamp is switched on. */
    private void bind() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MeshService service = Robolectric.setupService(MeshService.class);
        Intent intent = new Intent(app, MeshService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, MeshService.class), service.onBind(intent));
        BLEMeshManager.initialize(app, new BLEMeshManager.IMeshServiceConnectionCallback() {
            public void onMeshServiceConnected() { }
            public void onMeshServiceDisconnected() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The lamp is switched on only after the service is bound.
        lamp.switchOn();
    }

    private File write(byte[] image) throws Exception {
        File file = new File(app.getFilesDir(), "lamp.bin");
        Files.write(file.toPath(), image);
        return file;
    }

    @Test
    public void aGoodImageIsTakenInChunksAndTheLampRunsItsVersion() throws Exception {
        bind();
        byte[] image = new byte[1000];
        for (int i = 0; i < image.length; i++) {
            // i * 7 cast to byte gives a varying pattern, e.g. i = 40 gives 280, stored as 24, so
            // a misplaced chunk fails the array compare.
            image[i] = (byte) (i * 7);
        }
        // The ten ASCII bytes of "VER:1.3.0 " fill offsets 980 to 989, and after the update the
        // lamp reports 1.3.0.
        System.arraycopy("VER:1.3.0 ".getBytes(StandardCharsets.US_ASCII), 0, image, 980, 10);
        File file = write(image);

        new OtaClient(false).startOta(lamp.address, file.getPath(), 120, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertArrayEquals(image, lamp.firmwareImage);
        assertEquals("1.3.0", lamp.firmwareVersion);
        // The old revision 1.2.0 is read before the transfer; states 5 to 8 follow in order, and
        // link 4 ends the session.
        assertEquals("[link 1, link 3, revision 1.2.0, state 5, state 6, state 7, state 8, link 4]", events.toString());
    }

    @Test
    public void anImageTooLargeForTheLampEndsInAnError() throws Exception {
        bind();
        // One byte past 256 KiB, 262145 bytes in all.
        File file = write(new byte[256 * 1024 + 1]);
        new OtaClient(false).startOta(lamp.address, file.getPath(), 120, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(events.toString(), events.contains("error Memory in target is too small"));
        // The error leaves the lamp on its old version.
        assertEquals("1.2.0", lamp.firmwareVersion);
    }
}
