/*
 * Main device screen: a two-page pager for devices and groups, kept in step with a radio group and
 * the title, plus an add button whose action depends on the selected tab. On the devices tab it
 * checks location services, then Bluetooth state, then runtime permissions, and only then opens
 * the BLE search dialog. On the groups tab it opens a scene-creation dialog whose result is
 * appended to the group fragment's adapter. initViews sets up the BLE manager and the pager before
 * any of this runs. updateTitle cycles a connecting title for as long as titleAnimating stays
 * true.
 */
package com.talrator.spotlight.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.talrator.common.base.BaseActivity;
import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.adapter.MTGroupAdapter;
import com.talrator.spotlight.ui.adapter.MainViewPagerAdapter;
import com.talrator.spotlight.ui.dialog.CreateSceneDialogFragment;
import com.talrator.spotlight.ui.dialog.MTBleSearchDialogFragment;
import com.talrator.spotlight.ui.fragment.MtDeviceFragment;
import com.talrator.spotlight.ui.fragment.MtGroupFragment;

import java.util.ArrayList;
import java.util.List;

import entity.GroupItem;

import device.ota.BluetoothHelper2;

public class MT2MainActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rg_mt)
    public RadioGroup mRgMt;
    @BindView(R.id.vp_mt)
    public ViewPager mVpMt;
    @BindView(R.id.iv_add)
    public ImageView mIvAdd;

    /**
     * Tab last chosen through the radio group, 0 for devices and 1 for groups; onAddDevice
     * branches on it.
     */
    public int selectedTab;
    /**
     * Three title strings that updateTitle cycles through while a connection is in progress.
     */
    public int[] connectingTitles = new int[] {R.string.connecting_blutooth1, R.string.connecting_blutooth2, R.string.connecting_blutooth3};
    /**
     * Counter advanced on each updateTitle tick and taken modulo 3 to pick a title; reset to 0
     * when the animation stops.
     */
    public int titleIndex;
    /**
     * Controls updateTitle: while true each tick schedules the next one, and once false the next
     * call restores the list title.
     */
    public boolean titleAnimating;
    /**
     * Kept so the groups tab can refresh its adapter and the scene dialog can append new groups to
     * it.
     */
    public MtGroupFragment groupFragment;


    @Override
    public final int getLayoutId() {
        return R.layout.activity_mtmain;
    }

    @Override
    public final void initViews() {

        // The BLE manager is initialised with the application before it is configured below or
        // used by the fragments and dialogs.
        BleManager.getInstance().init(getApplication());

        // Allows one reconnect attempt after 5000 ms and gives each BLE operation a 5000 ms
        // timeout.
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000);
        mIvBack.setVisibility(View.VISIBLE);
        // Page order matters: index 0 is devices and 1 is groups, matching the radio buttons and
        // the selectedTab values.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new MtDeviceFragment());
        groupFragment = new MtGroupFragment();
        fragments.add(groupFragment);
        MainViewPagerAdapter viewPagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.fragments = fragments;
        mVpMt.setAdapter(viewPagerAdapter);
        // Selecting a radio button moves the pager, records the tab for onAddDevice and sets the
        // title; any id other than the device button is treated as the group tab.
        mRgMt.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbtn_device) {
                mVpMt.setCurrentItem(0);
                selectedTab = 0;
                mTvTitle.setText(getResources().getString(R.string.devices_list));
            } else {
                // Rebinds the group list before its page is shown so it reflects changes made
                // while another page was visible.
                groupFragment.adapter.notifyDataSetChanged();
                mVpMt.setCurrentItem(1);
                selectedTab = 1;
                mTvTitle.setText(getResources().getString(R.string.group_list));
            }
        });
        // Swiping checks the matching radio button, which fires the radio listener above and so
        // also updates selectedTab.
        mVpMt.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        mRgMt.check(R.id.rbtn_device);
                        mTvTitle.setText(getResources().getString(R.string.devices_list));
                        break;
                    case 1:
                        mRgMt.check(R.id.rbtn_group);
                        mTvTitle.setText(getResources().getString(R.string.group_list));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Checking the device radio at start runs the radio listener, so page 0, selectedTab 0 and
        // the device title are set together.
        mRgMt.check(R.id.rbtn_device);
        mIvAdd.setVisibility(View.VISIBLE);
    }


    @Override
    public final ConstraintLayout getTitleBarLayout() {
        return null;
    }

    @OnClick(R.id.iv_back)
    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_add)
    public void onAddDevice(View view) {
        // Tab 0 adds a device over Bluetooth; any other value creates a group instead.
        if (selectedTab == 0) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            //判断GPS是否正常启动
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            //判断网络定位是否启动
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Scanning goes ahead when either GPS or network location is on; with both off, a hint
            // dialog is shown instead.
            if (gpsEnabled || networkEnabled) {
                // The default adapter is looked up lazily and cached on BluetoothHelper2 for later
                // calls.
                if (BluetoothHelper2.adapter == null) {
                    BluetoothHelper2.adapter = BluetoothAdapter.getDefaultAdapter();
                }
                if (BluetoothHelper2.adapter == null) {
                    ToastUtils.showShort("Bluetooth not supported !");
                }

                if (!BluetoothHelper2.isEnabled()) { //当前蓝牙未使能，则请求使能
                    // If the enable request fails, a toast points to the connect permission and
                    // the flow stops before any permission request.
                    if (!BluetoothHelper2.enable(this)) {
                        ToastUtils.showShort("please open blue permission BLUETOOTH_CONNECT first");
                        return;
                    }
                }
                // From Android 12 (API 31) scanning needs the Bluetooth scan and connect
                // permissions; older versions need the location permissions instead.
                List<String> permissions = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }

                // PermissionX shows a rationale dialog for the denied permissions before asking;
                // the search dialog opens only when every permission is granted, and nothing
                // happens otherwise.
                PermissionX.init(MT2MainActivity.this)
                        .permissions(permissions)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(new ExplainReasonCallback() {
                            @Override
                            public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                                scope.showRequestReasonDialog(deniedList, getResources().getString(R.string.request_local_permission), getResources().getString(R.string.allow), getResources().getString(R.string.refuse));
                            }
                        })
                        .request(new RequestCallback() {
                            @Override
                            public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                                if (allGranted) {
                                    new MTBleSearchDialogFragment()
                                            .show(getSupportFragmentManager(), "1");
                                }
                            }
                        });
            } else {
                // Shown when neither location provider is on; its only button dismisses the
                // dialog.
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.hint))
                        .setMessage(getResources().getString(R.string.bluetooth_scan_need))
                        .setPositiveButton("Ok", new DismissClickListener())
                        .create().show();
            }
        } else {
            CreateSceneDialogFragment createSceneDialogFragment = new CreateSceneDialogFragment();
            createSceneDialogFragment.mode = 1;
            // The new group goes to the end of the adapter's list, which is created if still null,
            // and only that row is announced: with 3 groups already present the insert is reported
            // at position 3.
            createSceneDialogFragment.sceneCreatedListener = new CreateSceneDialogFragment.SceneCreatedListener() {
                @Override
                public void onSceneCreated(GroupItem content) {
                    MTGroupAdapter adapter = groupFragment.adapter;
                    if (adapter.groups == null) {
                        adapter.groups = new ArrayList<>();
                    }
                    adapter.groups.add(content);
                    adapter.notifyItemInserted(adapter.groups.size() - 1);
                }
            };
            createSceneDialogFragment.show(getSupportFragmentManager(), "11");
        }
    }

    /**
     * Each tick, posted 600 ms later on the title view's thread, shows the next connecting title
     * and calls updateTitle again, so the loop runs until titleAnimating turns false.
     */
    public final void updateTitle() {
        if (titleAnimating) {
            mTvTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Post-increment uses the old value, so successive ticks with titleIndex 0, 1,
                    // 2, 3 show titles 0, 1, 2 and then 0 again.
                    int index = titleIndex++;
                    mTvTitle.setText(connectingTitles[index % 3]);
                    updateTitle();
                }
            }, 600);
        } else {
            // When the animation stops the list title returns and the counter resets, so the next
            // run starts at the first title.
            mTvTitle.setText(R.string.light_list);
            titleIndex = 0;
        }
    }

}
