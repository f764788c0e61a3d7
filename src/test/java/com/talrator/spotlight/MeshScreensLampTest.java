/*
 * Drives the mesh lamp screens end to end under Robolectric against a simulated MeshLamp, with
 * real LightingService and MeshService instances bound into the shadow application so the
 * activities talk to them in-process. setUp opens SpotMainActivity through the menu's lamp tile,
 * and most tests then call provisionAndConnect to scan, provision and connect before exercising
 * renaming, deletion, firmware checks and OTA, groups and the group settings tabs. Time moves by
 * idling the main looper through idle and idleUntil, with Thread.sleep added where the code under
 * test counts real milliseconds. Firmware tests run an ApiServer the app is pointed at and stop it
 * in finally, and tearDown switches the lamp off and destroys the current main activity.
 */
package com.talrator.spotlight;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BLEMeshNetwork;
import com.caltemex.le.mesh.meshframework.MeshService;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.activity.MenuActivity;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.adapter.LightMainListAdapter;
import com.talrator.spotlight.ui.adapter.SceneListAdapter;
import com.talrator.spotlight.ui.dialog.AddLightDialogFragment;
import com.talrator.spotlight.ui.dialog.BlueEnableDialogFragment;
import com.talrator.spotlight.ui.dialog.CreateSceneDialogFragment;
import com.talrator.spotlight.ui.dialog.DeleteDeviceDialogFragment;
import com.talrator.spotlight.ui.dialog.RenameDialogFragment;

import api.ApiService;
import api.RetrofitClient;
import app.dialogs.OtaDialogController;
import device.ota.BluetoothHelper2;
import device.ota.UpdateCheckCallback;
import entity.DeviceInfo;
import entity.GroupDeviceInfo;
import lamps.MeshLamp;
import servers.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/** The mesh lamp screens against the simulated mesh lamp. */
@RunWith(RobolectricTestRunner.class)
public class MeshScreensLampTest {
    /**
     * Cast to SpotApplication throughout to reach meshManager, brightnessLevels, daoSession and
     * initialized.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    // its device UUID starts with its name in ASCII ("FL225-01"), which the found list shows
    final MeshLamp lamp = new MeshLamp("DC:2C:26:00:20:01", "FL225-01", UUID.fromString("464c3232-352d-3031-0000-000000000021"));
    /**
     * Replaced in the reopen test, so tearDown always destroys whichever main activity is current.
     */
    private ActivityController<SpotMainActivity> controller;
    private SpotMainActivity main;

    @Before
    public void setUp() {
        // Written before any activity is built, so the menu and main screens started below already
        // read first_login as false.
        SPUtils.getInstance().put("first_login", false);
        // Bluetooth is on in the shadow adapter; BluetoothHelper2.adapter is a static field,
        // cleared here so a value left by an earlier test does not carry over.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper2.adapter = null;
        // The GPS provider and the Bluetooth scan and connect permissions are in place before any
        // screen checks for them.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        // Both services are wired before any activity starts, so their bindService calls reach
        // these instances.
        wire(Robolectric.setupService(LightingService.class));
        wire(Robolectric.setupService(MeshService.class));
        // The lamp is switched on before the screens open; tearDown switches it off again.
        lamp.switchOn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Clicking the tile only records an intent on the menu's shadow; building SpotMainActivity
        // from that intent gives it the same extras the menu set.
        click(menu.findViewById(R.id.iv_fl));
        controller = Robolectric.buildActivity(SpotMainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        main = controller.get();
        // Runs whatever the activity posted while it came up.
        idle(0);
    }

    @After
    public void tearDown() {
        lamp.switchOff();
        // Lifecycle steps run in the order Android requires before destroy.
        controller.pause().stop().destroy();
        idle(0);
    }

    /**
     * Registers the binder from the service's own onBind for an intent naming its class, so
     * bindService from the app connects to this instance rather than creating a fresh service.
     */
    private void wire(Service service) {
        Intent intent = new Intent(app, service.getClass());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }

    /**
     * idleFor advances the main looper clock by millis and runs every task due by then; with 0 it
     * runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Drains the looper after the click so handlers and transactions the click posted have run
     * before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    /**
     * Idles first so pending fragment transactions commit, then returns the first fragment of that
     * type the support manager holds, or null when none is shown.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /**
     * RecyclerView makes view holders only during layout, so the list is measured exactly at 1080
     * by 1920 and laid out; the result is null when the position did not fit on that screen.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The network the application's mesh manager holds as current; the tests read nodes, groups
     * and the proxy state from it.
     */
    private BLEMeshNetwork network() {
        return ((SpotApplication) app).meshManager.getCurrentNetwork();
    }

    /** Scan, choose the lamp, provision and configure it; then connect through it. */
    BLEMeshDevice provisionAndConnect() throws Exception {
        // Opens the scan dialog; the 1.5 s of looper time lets the scan gather results before the
        // list is read.
        click(main.findViewById(R.id.tv_scan_device));
        BlueEnableDialogFragment scan = shown(main, BlueEnableDialogFragment.class);
        idle(1500);
        ListView found = scan.lvBlueList;
        // Only the one lamp is switched on, so exactly one row is expected.
        assertEquals(1, found.getAdapter().getCount());
        View first = found.getAdapter().getView(0, null, found);
        // The row's text ends with a newline and the advertised name.
        assertTrue(((android.widget.TextView) first).getText().toString().endsWith("\nFL225-01"));
        // Selecting the row and then confirming starts provisioning; 30 s of looper time covers
        // provisioning and configuration.
        found.performItemClick(first, 0, 0);
        click(scan.tvSure);
        idle(30000);
        // The node is looked up by the lamp's unicast address, which it got during provisioning.
        BLEMeshDevice node = network().getNodeByDst(lamp.unicast);
        assertNotNull(node);
        assertEquals(1, main.lightFragment.listAdapter.getItemCount());
        // the configuration link stays up as the proxy, and the lamp list knows it
        assertTrue(network().isProxyConnected());
        assertEquals(lamp.address, main.lightFragment.proxyUuid);
        // heartbeats mark it online
        Thread.sleep(300);
        idle(12000);
        assertEquals(1, ((SpotApplication) app).brightnessLevels.get(node.getId()));
        return node;
    }

    @Test
    public void theMeshScreenConnectsThroughAStoredLampWhenItOpens() throws Exception {
        // After provisioning, the main screen is destroyed and reopened through the menu, so the
        // connection has to come from the stored network and not from a scan.
        BLEMeshDevice node = provisionAndConnect();
        controller.pause().stop().destroy();
        idle(1000);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu.findViewById(R.id.iv_fl));
        controller = Robolectric.buildActivity(SpotMainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        main = controller.get();
        idle(3000);
        // Both the network and the lamp list fragment report the proxy within 3 s of looper time.
        assertTrue(network().isProxyConnected());
        assertTrue(main.lightFragment.isProxyConnected());
        Thread.sleep(300);
        idle(12000);
        // Heartbeats bring the stored node back online, and the list still has its single row.
        assertEquals(1, ((SpotApplication) app).brightnessLevels.get(node.getId()));
        assertEquals(1, main.lightFragment.listAdapter.getItemCount());
    }

    @Test
    public void aLampIsScannedProvisionedConnectedRenamedAndDeleted() throws Exception {
        BLEMeshDevice node = provisionAndConnect();
        // The stored device record keeps the advertised name.
        List<DeviceInfo> infos = ((SpotApplication) app).daoSession.deviceInfoDao.loadAll();
        assertEquals("FL225-01", infos.get(0).deviceName);

        LightMainListAdapter.ViewHolder row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
        // The more button opens a popup dialog; the latest dialog is that popup, and its rename
        // entry opens RenameDialogFragment.
        click(row.ivMore);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename));
        RenameDialogFragment rename = shown(main, RenameDialogFragment.class);
        rename.etReName.setText("Desk");
        click(rename.tvSure);
        // The new name lands on the mesh node itself.
        assertEquals("Desk", network().getNodeByDst(lamp.unicast).getName());

        row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
        // The off-line icon of the freshly bound row opens the delete confirmation.
        click(row.ivOffLine);
        DeleteDeviceDialogFragment delete = shown(main, DeleteDeviceDialogFragment.class);
        assertEquals(main.getString(R.string.is_delete_device), delete.tvTitle.getText().toString());
        click(delete.tvSure);
        // the row goes at once, not at the next heartbeat refresh
        assertEquals(0, main.lightFragment.listAdapter.getItemCount());
        assertTrue(toastTexts().contains(main.getString(R.string.delete_success)));
        // Five seconds later the network holds no devices and the simulated lamp is no longer
        // provisioned.
        idle(5000);
        assertTrue(network().getAllDevices().isEmpty());
        assertFalse(lamp.provisioned);
    }

    /** A firmware image of 20 chunks of 120 bytes that names its version. */
    private static byte[] image(String version) {
        // 2400 bytes, 20 chunks of 120. Each byte is i times 7 cut to a byte, so byte 40 is 280,
        // stored as 24.
        byte[] image = new byte[2400];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        // The tag "VER:" plus version plus a space is written in ASCII at offset 2000; for "1.3.0"
        // it is 10 bytes and covers offsets 2000 to 2009.
        byte[] name = ("VER:" + version + " ").getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, image, 2000, name.length);
        return image;
    }

    /** Idles the main looper in steps (the download runs on a thread of its own) until done holds. */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 s of real time. Each round sleeps 10 ms real and advances the looper
        // 100 ms, so looper time runs ahead of the wall clock, and the assertion fails once the
        // deadline passes.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle(100);
        }
    }

    /** The texts of the ToastUtils toasts shown (each a toast with a view of its own). */
    private List<String> toastTexts() {
        // Reads the message view of each shown toast's own view, in the order the shadow
        // application recorded them.
        List<String> texts = new ArrayList<>();
        for (android.widget.Toast toast : shadowOf(app).getShownToasts()) {
            texts.add(((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString());
        }
        return texts;
    }

    @Test
    public void theFirmwareCheckDownloadsTheNewerFirmwareAndTheOtaDialogPutsItOnTheLamp() throws Exception {
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // the next test.
        ApiServer api = ApiServer.start().pointAppHere();
        try {
            byte[] image = image("1.3.0");
            // The server holds firmware 1.3.0 for the lamp's model and hardware under the file
            // name lamp.bin.
            api.putFirmware(lamp.model, lamp.hardware, "1.3.0", "lamp.bin", image);
            provisionAndConnect();
            // The controller is a shared singleton, so its dialog is cleared to make the wait
            // below see only a dialog opened in this test.
            OtaDialogController ota = OtaDialogController.Holder.INSTANCE;
            ota.alertDialog = null;
            LightMainListAdapter.ViewHolder row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
            click(row.ivMore);
            // The firmware upgrade entry records the lamp's address as the selected one before the
            // check starts.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade));
            assertEquals(lamp.address, main.lightFragment.selectedBleAddress);
            // the lamp's "model_hardware_software" reply goes to the server; the newer firmware is
            // downloaded to the app's files and the OTA dialog opens on it
            idleUntil(() -> ota.alertDialog != null);
            assertFalse(((SpotApplication) app).initialized);
            assertTrue(ota.alertDialog.isShowing());
            // The download lands under the app's external files directory with the name the server
            // gave it.
            File firmware = new File(app.getExternalFilesDir(null), "lamp.bin");
            assertArrayEquals(image, Files.readAllBytes(firmware.toPath()));
            // over its own link the lamp takes the image in chunks and restarts on the new version
            idleUntil(() -> "1.3.0".equals(lamp.firmwareVersion));
            idle(1000);
            assertArrayEquals(image, lamp.firmwareImage);
            // The title keeps 1.2.0, the version the lamp held before the update.
            assertEquals("1.2.0", ota.titleView.getText().toString());
            assertEquals("/23", ota.totalView.getText().toString());
            assertEquals(main.getString(R.string.ota_verifying), ota.statusView.getText().toString());
            assertFalse(ota.alertDialog.isShowing());
            assertTrue(toastTexts().contains("升级成功"));
            // The downloaded file is removed once the update succeeds.
            assertFalse(firmware.exists());
        } finally {
            api.stop();
        }
    }

    /** The version check as LightFragment makes it on the lamp's reply. */
    private void checkFirmware() {
        // Makes the same check without the UI: the lamp's current model, hardware and firmware
        // version go to the server, and UpdateCheckCallback reacts on main for the lamp's address.
        // The dialog is cleared first so a dialog left by an earlier test is not seen.
        OtaDialogController.Holder.INSTANCE.alertDialog = null;
        RetrofitClient.createRetrofit().create(ApiService.class)
                .checkVersion(lamp.model, lamp.hardware, lamp.firmwareVersion)
                .enqueue(new UpdateCheckCallback(main, lamp.address));
    }

    /**
     * Matches by substring across every log entry recorded for the tag.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void aFirmwareTheFileHostDoesNotHoldOpensNoOtaDialog() throws Exception {
        ApiServer api = ApiServer.start().pointAppHere();
        try {
            api.putFirmware(lamp.model, lamp.hardware, "1.3.0", "lamp.bin", image("1.3.0"));
            // The server still answers the version check with the newer firmware, but with its
            // files cleared the download gets a 404, which the listener logs.
            api.files.clear();
            checkFirmware();
            idleUntil(() -> logged("OtaDownloadListener", "onError HTTP 404"));
            idle(100);
            // the download's progress dialog closes
            assertFalse(device.ota.FirmwareUpdateState.progressDialog.isShowing());
            // No OTA dialog opens, and no partial file is left behind.
            assertNull(OtaDialogController.Holder.INSTANCE.alertDialog);
            assertFalse(new File(app.getExternalFilesDir(null), "lamp.bin").exists());
        } finally {
            api.stop();
        }
    }

    @Test
    public void aLampThatDropsTheLinkMidImageClosesTheOtaDialogAndKeepsItsFirmware() throws Exception {
        ApiServer api = ApiServer.start().pointAppHere();
        try {
            api.putFirmware(lamp.model, lamp.hardware, "1.3.0", "lamp.bin", image("1.3.0"));
            checkFirmware();
            OtaDialogController ota = OtaDialogController.Holder.INSTANCE;
            // The wait ends once the dialog is up and the progress bar reaches 30, so the lamp is
            // cut off partway through the image.
            idleUntil(() -> ota.alertDialog != null && ota.progressBar.getProgress() >= 30);
            lamp.switchOff();
            idle(1000);
            // The disconnect is logged and closes the dialog, whose status still reads writing.
            assertTrue(logged("OtaDialog", "OTA BLE DISCONNECTED"));
            assertFalse(ota.alertDialog.isShowing());
            assertEquals(main.getString(R.string.ota_writing), ota.statusView.getText().toString());
            // The lamp keeps 1.2.0 and holds no image, while the downloaded file stays on disk.
            assertEquals("1.2.0", lamp.firmwareVersion);
            assertNull(lamp.firmwareImage);
            assertTrue(new File(app.getExternalFilesDir(null), "lamp.bin").exists());
        } finally {
            api.stop();
        }
    }

    @Test
    public void aLampJoinsAGroupIsSetFromItAndLeavesIt() throws Exception {
        BLEMeshDevice node = provisionAndConnect();
        // Creates a group named Kitchen from the scene tab.
        click(main.findViewById(R.id.rbtn_scene));
        click(main.findViewById(R.id.fab_add_scene));
        CreateSceneDialogFragment create = shown(main, CreateSceneDialogFragment.class);
        create.etSceneName.setText("Kitchen");
        click(create.tvSure);
        // Index 1 of the network's groups and row 1 of the scene list are the new group; index 0
        // and row 0 hold the group the lamp is already in, which openFromTheFirstGroup relies on.
        BLEMeshGroup kitchen = network().getAllGroups().get(1);
        idle(1000);

        SceneListAdapter.ViewHolderBody group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 1);
        click(group.ivMore);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_light));
        AddLightDialogFragment add = shown(main, AddLightDialogFragment.class);
        ListView offered = add.lvLight;
        // The offered lamp's row view is built straight from the adapter and clicked to add the
        // lamp to the group.
        View lampRow = offered.getAdapter().getView(0, null, offered);
        click(lampRow);
        idle(1000);
        // Membership is checked on both sides: the lamp's subscription list under 0x1000 and the
        // network's group.
        assertTrue(lamp.subscriptions.get(0x1000).contains(kitchen.getId()));
        assertTrue(kitchen.containsNode(node.getId()));

        idle(1000);
        group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 1);
        RecyclerView members = group.rvLight;
        RecyclerView.ViewHolder member = row(members, 0);
        View lampInGroup = member.itemView.findViewById(R.id.ll_light_item);
        // A touch-down goes to the item before the click, as a tap would send one;
        // openFromTheFirstGroup uses the same pair.
        lampInGroup.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        click(lampInGroup);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), opened.getComponent().getClassName());
        // The group settings screen is built from the intent the main screen started.
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, opened).setup().get();
        idle(500);
        Thread.sleep(50);
        // The 25 preset reaches the lamp and the group's single stored settings row.
        click(setting.whiteLightFragment.tvLight25);
        idle(100);
        assertEquals(25, lamp.brightness);
        GroupDeviceInfo stored = ((SpotApplication) app).daoSession.lightSettingDao.queryBuilder()
                .where(com.talrator.spotlight.db.LightSettingDao.Properties.GroupId.eq(kitchen.getId())).unique();
        assertEquals(25, stored.lightBrightness);

        // effects: the third tile is effect 3, stored as the row's mode
        setting.mTabLayout.getTabAt(1).select();
        idle(100);
        Thread.sleep(50);
        // Row 2 is the third effect tile.
        click(row(setting.lightEffectFragment.rvEffect, 2).itemView.findViewById(R.id.iv_effect));
        idle(400);
        assertEquals(3, lamp.effect);
        assertEquals(3, stored.lightModel);
        // the group page: the lamp's own switch
        setting.mTabLayout.getTabAt(2).select();
        idle(1000);
        com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder lampSwitchRow =
                (com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder) row(setting.groupSettingFragment.rvLights, 0);
        // The switch is set on and then off so it changes state whatever it first showed, and the
        // lamp's power follows each change.
        lampSwitchRow.mSwitch.setChecked(true);
        lampSwitchRow.mSwitch.setChecked(false);
        idle(100);
        assertFalse(lamp.power);
        lampSwitchRow.mSwitch.setChecked(true);
        idle(100);
        assertTrue(lamp.power);

        // back on the group list, the row's swipe menu takes the lamp out of the group
        idle(1000);
        group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 1);
        // The swiped row's child views include SwipeMenuView instances; the last one with buttons
        // is kept, and its first button takes the lamp out of the group.
        android.view.ViewGroup swipe = (android.view.ViewGroup) row(group.rvLight, 0).itemView;
        View lampInKitchen = swipe.findViewById(R.id.ll_light_item);
        lampInKitchen.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        com.yanzhenjie.recyclerview.SwipeMenuView menu = null;
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View child = swipe.getChildAt(i);
            if (child instanceof com.yanzhenjie.recyclerview.SwipeMenuView && ((android.view.ViewGroup) child).getChildCount() > 0) {
                menu = (com.yanzhenjie.recyclerview.SwipeMenuView) child;
            }
        }
        click(menu.getChildAt(0));
        idle(1000);
        assertFalse(lamp.subscriptions.get(0x1000).contains(kitchen.getId()));
        assertFalse(network().getGroupById(kitchen.getId()).containsNode(node.getId()));
        // Leaving the group also deletes the group's stored settings row.
        assertEquals(0, ((SpotApplication) app).daoSession.lightSettingDao.queryBuilder()
                .where(com.talrator.spotlight.db.LightSettingDao.Properties.GroupId.eq(kitchen.getId())).count());
    }

    @Test
    public void theQuickAdjustTabShowsEachLampsOwnState() throws Exception {
        provisionAndConnect();
        // A second lamp is scanned; the first is already provisioned, so position 0 of the found
        // list is taken to be the second.
        MeshLamp second = new MeshLamp("DC:2C:26:00:20:02", "FL225-02", UUID.fromString("464c3232-352d-3032-0000-000000000022"));
        second.switchOn();
        try {
            click(main.findViewById(R.id.tv_scan_device));
            BlueEnableDialogFragment scan = shown(main, BlueEnableDialogFragment.class);
            idle(1500);
            ListView found = scan.lvBlueList;
            found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
            click(scan.tvSure);
            idle(30000);
            Thread.sleep(300);
            idle(12000);
            // States are set directly on the simulated lamps after provisioning, so the tab's
            // queries read these values.
            lamp.brightness = 30;
            second.power = false;
            second.brightness = 70;

            GroupSettingActivity setting = openFromTheFirstGroup().get();
            setting.mTabLayout.getTabAt(2).select();
            // the queries go 300 ms apart; the send throttle counts real milliseconds
            idle(100);
            Thread.sleep(50);
            idle(1000);
            RecyclerView lights = setting.groupSettingFragment.rvLights;
            // Row order is not fixed, so each row is matched to its lamp by the name it shows.
            for (int i = 0; i < 2; i++) {
                com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder shown =
                        (com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder) row(lights, i);
                MeshLamp held = shown.tvLightName.getText().toString().equals(second.name) ? second : lamp;
                assertEquals(held.power, shown.mSwitch.isChecked());
                assertEquals(held.brightness + "%", shown.tvLightValue.getText().toString());
            }
            // a row recycled for the other lamp shows that lamp's state and sends the one it showed nothing
            com.talrator.spotlight.ui.adapter.GroupLightAdapter adapter = setting.groupSettingFragment.lightAdapter;
            com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder recycled =
                    (com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder) row(lights, 0);
            MeshLamp shownFirst = recycled.tvLightName.getText().toString().equals(second.name) ? second : lamp;
            MeshLamp other = shownFirst == lamp ? second : lamp;
            // The holder bound at position 0 is rebound to position 1; it has to show the other
            // lamp's brightness, while the first lamp's brightness stays as it was.
            int before = shownFirst.brightness;
            Thread.sleep(50);
            adapter.onBindViewHolder(recycled, 1);
            idle(500);
            assertEquals(other.brightness + "%", recycled.tvLightValue.getText().toString());
            assertEquals(before, shownFirst.brightness);
            // and one recycled for a lamp that has not answered yet shows no state
            adapter.lightStates.remove(adapter.devices.get(0).getId());
            adapter.onBindViewHolder(recycled, 0);
            assertEquals("", recycled.tvLightValue.getText().toString());
            assertEquals(0, recycled.sbLight.getProgress());
        } finally {
            second.switchOff();
        }
    }

    @Test
    public void theGroupSettingsComeBackWithTheirLampsAfterARotation() throws Exception {
        provisionAndConnect();
        // The activity is recreated on the quick adjust tab, and the restored GroupSettingFragment
        // still has to list the one lamp; the loop returns on the first such page, and the error
        // is thrown when none is found.
        ActivityController<GroupSettingActivity> turned = openFromTheFirstGroup();
        turned.get().mTabLayout.getTabAt(2).select();
        idle(500);
        turned.recreate();
        idle(500);
        for (Fragment page : turned.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof com.talrator.spotlight.ui.fragment.GroupSettingFragment) {
                assertEquals(1, ((com.talrator.spotlight.ui.fragment.GroupSettingFragment) page).rvLights.getAdapter().getItemCount());
                return;
            }
        }
        throw new AssertionError("no quick adjust page after the rotation");
    }

    /** Opens the group settings of the first lamp in the first group row. */
    private ActivityController<GroupSettingActivity> openFromTheFirstGroup() {
        // Switches to the scene tab, opens row 0's first lamp, and builds the activity the main
        // screen started, returning the controller so callers can recreate it.
        click(main.findViewById(R.id.rbtn_scene));
        idle(1000);
        SceneListAdapter.ViewHolderBody group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 0);
        View lampInGroup = row(group.rvLight, 0).itemView.findViewById(R.id.ll_light_item);
        lampInGroup.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        click(lampInGroup);
        ActivityController<GroupSettingActivity> setting = Robolectric.buildActivity(GroupSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        idle(500);
        return setting;
    }

    @Test
    public void theWhiteTabShowsTheLampsStateAndALampInAnEffectOpensOnTheEffectTab() throws Exception {
        provisionAndConnect();
        // a model with "B" in its name has the colour temperature bar
        lamp.model = "FL225B";
        lamp.brightness = 40;
        lamp.colorTemperature = 3500;
        // the state query goes 300 ms after the tab shows; the send throttle counts real milliseconds
        GroupSettingActivity setting = openFromTheFirstGroup().get();
        Thread.sleep(50);
        idle(300);
        // A lamp with no effect opens on tab 0, with the bar and label at 40 and the colour label
        // at 3500K.
        assertEquals(0, setting.mTabLayout.getSelectedTabPosition());
        assertEquals(40, setting.whiteLightFragment.sbLight.getProgress());
        assertEquals("40", setting.whiteLightFragment.tvLightValue.getText().toString());
        assertEquals("3500K", setting.whiteLightFragment.tvColorValue.getText().toString());

        // With an effect set, the screen opens on tab 1, and the effect adapter's selected
        // position is 5.
        lamp.effect = 5;
        setting = openFromTheFirstGroup().get();
        Thread.sleep(50);
        idle(300);
        assertEquals(1, setting.mTabLayout.getSelectedTabPosition());
        assertEquals(5, setting.lightEffectFragment.effectAdapter.selectedPosition);
    }
}
