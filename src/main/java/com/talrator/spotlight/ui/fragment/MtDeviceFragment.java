/*
 * Lists the Bluetooth devices kept in the local database, stores a device the first time it
 * connects, and deletes a device through a swipe menu. init registers with EventBus, loads every
 * stored row into devices, hands that list to the adapter and installs the swipe menu and its
 * click handler. BleConnectEvent codes drive the host MT2MainActivity's title animation and, on
 * success, open GreatFunctionActivity for the connected device. Deleting removes the row, takes it
 * out of a group that holds it, disconnects all BLE devices and updates the list. The host
 * activity must be an MT2MainActivity, or the casts in the event handler throw.
 */
package com.talrator.spotlight.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.MTDeviceDao;
import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.activity.MT2MainActivity;
import com.talrator.spotlight.ui.adapter.MTDevicesAdapter;
import com.talrator.spotlight.ui.widget.InRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import entity.Device;
import entity.GroupItem;

import event.BleConnectEvent;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

public class MtDeviceFragment extends BaseFragment {
    @BindView(R.id.rv_devices)
    public InRecyclerView mRvDevices;
    public MTDevicesAdapter adapter;
    /**
     * Raw list of Device rows from the database; the swipe handler casts each entry it reads to
     * Device.
     */
    public ArrayList devices;



    public MtDeviceFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_devices;
    }

    @Override
    public void init(View view) {
        // Paired with the unregister in onDestroy, so the @Subscribe handler below receives
        // BleConnectEvent only between init and destruction.
        EventBus.getDefault().register(this);
        adapter = new MTDevicesAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRvDevices.setLayoutManager(linearLayoutManager);
        // The adapter shows this same list, so the swipe position indexes both.
        devices = (ArrayList) SpotApplication.getInstance().getDaoSession().getDeviceDao().loadAll();
        adapter.setDevices(devices);

        mRvDevices.setOnItemMenuClickListener(itemMenuClickListener);
        mRvDevices.setSwipeMenuCreator(swipeMenuCreator);
        mRvDevices.setAdapter(adapter);


    }


    /**
     * Code 200 shows the success string and stops the title animation, 100 starts the animation
     * and updates the title, 201 shows the disconnect string, and any other code shows the failure
     * string.
     */
    @Subscribe
    public void onConnectedBleDevice(BleConnectEvent event) {
        int code = event.code;
        // Example: a first connection from a MAC not yet stored finds zero rows, so a new Device
        // with that MAC and name is inserted and appended to the adapter before the same screen
        // opens as for a known device.
        if (code == 200) {
            ((MT2MainActivity) getActivity()).titleAnimating = false;
            ToastUtils.showShort(getResources().getString(R.string.connect_success));
            String mac = event.device.getMac();
            List<Device> deviceList = SpotApplication.getInstance()
                    .getDaoSession().getDeviceDao().queryBuilder().where(MTDeviceDao.Properties.DeviceMac.eq(mac)).list();

            // Both branches start GreatFunctionActivity with the event's device under the
            // "bledevice" extra; only an unknown MAC is stored first.
            if (deviceList.size() > 0) {
                Intent intent = new Intent(getContext(), GreatFunctionActivity.class);
                intent.putExtra("bledevice", event.device);
                startActivity(intent);
            } else {
                Device device = new Device();
                device.deviceMac = mac;
                device.deviceName = event.device.getName();
                SpotApplication.getInstance().getDaoSession().getDeviceDao().insert(device);
                adapter.addDevice(device);
                Intent intent = new Intent(getContext(), GreatFunctionActivity.class);
                intent.putExtra("bledevice", event.device);
                startActivity(intent);
            }


        } else if (code == 100) {
            ((MT2MainActivity) getActivity()).titleAnimating = true;
            ((MT2MainActivity) getActivity()).updateTitle();
            //连接中
        } else if (code == 201) {
            ToastUtils.showShort(getResources().getString(R.string.connect_disconnect));
            ((MT2MainActivity) getActivity()).titleAnimating = false;

        } else {
            ToastUtils.showShort(getResources().getString(R.string.connect_fail));
            ((MT2MainActivity) getActivity()).titleAnimating = false;

        }
    }

    /**
     * Runs when the swipe menu's delete item is tapped; position is the row index and picks the
     * Device out of devices.
     */
    public OnItemMenuClickListener itemMenuClickListener = (menuBridge, position) -> {
        menuBridge.closeMenu();
        Device device = (Device) devices.get(position);
        SpotApplication.getInstance().getDaoSession().getDeviceDao().delete(device);
        //如果分组中有设备，那么将其删除
        List<GroupItem> groupItems = SpotApplication.getInstance().getDaoSession().getGroupDao().loadAll();
        // Only the first group found holding a device with the same MAC is changed and saved; the
        // loop stops after that update, and groups whose device list is null are skipped.
        for (GroupItem groupItem : groupItems) {
            List<Device> deviceList = groupItem.mMTDevices;
            if (deviceList == null) {
                continue;
            }
            boolean contains = false;
            for (Device innerDevice : deviceList) {
                if (innerDevice.deviceMac.equals(device.deviceMac)) {
                    // The break right after removal stops the for-each from advancing its iterator
                    // over a list that has just changed.
                    deviceList.remove(innerDevice);
                    contains = true;
                    break;
                }
            }
            if (contains) {
                SpotApplication.getInstance().getDaoSession().getGroupDao().update(groupItem);
                break;
            }
        }

        // Disconnects every BLE device, not only the one being deleted.
        BleManager.getInstance().disconnectAllDevice();
        devices.remove(device);
        adapter.getDevices().remove(device);
        // notifyItemRemoved updates just the removed row instead of rebinding the whole list.
        adapter.notifyItemRemoved(position);

    };


    /**
     * Gives every row the same right-side delete item, sized from the dp_40 and dp_60 dimensions;
     * no left-side items are added.
     */
    public SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, position) -> {
        int width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_40);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_60);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
        deleteItem.setBackground(R.drawable.selector_grey);
        deleteItem.setImage(R.mipmap.delete);
        deleteItem.setText(getContext().getResources().getString(R.string.delete));
        deleteItem.setTextSize(12);
        deleteItem.setTextColor(Color.WHITE);
        deleteItem.setWidth(width); //宽高
        deleteItem.setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
