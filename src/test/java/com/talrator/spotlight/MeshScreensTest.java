/*
 * Drives the mesh lamp screens under Robolectric the way a user would. Each test enters
 * SpotMainActivity through MenuActivity's mesh entry, taps views and runs the main looper. It then
 * checks the mesh network, the stored light settings or the vendor data LightingService logged.
 * setUp marks consent as given, reports Bluetooth as on, clears BluetoothHelper2's static adapter
 * and registers live LightingService and MeshService instances, so binds made by the screens get
 * their binders. The helpers pump the looper, find dialogs and list rows, read the logged sends,
 * wait out the send throttle and inject lamp replies as local broadcasts.
 */
package com.talrator.spotlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.MeshService;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.activity.MenuActivity;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.adapter.SceneListAdapter;
import com.talrator.spotlight.ui.dialog.BlueEnableDialogFragment;
import com.talrator.spotlight.ui.dialog.CreateSceneDialogFragment;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

import device.ota.BluetoothHelper2;
import entity.GroupDeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mesh lamp screens, from MenuActivity's mesh entry, against the stored network. */
@RunWith(RobolectricTestRunner.class)
public class MeshScreensTest {
    /**
     * The Robolectric application; tests cast it to SpotApplication to reach the lighting service,
     * mesh manager and DAO session it holds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With first_login false, MenuActivity opens without the consent dialog that a fresh
        // install shows (see StartTest), so the first tap reaches the menu.
        SPUtils.getInstance().put("first_login", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper2.adapter = null; // static: drop the adapter of an earlier test
        // Both services are wired before any activity is built, so a bind made while a screen is
        // set up finds them.
        wire(Robolectric.setupService(LightingService.class));
        wire(Robolectric.setupService(MeshService.class));
    }

    /** Robolectric hands bindService the binder of the running service, as the system does. */
    private void wire(Service service) {
        Intent intent = new Intent(app, service.getClass());
        // Registers an intent naming the service class and hands back the binder the live service
        // returns from its own onBind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }

    /** A tap; ButterKnife lets the next tap through once the main looper has run. */
    private static void click(View view) {
        view.performClick();
        // Running the looper also carries out whatever the tap posted, such as fragment
        // transactions and dialogs being shown.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MenuActivity's mesh entry, then the screen it starts. */
    private ActivityController<SpotMainActivity> openMeshScreen() {
        // first_login was cleared in setUp, so setup() reaches the resumed menu with no consent
        // dialog in the way.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu.findViewById(R.id.iv_fl));
        // Robolectric records a started intent instead of launching it, so the next screen is
        // built by hand from that very intent, extras included.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SpotMainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SpotMainActivity> controller = Robolectric.buildActivity(SpotMainActivity.class, next).setup();
        // Lets work posted during SpotMainActivity's setup, such as the service binds, finish
        // before the test reads the application's fields.
        idle();
        return controller;
    }

    /** Runs what is posted for later too (the lists redraw 500 ms after a change). */
    private static void idleLater() {
        // idleFor moves the shadow clock on by one second, past the 500 ms redraw delay, and runs
        // every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The text of the latest ToastUtils toast (a toast with a view of its own). */
    private static String toastText() {
        // Idles first so a toast posted by the last tap has been shown; without any toast the
        // result is null rather than an exception.
        idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Lays a list out on a phone-sized screen, so its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates no view holders until it is measured and laid out; exact 1080 by
        // 1920 specs give the first rows room, so findViewHolderForAdapterPosition returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> groupNames(BLEMeshNetwork network) {
        List<String> names = new ArrayList<>();
        // Kept in the order getAllGroups returns, so the tests' list comparisons also check that a
        // new group is appended after ALL.
        for (BLEMeshGroup group : network.getAllGroups()) names.add(group.getName());
        return names;
    }

    /**
     * Returns the first fragment of the given type, or null; idling first commits pending show and
     * dismiss transactions, so a dismissed dialog is already gone when null is expected.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void meshScreenCreatesDefaultNetworkOnceThenOpensIt() {
        // The first open creates the network; the second open further down must reuse it and not
        // add another.
        ActivityController<SpotMainActivity> first = openMeshScreen();
        SpotApplication spot = (SpotApplication) app;
        assertNotNull(spot.lightingService);
        BLEMeshNetwork network = spot.meshManager.getCurrentNetwork();
        assertEquals("DEFAULT", network.getName());
        assertNotNull(spot.meshApplication);
        // the pages follow the buttons
        SpotMainActivity main = first.get();
        click(main.findViewById(R.id.rbtn_scene));
        // Index 1 of the pager is the scene page.
        assertEquals(1, main.vpMain.getCurrentItem());
        assertEquals(View.VISIBLE, main.lightFragment.tvTip.getVisibility()); // no lamp yet
        click(main.findViewById(R.id.iv_back));
        assertTrue(main.isFinishing());
        // Destroying the screen releases the mesh manager, so the reopen below has to rebuild it
        // from what was stored.
        first.pause().stop().destroy();
        assertNull(spot.meshManager);

        openMeshScreen();
        // Exactly one stored network name after the reopen shows DEFAULT was loaded again, not
        // created a second time.
        assertEquals(1, spot.meshManager.getAllNetworkNames().size());
        assertEquals("DEFAULT", spot.meshManager.getCurrentNetwork().getName());
    }

    /** The sheet of a group row (its "more" button), then one of its entries. */
    private static void groupSheet(SpotMainActivity main, int position, int entry) {
        // The list redraws 500 ms after a change, so the rows are brought up to date before they
        // are laid out and looked up.
        idleLater();
        RecyclerView list = laidOut(main.sceneFragment.rvScene);
        // The cast holds only for body rows; position 1 is the row after the first one, which in
        // these tests is the group added after ALL.
        SceneListAdapter.ViewHolderBody row = (SceneListAdapter.ViewHolderBody) list.findViewHolderForAdapterPosition(position);
        click(row.ivMore);
        // The more button opens a dialog; entry is the id of a view inside that dialog, such as
        // rename or delete.
        click(ShadowDialog.getLatestDialog().findViewById(entry));
        idle();
    }

    @Test
    public void groupsAreCreatedRenamedAndDeletedInTheStoredNetwork() {
        SpotMainActivity main = openMeshScreen().get();
        BLEMeshNetwork network = ((SpotApplication) app).meshManager.getCurrentNetwork();
        click(main.findViewById(R.id.rbtn_scene));
        click(main.findViewById(R.id.fab_add_scene));
        CreateSceneDialogFragment create = shown(main, CreateSceneDialogFragment.class);

        // A tap with an empty name is refused with a toast, and the network keeps only its ALL
        // group.
        click(create.tvSure);
        assertEquals(main.getString(R.string.hint_input_scene_name), toastText());
        assertEquals(Arrays.asList("ALL"), groupNames(network));

        create.etSceneName.setText("Kitchen");
        click(create.tvSure);
        assertEquals(Arrays.asList("ALL", "Kitchen"), groupNames(network));
        // On success the dialog dismisses itself.
        assertNull(shown(main, CreateSceneDialogFragment.class));

        click(main.findViewById(R.id.fab_add_scene));
        create = shown(main, CreateSceneDialogFragment.class);
        create.etSceneName.setText("Kitchen");
        click(create.tvSure);
        // The same name again is refused, so the group count stays at 2.
        assertEquals(main.getString(R.string.scene_name_exist), toastText());
        assertEquals(2, network.getAllGroups().size());
        // A refused name leaves the dialog open, so it is closed here before the group sheet is
        // used.
        create.dismiss();

        groupSheet(main, 1, R.id.tv_rename);
        RenameDialogFragment rename = shown(main, RenameDialogFragment.class);
        // The rename dialog opens prefilled with the group's current name.
        assertEquals("Kitchen", rename.etReName.getText().toString());
        rename.etReName.setText("Hall");
        click(rename.tvSure);
        assertEquals(Arrays.asList("ALL", "Hall"), groupNames(network));

        groupSheet(main, 1, R.id.tv_delete_group);
        // Deleting the renamed group leaves ALL as the only group.
        assertEquals(Arrays.asList("ALL"), groupNames(network));
    }

    @Test
    public void aScanWithNoLampListsNothingAndProvisionsNothing() {
        // Location on and the scan and connect permissions granted let the scan dialog start
        // scanning, as its title checks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        ActivityController<SpotMainActivity> controller = openMeshScreen();
        SpotMainActivity main = controller.get();
        click(main.findViewById(R.id.tv_scan_device));
        BlueEnableDialogFragment scan = shown(main, BlueEnableDialogFragment.class);
        assertEquals(main.getString(R.string.scan_device_ing), scan.tvTitle.getText().toString());
        idleLater();
        // Robolectric's Bluetooth reports no lamp, so even after the delayed redraw the found list
        // is empty.
        assertEquals(0, scan.lvBlueList.getAdapter().getCount());

        // Confirming with nothing found closes the dialog without creating a batch client or
        // adding any device to the network.
        click(scan.tvSure);
        assertNull(shown(main, BlueEnableDialogFragment.class));
        assertNull(main.lightFragment.meshBatchClient);
        assertTrue(((SpotApplication) app).meshManager.getCurrentNetwork().getAllDevices().isEmpty());
        controller.pause().stop().destroy();
    }

    /** The vendor data LightingService sent (it logs each send it lets through). */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LightingService")) {
            // substring(14) drops the 14-character "custom data = " prefix; lower-casing lets the
            // hex be compared with the tests' lower-case strings, and the last entry is the latest
            // send.
            if (item.msg.startsWith("custom data = ")) sent.add(item.msg.substring(14).toLowerCase());
        }
        return sent;
    }

    /** Lets LightingService's 40 ms throttle pass the next send. */
    private static void pause() throws InterruptedException {
        // A real sleep, not a looper advance, 10 ms over the 40 ms throttle, so the following send
        // is let through and logged.
        Thread.sleep(50);
    }

    private static void vendorReply(int src, int... bytes) {
        byte[] data = new byte[bytes.length];
        // Ints are narrowed to bytes so both small numbers and chars can be written plainly.
        for (int i = 0; i < bytes.length; i++) data[i] = (byte) bytes[i];
        // src is the sender's id; in the test that uses it, it matches the deviceId 2 given to
        // GroupSettingActivity.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("intent.action.vendor_data_received").putExtra("vendorData", data).putExtra("src", src));
        // Lets the broadcast's handlers and any 500 ms redraw run before the caller checks the
        // sliders.
        idleLater();
    }

    @Test
    public void groupSettingControlsKeepLightSettingAndSendThroughLightingService() throws Exception {
        openMeshScreen();
        SpotApplication spot = (SpotApplication) app;
        // The first group of the DEFAULT network just opened, which is ALL in a fresh network.
        int group = spot.meshManager.getCurrentNetwork().getAllGroups().get(0).getId();
        GroupDeviceInfo row = new GroupDeviceInfo();
        row.groupId = group;
        row.mac = "AA:BB:CC:DD:EE:01";
        // The assertions below read this very object's fields after each tap and reply, so its
        // changes are expected to land here.
        spot.daoSession.lightSettingDao.insert(row);
        // the extras a scene row gives for a lamp whose stored name starts with "FL"
        Intent intent = new Intent(app, GroupSettingActivity.class).putExtra("deviceId", 2)
                .putExtra("deviceName", "FL-225").putExtra("mac", row.mac).putExtra("groupId", group);
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
        idle();
        assertEquals("FL-225", setting.tvTitle.getText().toString());
        assertEquals("000001", sent().get(sent().size() - 1)); // the type query: its type is unknown

        // The type query was just sent, so the brightness send must wait out the throttle.
        pause();
        click(setting.whiteLightFragment.tvLight75);
        assertEquals(75, row.lightBrightness);
        // 0x4b is 75, the brightness just chosen, in the fourth byte of the logged data.
        assertEquals("010301" + "4b" + "00000000", sent().get(sent().size() - 1));
        pause();
        click(setting.whiteLightFragment.tvColor3500);
        assertEquals(3500, row.lightColorTemperature);
        // 0x0dac is 3500, the chosen colour temperature, written high byte first over two bytes.
        assertEquals("010304" + "0dac" + "000000", sent().get(sent().size() - 1));

        // a state reply ([2] power, [3] effect, [4] CCT/100, [5] brightness, [6] mode) moves the sliders
        vendorReply(2, 0x00, 0x02, 1, 0, 56, 40, 1, 0);
        assertEquals(40, setting.whiteLightFragment.sbLight.getProgress());
        assertEquals(290, setting.whiteLightFragment.sbColorTemperature.getProgress());
        assertEquals(40, row.lightBrightness);
        // CCT byte 56 is stored as 5600 (56 × 100) and brightness 40 as is, so both the sliders
        // and the stored row follow the reply.
        assertEquals(5600, row.lightColorTemperature);
        // a type reply without "B" in its name: brightness only, no colour temperature
        vendorReply(2, 0x00, 0x00, 'F', 'L', '_', '1');
        // The reply from src 2 records level 1 under key 2, and the colour-temperature controls
        // are hidden.
        assertEquals(1, spot.temperatureLevels.get(2));
        assertEquals(View.GONE, setting.whiteLightFragment.mGroup.getVisibility());

        // an effect tile needs the mesh connected: without a lamp it only says so
        setting.mTabLayout.getTabAt(1).select();
        idle();
        int sends = sent().size();
        RecyclerView effects = laidOut(setting.lightEffectFragment.rvEffect);
        click(effects.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_effect));
        assertEquals(app.getString(R.string.proxy_disconnect), toastText());
        // The refused tap adds nothing to the log of sends.
        assertEquals(sends, sent().size());
        // lightModel equals 1, the mode byte the state reply carried.
        assertEquals(1, row.lightModel);

        // the group page: the group's power
        setting.mTabLayout.getTabAt(2).select();
        idle();
        // Lets the throttle pass since the last send before the power change.
        pause();
        // setChecked fires the switch's listener directly; the logged data carries 02 in its third
        // byte, where brightness had 01 and CCT 04, and 01 in its fourth.
        setting.groupSettingFragment.switchLight.setChecked(true);
        assertEquals("0103020100000000", sent().get(sent().size() - 1));
    }
}
