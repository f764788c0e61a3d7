/*
 * Runs a BLE scan while the dialog is open, lists the devices whose advertisement carries a fixed
 * hex marker, and connects to the one the user checks. onViewCreated registers with EventBus,
 * starts a spinner and starts a 3-second scan. Results that arrive as BleSearchEvent go to
 * onSearchBleDevice, which fills the adapter and the parallel devices list in step. A
 * BleConnectEvent with code 200 closes the dialog. The EventBus registration is released in
 * onDestroy.
 */
package com.talrator.spotlight.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.talrator.spotlight.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.BleConnectEvent;
import event.BleSearchEvent;

import ble.BleCommandSender;
import ble.BleScanCallback;

public class MTBleSearchDialogFragment extends DialogFragment {
    /**
     * Created in onViewCreated; each name added to it has its BleDevice at the same index in
     * devices.
     */
    public ArrayAdapter<String> adapter;

    /**
     * Parallel to adapter: index i holds the device shown in row i, and onChosed relies on this to
     * map the checked row back to a MAC.
     */
    public ArrayList<BleDevice> devices = new ArrayList<>();

    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_sure)
    public TextView tvSure;
    @BindView(R.id.lv_blue_list)
    public ListView lvBlueList;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.iv_loading)
    public ImageView ivLoading;

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onChosed(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_sure:
                // Returns -1 when no row is checked, and the guard below then skips connecting.
                int checkedPosition = lvBlueList.getCheckedItemPosition();
                if (devices != null && devices.size() > 0 && checkedPosition >= 0) {
                    BleCommandSender.connect(devices.get(checkedPosition).getMac(), true);
                }
                // The dialog closes whether or not a device was chosen.
                dismiss();
                break;
        }
    }

    // 搜索到设备
    @Subscribe
    public void onSearchBleDevice(BleSearchEvent event) {
        List<BleDevice> searchResults = event.bleDevices;
        // Each device in the event is tested on its own, and none is checked against earlier
        // entries, so a device reported in two events is listed twice.
        for (BleDevice searchResult : searchResults) {
            String realScanRecord = "";
            byte[] scanRecord = searchResult.getScanRecord();
            // A null or empty record leaves realScanRecord empty, so the marker search below finds
            // nothing and the device is skipped.
            if (scanRecord != null && scanRecord.length != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (byte byteChar : scanRecord) {
                    // Each byte is written as two hex digits, e.g. 0x05 0xAB gives "05ab". The
                    // marker test below only accepts matches that start on a byte boundary.
                    stringBuilder.append(String.format("%02x", byteChar & 0xFF));
                }
                realScanRecord = stringBuilder.toString();
            } else {
                Log.i("g", "log bytes null or length=0");
            }

            int markerIndex = realScanRecord.indexOf("0123456789abcdef");
            // An odd index means the match starts in the middle of a byte. For example,
            // "f0123456789abcdef0" first matches at index 1, and the search from index 2 returns
            // -1, so that device is skipped.
            while (markerIndex >= 0 && markerIndex % 2 != 0) {
                markerIndex = realScanRecord.indexOf("0123456789abcdef", markerIndex + 1);
            }
            // 只显示广播数据中带有该标识的设备
            if (markerIndex >= 0) {
                adapter.add(searchResult.getName());
                devices.add(searchResult);
            }
        }
        // This is true only on the first batch, because the spinner is then hidden, so later
        // batches just add rows. The title switches to the discovered-devices text even if no
        // device passed the filter.
        if (ivLoading.getVisibility() == View.VISIBLE) {
            tvTitle.setText(getResources().getString(R.string.discovery_device));
            ivLoading.clearAnimation();
            ivLoading.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onConnectedBleDevice(BleConnectEvent event) {
        // Code 200 closes the dialog, 400 shows a short failure toast, and any other code is
        // ignored.
        int status = event.code;
        switch (status) {
            case 200:
                dismiss();
                break;
            case 400:
                ToastUtils.showShort("蓝牙连接失败");
                break;
        }
    }

    @Nullable
    @Override
    // 创建对话框
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding here fills the @BindView fields before onViewCreated uses them.
        View view = inflater.inflate(R.layout.dialog_scan_device, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置宽
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        //设置背景昏暗度
        window.setDimAmount(0);
        // The width is 70% of the screen width, for example 1008 pixels on a 1440-pixel screen,
        // and dimming is turned off before the attributes are written back.
        window.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before the scan starts, so that result events reach onSearchBleDevice; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ivLoading.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);// 设置动画
        // Linear interpolation keeps the spinner turning at a constant speed instead of easing in
        // each cycle.
        animation.setInterpolator(new LinearInterpolator());
        ivLoading.startAnimation(animation);

        tvTitle.setText(getResources().getString(R.string.scan_device_ing));
        tvSure.setText(getResources().getString(R.string.connect));

        lvBlueList.setVisibility(View.VISIBLE);
        // The adapter is built on this list, and onSearchBleDevice adds rows through the adapter.
        List<String> bluetoothDevices = new ArrayList<>();
        //ListView的适配器，用于显示搜索到的蓝牙设备
        adapter = new ArrayAdapter<>(getActivity(), R.layout.node_list_item, bluetoothDevices);
        lvBlueList.setAdapter(adapter);
        //表示ListView中item的选择模式，即可以单选也可以多选,CHOICE_MODE_SINGLE：只能选中一个item
        lvBlueList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //ListView的item点击监听
        lvBlueList.setOnItemClickListener(new BleDeviceItemClickListener());

        // The scan stops after 3000 ms. The rule is set on the shared BleManager instance, so it
        // also applies to later scans made through that instance.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setScanTimeOut(3000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // This dialog reads scan results only through BleSearchEvent in onSearchBleDevice, not
        // from this call.
        BleManager.getInstance().scan(new BleScanCallback());
    }
}
