package com.talrator.spotlight;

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

import app.dialogs.OtaDialogController;
import device.ota.BluetoothHelper2;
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

import java.time.Duration;
import java.util.List;
import java.util.UUID;

/** The mesh lamp screens against the simulated mesh lamp. */
@RunWith(RobolectricTestRunner.class)
public class MeshScreensLampTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // its device UUID starts with its name in ASCII ("FL225-01"), which the found list shows
    final MeshLamp lamp = new MeshLamp("DC:2C:26:00:20:01", "FL225-01", UUID.fromString("464c3232-352d-3031-0000-000000000021"));
    private ActivityController<SpotMainActivity> controller;
    private SpotMainActivity main;

    @Before
    public void setUp() {
        SPUtils.getInstance().put("first_login", false);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper2.adapter = null;
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
        wire(Robolectric.setupService(LightingService.class));
        wire(Robolectric.setupService(MeshService.class));
        lamp.switchOn();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu.findViewById(R.id.iv_fl));
        controller = Robolectric.buildActivity(SpotMainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        main = controller.get();
        idle(0);
    }

    @After
    public void tearDown() {
        lamp.switchOff();
        controller.pause().stop().destroy();
        idle(0);
    }

    private void wire(Service service) {
        Intent intent = new Intent(app, service.getClass());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, service.getClass()), service.onBind(intent));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        view.performClick();
        idle(0);
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        idle(0);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private BLEMeshNetwork network() {
        return ((SpotApplication) app).meshManager.getCurrentNetwork();
    }

    /** Scan, choose the lamp, provision and configure it; then connect through it. */
    BLEMeshDevice provisionAndConnect() throws Exception {
        click(main.findViewById(R.id.tv_scan_device));
        BlueEnableDialogFragment scan = shown(main, BlueEnableDialogFragment.class);
        idle(1500);
        ListView found = scan.lvBlueList;
        assertEquals(1, found.getAdapter().getCount());
        View first = found.getAdapter().getView(0, null, found);
        assertTrue(((android.widget.TextView) first).getText().toString().endsWith("\nFL225-01"));
        found.performItemClick(first, 0, 0);
        click(scan.tvSure);
        idle(30000);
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
        BLEMeshDevice node = provisionAndConnect();
        controller.pause().stop().destroy();
        idle(1000);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(menu.findViewById(R.id.iv_fl));
        controller = Robolectric.buildActivity(SpotMainActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        main = controller.get();
        idle(3000);
        assertTrue(network().isProxyConnected());
        assertTrue(main.lightFragment.isProxyConnected());
        Thread.sleep(300);
        idle(12000);
        assertEquals(1, ((SpotApplication) app).brightnessLevels.get(node.getId()));
        assertEquals(1, main.lightFragment.listAdapter.getItemCount());
    }

    @Test
    public void aLampIsScannedProvisionedConnectedRenamedAndDeleted() throws Exception {
        BLEMeshDevice node = provisionAndConnect();
        List<DeviceInfo> infos = ((SpotApplication) app).daoSession.deviceInfoDao.loadAll();
        assertEquals("FL225-01", infos.get(0).deviceName);

        LightMainListAdapter.ViewHolder row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
        click(row.ivMore);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_rename));
        RenameDialogFragment rename = shown(main, RenameDialogFragment.class);
        rename.etReName.setText("Desk");
        click(rename.tvSure);
        assertEquals("Desk", network().getNodeByDst(lamp.unicast).getName());

        row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
        click(row.ivOffLine);
        DeleteDeviceDialogFragment delete = shown(main, DeleteDeviceDialogFragment.class);
        assertEquals(main.getString(R.string.is_delete_device), delete.tvTitle.getText().toString());
        click(delete.tvSure);
        idle(5000);
        assertTrue(network().getAllDevices().isEmpty());
        assertFalse(lamp.provisioned);
    }

    /** The text of the latest ToastUtils toast (a toast with a view of its own). */
    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((android.widget.TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void theFirmwareCheckAsksTheServerWithTheLampsVersionAndHandsOverTheDownload() throws Exception {
        ApiServer api = ApiServer.start().pointAppHere();
        try {
            api.putFirmware(lamp.model, lamp.hardware, "9.9", "lamp.bin", new byte[]{1, 2, 3});
            provisionAndConnect();
            LightMainListAdapter.ViewHolder row = (LightMainListAdapter.ViewHolder) row(main.lightFragment.rvLightList, 0);
            click(row.ivMore);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_firmware_upgrade));
            assertEquals(lamp.address, main.lightFragment.selectedBleAddress);
            long end = System.currentTimeMillis() + 10_000;
            // the lamp's "model_hardware_software" reply goes to the server; a newer firmware is
            // downloaded and handed to the OTA dialog ([ota])
            while (OtaDialogController.Holder.INSTANCE.alertDialog == null) {
                assertTrue("no OTA", System.currentTimeMillis() < end);
                Thread.sleep(20);
                idle(10);
            }
            assertFalse(((SpotApplication) app).initialized);
        } finally {
            api.stop();
        }
    }

    @Test
    public void aLampJoinsAGroupIsSetFromItAndLeavesIt() throws Exception {
        BLEMeshDevice node = provisionAndConnect();
        click(main.findViewById(R.id.rbtn_scene));
        click(main.findViewById(R.id.fab_add_scene));
        CreateSceneDialogFragment create = shown(main, CreateSceneDialogFragment.class);
        create.etSceneName.setText("Kitchen");
        click(create.tvSure);
        BLEMeshGroup kitchen = network().getAllGroups().get(1);
        idle(1000);

        SceneListAdapter.ViewHolderBody group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 1);
        click(group.ivMore);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_light));
        AddLightDialogFragment add = shown(main, AddLightDialogFragment.class);
        ListView offered = add.lvLight;
        View lampRow = offered.getAdapter().getView(0, null, offered);
        click(lampRow);
        idle(1000);
        assertTrue(lamp.subscriptions.get(0x1000).contains(kitchen.getId()));
        assertTrue(kitchen.containsNode(node.getId()));

        idle(1000);
        group = (SceneListAdapter.ViewHolderBody) row(main.sceneFragment.rvScene, 1);
        RecyclerView members = group.rvLight;
        RecyclerView.ViewHolder member = row(members, 0);
        View lampInGroup = member.itemView.findViewById(R.id.ll_light_item);
        lampInGroup.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        click(lampInGroup);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupSettingActivity.class.getName(), opened.getComponent().getClassName());
        GroupSettingActivity setting = Robolectric.buildActivity(GroupSettingActivity.class, opened).setup().get();
        idle(500);
        Thread.sleep(50);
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
        click(row(setting.lightEffectFragment.rvEffect, 2).itemView.findViewById(R.id.iv_effect));
        idle(400);
        assertEquals(3, lamp.effect);
        assertEquals(3, stored.lightModel);
        // the group page: the lamp's own switch
        setting.mTabLayout.getTabAt(2).select();
        idle(1000);
        com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder lampSwitchRow =
                (com.talrator.spotlight.ui.adapter.GroupLightAdapter.ViewHolder) row(setting.groupSettingFragment.rvLights, 0);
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
        assertEquals(0, ((SpotApplication) app).daoSession.lightSettingDao.queryBuilder()
                .where(com.talrator.spotlight.db.LightSettingDao.Properties.GroupId.eq(kitchen.getId())).count());
    }
}
