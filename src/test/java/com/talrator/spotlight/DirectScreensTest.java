/*
 * Takes the directly connected lamp of DirectLamp through the screens under Robolectric.
 * Bluetooth, GPS and scan permissions are switched on, and leftover EventBus subscribers are
 * removed before each test. The flow runs from the menu to the device page, its search dialog,
 * stored lamp and group lists, and the lamp's control screen. Each action is followed by draining
 * the main looper. Results are checked in the greenDAO tables, the lamp's reported state, toasts
 * and started intents. The control test also checks that the screen's state is stored when it is
 * destroyed and resent to the lamp when it is reopened.
 */
package com.talrator.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.permissionx.guolindev.dialog.RationaleDialog;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.activity.MT2MainActivity;
import com.talrator.spotlight.ui.activity.MenuActivity;
import com.talrator.spotlight.ui.fragment.CCTFragment;
import com.talrator.spotlight.ui.fragment.HSIFragment;
import com.talrator.spotlight.ui.widget.CCTVerticalSeekBar;
import com.talrator.spotlight.ui.widget.ColorPickView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import ble.BleCommandSender;
import entity.BgmState;
import entity.Device;
import entity.GroupItem;
import event.BleConnectEvent;
import lamps.DirectLamp;

/** [direct-screens]: the directly connected lamps, from the menu through search, lists, groups and the lamp screen. */
@RunWith(RobolectricTestRunner.class)
public class DirectScreensTest {
    /**
     * A new simulated lamp for each test; tests switch it on or off to decide whether scans and
     * connects succeed.
     */
    private final DirectLamp lamp = new DirectLamp("C4:7F:51:00:12:34", "SpotLamp");
    private final Application app = org.robolectric.RuntimeEnvironment.getApplication();
    private ActivityController<MT2MainActivity> main;

    @Before
    public void setUp() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The add button checks the GPS provider; addWithLocationOffShowsTheHintAndNoSearch turns
        // it back off.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // With first_login false, the launched screens take the path for a returning user.
        SPUtils.getInstance().put("first_login", false);
        // screens another test left open still listen on the app-wide bus
        Map<Object, ?> listening = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // The keys are copied first, because unregistering removes entries from the map being
        // walked.
        for (Object subscriber : new ArrayList<>(listening.keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @After
    public void tearDown() {
        // Open BLE connections are dropped, and their callbacks drained, before the main screen is
        // destroyed.
        BleManager.getInstance().disconnectAllDevice();
        idle(0);
        if (main != null) {
            // main is set only by openFromMenu, so tests that never opened the device page skip
            // this.
            main.pause().stop().destroy();
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks as a user does: ButterKnife drops a click that follows another in the same frame. */
    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    private static String text(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the last ToastUtils toast (it shows its own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, which lets a test assert that none was.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The menu's second entry opens the direct-lamp screen. */
    private MT2MainActivity openFromMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The menu's iv_mt entry must start MT2MainActivity, and that exact intent is used to
        // build it.
        click(menu.findViewById(R.id.iv_mt));
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MT2MainActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept in main so tearDown can destroy the activity.
        main = Robolectric.buildActivity(MT2MainActivity.class, next).setup();
        idle(0);
        return main.get();
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null once the dialog with that tag is dismissed, which the tests use to check it
        // closed.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static List<Device> storedLamps() {
        return SpotApplication.getInstance().getDaoSession().getDeviceDao().loadAll();
    }

    private static List<GroupItem> storedGroups() {
        return SpotApplication.getInstance().getDaoSession().getGroupDao().loadAll();
    }

    /** Add button on the device page: the search dialog scans for 3 s. */
    private ListView search(MT2MainActivity activity) {
        click(activity.findViewById(R.id.iv_add));
        // The search dialog is added under the tag "1".
        DialogFragment search = dialog(activity, "1");
        assertNotNull(search);
        // Three seconds of looper time let the scan end and its results fill the list.
        idle(3000);
        return search.getView().findViewById(R.id.lv_blue_list);
    }

    @Test
    public void searchFindsTheLampConnectsStoresItAndOpensItsScreen() {
        lamp.switchOn();
        MT2MainActivity activity = openFromMenu();
        ListView list = search(activity);
        assertEquals(1, list.getCount());
        // The list rows are the advertised names, so the lamp shows as "SpotLamp".
        assertEquals("SpotLamp", list.getItemAtPosition(0));
        list.setItemChecked(0, true);
        click(dialog(activity, "1").getView().findViewById(R.id.tv_sure));
        // A second drain lets the connection callbacks that the confirm started finish.
        idle(0);

        assertTrue(lamp.connected);
        assertNull(dialog(activity, "1"));
        assertEquals(1, storedLamps().size());
        assertEquals(lamp.address, storedLamps().get(0).deviceMac);
        assertEquals("SpotLamp", storedLamps().get(0).deviceName);
        RecyclerView devices = activity.findViewById(R.id.rv_devices);
        assertEquals(1, devices.getAdapter().getItemCount());
        // After connecting, the device page opens the lamp screen with the connected BleDevice as
        // the "bledevice" extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(GreatFunctionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(lamp.address, ((BleDevice) opened.getParcelableExtra("bledevice")).getMac());
        assertEquals(text(R.string.connect_success), toast());
        // A successful connect must also stop the title animation.
        assertFalse(activity.titleAnimating);
    }

    @Test
    public void searchWithNoLampAroundListsNothingAndConnectsNothing() {
        MT2MainActivity activity = openFromMenu();
        ListView list = search(activity);
        View dialogView = dialog(activity, "1").getView();
        assertEquals(0, list.getCount());
        // When the scan ends with nothing found, the title goes back to discovery_device and the
        // loading icon is hidden.
        assertEquals(text(R.string.discovery_device), ((TextView) dialogView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, dialogView.findViewById(R.id.iv_loading).getVisibility());
        // Confirming an empty list just closes the dialog, with nothing stored and no screen
        // started.
        click(dialogView.findViewById(R.id.tv_sure));
        assertNull(dialog(activity, "1"));
        assertTrue(storedLamps().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void addWithLocationOffShowsTheHintAndNoSearch() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MT2MainActivity activity = openFromMenu();
        click(activity.findViewById(R.id.iv_add));
        assertNull(dialog(activity, "1"));
        // With location off, an alert with the bluetooth_scan_need message appears in place of the
        // search dialog.
        assertEquals(text(R.string.bluetooth_scan_need), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusedPermissionsOpenNoSearch() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The nearby-devices permission group is registered with a label before the screen asks
        // for the denied permissions.
        PermissionGroupInfo nearby = new PermissionGroupInfo();
        nearby.name = "android.permission-group.NEARBY_DEVICES";
        nearby.labelRes = android.R.string.untitled;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(nearby);
        MT2MainActivity activity = openFromMenu();
        click(activity.findViewById(R.id.iv_add));
        RationaleDialog reason = (RationaleDialog) ShadowDialog.getLatestDialog();
        // The rationale dialog's negative button carries the refuse text; pressing it must not
        // open the search.
        assertEquals(text(R.string.refuse), ((TextView) reason.getNegativeButton()).getText().toString());
        click(reason.getNegativeButton());
        assertNull(dialog(activity, "1"));
    }

    @Test
    public void connectionThatFailsStoresNothingAndStopsTheTitleAnimation() {
        lamp.switchOn();
        MT2MainActivity activity = openFromMenu();
        ListView list = search(activity);
        // The lamp is listed, then switched off, so the connect attempt started by the confirm
        // fails.
        lamp.switchOff();
        list.setItemChecked(0, true);
        click(dialog(activity, "1").getView().findViewById(R.id.tv_sure));
        idle(600);
        // 600 ms after the confirm, the title is animating with the connecting text.
        assertTrue(activity.titleAnimating);
        assertEquals(text(R.string.connecting_blutooth1), activity.mTvTitle.getText().toString());
        // After 25 s more the attempt has failed: a connect_fail toast, the animation stopped, and
        // 600 ms later the title back to light_list.
        idle(25000);
        assertEquals(text(R.string.connect_fail), toast());
        assertFalse(activity.titleAnimating);
        idle(600);
        assertEquals(text(R.string.light_list), activity.mTvTitle.getText().toString());
        assertTrue(storedLamps().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void storedLampTapConnectsAndSwipeDeleteRemovesItFromListGroupAndDatabase() {
        // The lamp is stored, and added to a group, before the device page opens, so it is listed
        // without a search.
        Device stored = new Device(null, "SpotLamp", null, lamp.address);
        SpotApplication.getInstance().getDaoSession().getDeviceDao().insert(stored);
        GroupItem group = new GroupItem();
        group.groupName = "Desk";
        group.mMTDevices.add(stored);
        SpotApplication.getInstance().getDaoSession().getGroupDao().insert(group);
        lamp.switchOn();
        MT2MainActivity activity = openFromMenu();
        RecyclerView devices = activity.findViewById(R.id.rv_devices);
        assertEquals(1, devices.getChildCount());

        ViewGroup row = (ViewGroup) devices.getChildAt(0);
        // Tapping a stored row connects to the switched-on lamp and opens its screen, without
        // storing the lamp a second time.
        click(row);
        idle(0);
        assertTrue(lamp.connected);
        assertEquals(GreatFunctionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, storedLamps().size());

        // The swipe library puts the right-hand menu in a swipe_right container; its first child
        // is the delete action.
        ViewGroup menu = row.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        click(menu.getChildAt(0));
        assertTrue(storedLamps().isEmpty());
        // Deleting the lamp also removes it from the group that held it, clears the list and
        // disconnects the lamp.
        assertTrue(storedGroups().get(0).mMTDevices.isEmpty());
        assertEquals(0, devices.getAdapter().getItemCount());
        assertFalse(lamp.connected);
    }

    private View groupSheetEntry(MT2MainActivity activity, int id) {
        // Each call opens the first group's sheet anew and looks the entry up in the newest
        // dialog.
        RecyclerView groups = activity.findViewById(R.id.rv_group);
        click(groups.getChildAt(0).findViewById(R.id.iv_more));
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void groupIsCreatedGetsALampIsRenamedAndDeleted() {
        SpotApplication.getInstance().getDaoSession().getDeviceDao().insert(new Device(null, "SpotLamp", null, lamp.address));
        MT2MainActivity activity = openFromMenu();
        // Checking the group radio button switches the page, so the add button below creates a
        // group.
        activity.mRgMt.check(R.id.rbtn_group);
        idle(0);
        click(activity.findViewById(R.id.iv_add));
        // The create-group dialog uses the tag "11"; the lamp and rename dialogs below use an
        // empty tag.
        View create = dialog(activity, "11").getView();
        ((EditText) create.findViewById(R.id.et_scene_name)).setText("Desk");
        click(create.findViewById(R.id.tv_sure));
        idle(0);
        assertEquals("Desk", storedGroups().get(0).groupName);
        RecyclerView groups = activity.findViewById(R.id.rv_group);
        assertEquals(1, groups.getAdapter().getItemCount());

        click(groupSheetEntry(activity, R.id.tv_add_light));
        ListView lamps = dialog(activity, "").getView().findViewById(R.id.lv_light);
        // The shadow's populateItems builds the list rows, so getChildAt returns a row to click.
        shadowOf(lamps).populateItems();
        click(lamps.getChildAt(0));
        // Picking the lamp makes it the group's first stored member and adds a row to the group's
        // own device list.
        assertEquals(lamp.address, storedGroups().get(0).mMTDevices.get(0).deviceMac);
        RecyclerView members = groups.getChildAt(0).findViewById(R.id.rv_devices);
        assertEquals(1, members.getAdapter().getItemCount());
        // a lamp of the group connects on a tap
        lamp.switchOn();
        click(members.getChildAt(0));
        assertTrue(lamp.connected);

        click(groupSheetEntry(activity, R.id.tv_rename));
        View rename = dialog(activity, "").getView();
        ((EditText) rename.findViewById(R.id.et_rename)).setText("Bed");
        click(rename.findViewById(R.id.tv_sure));
        // A rename must reach both the database and the group's title row.
        assertEquals("Bed", storedGroups().get(0).groupName);
        assertEquals("Bed", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());

        click(groupSheetEntry(activity, R.id.tv_delete_group));
        // Deleting the group empties both the table and the list.
        assertTrue(storedGroups().isEmpty());
        assertEquals(0, groups.getAdapter().getItemCount());
    }

    /** Takes the device of the connected event. */
    public static class Connected {
        BleDevice device;

        @Subscribe
        public void on(BleConnectEvent event) {
            // Only events with code 200 are taken as a connect; otherwise device stays null.
            if (event.code == 200) {
                device = event.device;
            }
        }
    }

    /** Connects the lamp as the search dialog does and opens its screen as the device page does. */
    private ActivityController<GreatFunctionActivity> openLampScreen() {
        Connected connected = new Connected();
        // The subscriber is registered only around the connect, so it takes just this connection's
        // event.
        EventBus.getDefault().register(connected);
        BleCommandSender.connect(lamp.address, false);
        idle(0);
        EventBus.getDefault().unregister(connected);
        // If no code-200 event arrived, device is null and the screen opens without a lamp.
        Intent intent = new Intent(app, GreatFunctionActivity.class).putExtra("bledevice", connected.device);
        ActivityController<GreatFunctionActivity> screen = Robolectric.buildActivity(GreatFunctionActivity.class, intent).setup();
        idle(0);
        return screen;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One event per call, so a test can follow a down with moves, as a drag does.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tab(GreatFunctionActivity screen, int index) {
        // The tab is selected through the TabLayout, and the looper is drained so the matching
        // fragment's views exist.
        screen.mTabLayout.selectTab(screen.mTabLayout.getTabAt(index));
        idle(0);
    }

    @Test
    public void everyControlSendsItsCommandAndTheLampStateComesBackOnReopen() {
        lamp.switchOn();
        // BleManager is initialised with the app before the connect below uses it.
        BleManager.getInstance().init(app);
        ActivityController<GreatFunctionActivity> controller = openLampScreen();
        GreatFunctionActivity screen = controller.get();
        // a new lamp starts on the CCT page at the bar's lowest temperature
        assertEquals(1, lamp.mode);
        assertEquals(2600, lamp.colorTemperature);

        CCTFragment cct = screen.cctFragment;
        CCTVerticalSeekBar bar = cct.mCCTVerticalSeekBar;
        // a drag starts in the band left of the track
        float x = bar.centerX - CCTVerticalSeekBar.padding - 10;
        touch(bar, MotionEvent.ACTION_DOWN, x, 10);
        // The move ends 30 step sizes down from the start. The test expects 5600 K, 3000 K above
        // the 2600 K start, or 100 K a step.
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.stepSize * 30);
        idle(0);
        assertEquals(5600, lamp.colorTemperature);
        assertEquals("5600K", cct.mTvColorView.getText().toString());

        tab(screen, 1);
        HSIFragment hsi = screen.hsiFragment;
        ColorPickView wheel = hsi.mColorPickView;
        int centre = wheel.getWidth() / 2;
        // Both events fall 50 px straight above the wheel's centre, a point the test expects to
        // give hue 90 and saturation 50.
        touch(wheel, MotionEvent.ACTION_DOWN, centre, centre - 50);
        touch(wheel, MotionEvent.ACTION_MOVE, centre, centre - 50);
        idle(0);
        assertEquals(2, lamp.mode);
        assertEquals(90, lamp.hue);
        assertEquals(50, lamp.saturation);

        tab(screen, 2);
        RecyclerView effects = screen.findViewById(R.id.rv_light_effect);
        // The fourth tile, index 3, gives effect 4 in mode 3; the brightness step then sends 1.
        click(effects.getChildAt(3).findViewById(R.id.tv_effect));
        click(screen.fxFragment.getView().findViewById(R.id.iv_add_brightness));
        idle(0);
        assertEquals(3, lamp.mode);
        assertEquals(4, lamp.effect);
        assertEquals(1, lamp.brightness);

        tab(screen, 3);
        // The second BGM option sets mode 4 with BGM mode 2.
        click(screen.bgmFragment.getView().findViewById(R.id.tv_bgm_2));
        assertEquals(4, lamp.mode);
        assertEquals(2, lamp.bgmMode);

        tab(screen, 4);
        View life = screen.lifeAssistantFragment.getView();
        // Reading mode sets life mode 1 with eye mode 2; the blue option then switches to life
        // mode 2 with sleep colour 4.
        click(life.findViewById(R.id.tv_read));
        assertEquals(1, lamp.lifeMode);
        assertEquals(2, lamp.eyeMode);
        click(life.findViewById(R.id.tv_blue));
        click(life.findViewById(R.id.iv_add_brightness));
        click(life.findViewById(R.id.iv_add_brightness));
        idle(0);
        // the brightness steps keep the sleep colour
        assertEquals(2, lamp.lifeMode);
        assertEquals(4, lamp.sleepColour);
        assertEquals(2, lamp.brightness);

        // Destroying the screen stores its state, read back as a BgmState row keyed by the lamp's
        // address.
        controller.pause().stop().destroy();
        idle(0);
        BgmState stored = SpotApplication.getInstance().getDaoSession().mtControlDao.loadAll().get(0);
        assertEquals(lamp.address, stored.mac);
        assertEquals(4, stored.mode);
        assertEquals(5600, stored.cctColorTemp);
        assertEquals(90, stored.hsiH);
        assertEquals(4, stored.fxMode);
        assertEquals(2, stored.bgmMode);
        assertEquals(4, stored.assiSleep);

        // The lamp's sleep colour is cleared, so the value 4 after reopening must have been sent
        // again from the stored state.
        lamp.sleepColour = 0;
        screen = openLampScreen().get();
        // Reopening returns to the life-assistant tab with the blue option selected, and the
        // stored row is updated rather than added again.
        assertEquals(4, screen.mTabLayout.getSelectedTabPosition());
        assertEquals(5, lamp.mode);
        assertEquals(4, lamp.sleepColour);
        assertTrue(screen.lifeAssistantFragment.getView().findViewById(R.id.tv_blue).isSelected());
        assertEquals(1, SpotApplication.getInstance().getDaoSession().mtControlDao.loadAll().size());
    }
}
