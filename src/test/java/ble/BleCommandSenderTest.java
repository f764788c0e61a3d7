/*
 * Robolectric tests drive the direct-lamp link through BleManager scans and BleCommandSender
 * connect and send, against a DirectLamp that is switched on or off. The two subscriber methods
 * collect the posted BleSearchEvent and BleConnectEvent objects into lists. Time only moves when
 * idle advances the main looper clock, which is how tests reach the scan, reconnect and operation
 * timeouts set in setUp. tearDown disconnects and runs what that queues before unregistering.
 */
package ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.ota.HexUtils;
import event.BleConnectEvent;
import event.BleSearchEvent;
import lamps.DirectLamp;

/** The direct-lamp link as the screens use it: scan, connect, send, over the FastBle stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleCommandSenderTest {
    /**
     * Its address comes back through getMac in search and connect events, which the asserts
     * compare.
     */
    private final DirectLamp lamp = new DirectLamp("C4:7F:51:00:12:34", "SpotLamp");
    private final List<BleSearchEvent> searches = new ArrayList<>();
    private final List<BleConnectEvent> connects = new ArrayList<>();

    @Subscribe
    public void onSearch(BleSearchEvent event) {
        searches.add(event);
    }

    @Subscribe
    public void onConnect(BleConnectEvent event) {
        connects.add(event);
    }

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // as MT2MainActivity and GreatFunctionActivity set it up
        BleManager.getInstance().init(RuntimeEnvironment.getApplication());
        // One reconnect after 5000 ms and a 5000 ms operation timeout.
        BleManager.getInstance().enableLog(true).setReConnectCount(1, 5000).setOperateTimeout(5000);
        // The search event is due when this 3000 ms scan time has passed, which the first test
        // checks from both sides.
        BleManager.getInstance().initScanRule(new BleScanRuleConfig.Builder().setScanTimeOut(3000).build());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        BleManager.getInstance().disconnectAllDevice();
        // Runs the tasks the disconnect queued while this test is still registered for events.
        idle(0);
        EventBus.getDefault().unregister(this);
    }

    private static void idle(long millis) {
        // Advances the main looper clock by millis and runs each task that falls due; idle(0) runs
        // only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Keeps event order, so assertArrayEquals checks the sequence of codes.
     */
    private static int[] codes(List<BleConnectEvent> events) {
        int[] codes = new int[events.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = events.get(i).code;
        }
        return codes;
    }

    @Test
    public void scanPostsTheLampWithTheSearchMarkerWhenTheScanTimeIsUp() {
        lamp.switchOn();
        BleManager.getInstance().scan(new BleScanCallback());
        // 2900 ms is short of the 3000 ms scan time; the next 100 ms reaches it.
        idle(2900);
        assertTrue(searches.isEmpty());
        idle(100);
        assertEquals(1, searches.size());
        List<BleDevice> found = searches.get(0).bleDevices;
        assertEquals(1, found.size());
        assertEquals(lamp.address, found.get(0).getMac());
        assertEquals("SpotLamp", found.get(0).getName());
        // the search dialog's reading of the record: two hex digits of each byte
        StringBuilder hex = new StringBuilder();
        for (byte b : found.get(0).getScanRecord()) {
            // b & 0xFF maps the signed byte into 0..255, so (byte) 0xAB prints as "ab" and each
            // byte gives exactly two digits.
            hex.append(String.format("%02x", b & 0xFF));
        }
        assertTrue(hex.toString().contains("0123456789abcdef"));
    }

    @Test
    public void scanWithNoLampAroundPostsAnEmptyList() {
        BleManager.getInstance().scan(new BleScanCallback());
        idle(3000);
        assertEquals(1, searches.size());
        assertTrue(searches.get(0).bleDevices.isEmpty());
    }

    @Test
    public void connectedLampTakesCommandsAndItsPowerLossIsPosted() {
        lamp.switchOn();
        BleCommandSender.connect(lamp.address, false);
        idle(0);
        // 100 is posted when the connect starts, as the failing connect below also shows, and 200
        // carries the connected device.
        assertArrayEquals(new int[]{100, 200}, codes(connects));
        BleDevice device = connects.get(1).device;
        assertEquals(lamp.address, device.getMac());

        // 5600 >> 8 is 21 and 5600 & 0xFF is 224, the high and low bytes; 21 * 256 + 224 gives
        // back 5600.
        BleCommandSender.send(device, HexUtils.buildPacket1(80, 5600 >> 8, 5600 & 0xFF));
        idle(0);
        assertEquals(1, lamp.mode);
        assertEquals(80, lamp.brightness);
        assertEquals(5600, lamp.colorTemperature);

        lamp.switchOff();
        idle(0);
        assertArrayEquals(new int[]{100, 200, 201}, codes(connects));
        assertEquals(lamp.address, connects.get(2).device.getMac());
    }

    @Test
    public void connectToAnAddressWithNoLampFailsAfterTheRetry() {
        BleCommandSender.connect("C4:7F:51:00:99:99", true);
        idle(10000 + 5000 + 9999);
        assertArrayEquals(new int[]{100}, codes(connects));
        // The failure code 400 arrives exactly at 25000 ms: not one millisecond earlier, but by
        // this step.
        idle(1);
        assertArrayEquals(new int[]{100, 400}, codes(connects));
    }
}
