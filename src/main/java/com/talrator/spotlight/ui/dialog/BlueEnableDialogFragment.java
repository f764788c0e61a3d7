/*
 * Shows a dialog that either requests location and Bluetooth scan/connect permissions, or scans
 * for mesh devices and starts batch provisioning of the ones the user checks. The caller sets
 * title, scanning and callback before showing it. onViewCreated picks the mode from scanning,
 * starts the scan through a lazily created provision client, and sets up a multi-choice list that
 * onDeviceFound fills. The confirm button stops the scan and hands the checked devices to the
 * LightFragment reached through callback, which owns the batch client and the connecting dialog.
 * Dismissing a scanning dialog stops the scan and starts the fragment's scan timer.
 */
package com.talrator.spotlight.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshApplication;
import com.caltemex.le.mesh.meshframework.BLEMeshProvisionClient;
import com.caltemex.le.mesh.meshframework.BLEMeshProvisionSettings;
import com.caltemex.le.mesh.meshframework.BleMeshBatchProcessClient;
import com.caltemex.le.mesh.meshframework.IBLEProvisionCallback;
import com.caltemex.le.mesh.meshframework.MeshBluetoothDevice;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.fragment.LightFragment;

import java.util.ArrayList;
import java.util.List;

import app.controls.LightFragmentCallback;

@SuppressLint("LongLogTag")
public class BlueEnableDialogFragment extends DialogFragment implements IBLEProvisionCallback {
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
    public String title;
    /**
     * Derived from scanning in onViewCreated. True means the confirm button requests permissions,
     * and false means it provisions the checked devices.
     */
    public boolean needOpenBlue;
    /**
     * Must be a LightFragmentCallback when scanning is true, because onClick and onDismiss cast it
     * to reach the LightFragment.
     */
    public BlueEnableCallback callback;
    public boolean scanning;
    /**
     * Null until onViewCreated, and onDeviceFound ignores results until then.
     */
    public ArrayAdapter<MeshBluetoothDevice> deviceAdapter;
    /**
     * Created lazily by ensureProvisionClient and then kept. It stays null while there is no
     * current network.
     */
    public BLEMeshProvisionClient provisionClient;
    public LightingService lightingService = null;
    /**
     * Holds up to the first two characters of the name clicked when the checked count reached one.
     * Later checks must contain it.
     */
    public String namePrefix;

    public BlueEnableDialogFragment() {
        new Time();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.dialog_scan_device, container, false);
        ButterKnife.bind(this, inflate);
        // The service is read here, before onViewCreated, because ensureProvisionClient
        // dereferences it.
        lightingService = ((SpotApplication) getActivity().getApplication()).lightingService;
        return inflate;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onClick(View view) {
        // Cancel only dismisses. Stopping a running scan is left to onDismiss.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }

        if (!needOpenBlue) {
            Log.d("BlueEnableDialog", "stopScan");
            // The scan is stopped before the selection is read, so no new rows are added while
            // checked positions are mapped to items.
            ensureProvisionClient();
            if (provisionClient != null) provisionClient.scanMeshDevices(false);

            SparseBooleanArray checkedItemPositions = lvBlueList.getCheckedItemPositions();
            // The sparse array keeps false entries for rows that were unchecked, so a non-zero
            // size does not mean anything is checked. The remotes check below covers that case.
            if(checkedItemPositions.size() != 0){
                ArrayList<MeshBluetoothDevice> remotes = new ArrayList<>();
                // Walks every adapter position and keeps those whose state is true. For example,
                // checks on rows 0 and 2 of three rows give two remotes.
                for(int i = 0; i < lvBlueList.getAdapter().getCount(); i++) {
                    if (checkedItemPositions.get(i)) {
                        Object item = lvBlueList.getAdapter().getItem(i);
                        remotes.add((MeshBluetoothDevice) item);
                    }
                }

                if(!remotes.isEmpty()){
                    // Throws ClassCastException if callback is not a LightFragmentCallback.
                    LightFragment lightFragment = ((LightFragmentCallback) callback).fragment;
                    lightFragment.meshBatchClient = BleMeshBatchProcessClient.getInstance(lightFragment.batchCallback);
                    Log.d("LightFragment", "calling provision");
                    BLEMeshProvisionSettings.Builder builder = new BLEMeshProvisionSettings.Builder();
                    builder.algorithm((byte) 0);
                    builder.authSize((byte) 0);
                    builder.authMethod((byte) 0);
                    builder.authAction((byte) 0);
                    builder.pubKeyType((byte) 0);
                    lightFragment.currentTime.setToNow();
                    // The connecting dialog opens before provisioning starts. It is closed here
                    // only when batchProvisionConfigure returns false; otherwise it stays open.
                    lightFragment.showConnectingDialog(false);
                    BLEMeshApplication application = lightFragment.spotApplication.lightingService.meshManager.getCurrentNetwork().getApplication();
                    if (!lightFragment.meshBatchClient.batchProvisionConfigure(remotes, builder.build(), application, 49152)) {
                        lightFragment.dismissConnectingDialog();
                    }
                }
            }
        } else {
            List<String> permissionList = new ArrayList<>();
            // Runtime permissions exist from API 23. Below that the list stays empty and nothing
            // is requested, which also keeps addPermissionIfMissing off older devices.
            if (Build.VERSION.SDK_INT >= 23){
                addPermissionIfMissing(permissionList, Manifest.permission.ACCESS_COARSE_LOCATION);
                addPermissionIfMissing(permissionList, Manifest.permission.ACCESS_FINE_LOCATION);
                addPermissionIfMissing(permissionList, Manifest.permission.BLUETOOTH_SCAN);
                addPermissionIfMissing(permissionList, Manifest.permission.BLUETOOTH_CONNECT);
            }

            if(permissionList.size() > 0){
                String[] permissions = permissionList.toArray(new String[permissionList.size()]);
                // Only the missing permissions are requested, under request code 100 and through
                // the activity. The dialog does not wait for the result.
                ActivityCompat.requestPermissions(getActivity(), permissions, 100);
            }
        }
        // Both confirm paths close the dialog. In the scanning case, onDismiss then stops the scan
        // a second time and starts the scan timer.
        dismiss();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void addPermissionIfMissing(List<String> permissionList, String permission){
        // Activity.checkSelfPermission exists only from API 23, which is why the method carries
        // the RequiresApi annotation.
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the screen width, so 1080 pixels give 756. The height keeps its layout
        // value, and a dim of 0 leaves the screen behind undimmed.
        attributes.width  = (int) (ScreenUtils.getScreenWidth() * 0.7f);
        window.setDimAmount(0f);
        window.setAttributes(attributes);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(title);

        // scanning decides the mode. False shows the permission button. True shows the connect
        // button, reveals the list, and starts the scan with a rotating spinner that onDeviceFound
        // hides.
        if (!scanning) {
            needOpenBlue = true;
            tvSure.setText(getResources().getString(R.string.open_blue));
        } else {
            needOpenBlue = false;
            tvSure.setText(getResources().getString(R.string.connect));

            lvBlueList.setVisibility(View.VISIBLE);
            Log.d("BlueEnableDialog", "startScan");
            ensureProvisionClient();
            if (provisionClient != null) provisionClient.scanMeshDevices(true);
            ivLoading.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            LinearInterpolator interpolator = new LinearInterpolator();
            animation.setInterpolator(interpolator);
            ivLoading.startAnimation(animation);
            // Replaces the caller's title while waiting for the first device.
            tvTitle.setText(getResources().getString(R.string.scan_device_ing));
        }

        List<MeshBluetoothDevice> devices = new ArrayList<>();
        // The adapter owns the list that onDeviceFound appends to, and it starts empty.
        deviceAdapter = new ArrayAdapter<>(getActivity(), R.layout.node_list_item, devices);
        lvBlueList.setAdapter(deviceAdapter);
        // In multiple-choice mode the ListView toggles a row's checked state before the item
        // listener runs, so the counts read there already include the current click.
        lvBlueList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        lvBlueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                String name = ((MeshBluetoothDevice) lvBlueList.getAdapter().getItem(position)).getName();

                // For example, checking "AB12" first sets the prefix to "AB". Checking "CD34" next
                // makes the count 2, and since "CD34" lacks "AB" the row is greyed and unchecked
                // again. The test uses contains, so the prefix may appear anywhere in the name.
                int checkedItemCount = lvBlueList.getCheckedItemCount();
                if (checkedItemCount == 1) {
                    // The first two characters of the first checked name become the type prefix.
                    // A shorter name (a UUID that holds no name gives "") is the prefix whole.
                    namePrefix = name.substring(0, Math.min(2, name.length()));
                } else if (checkedItemCount == 0) {
                    namePrefix = "";
                    // When the last check is removed, the prefix is cleared and the same adapter
                    // is set again, which clears the choice states and rebuilds the rows.
                    lvBlueList.setAdapter(deviceAdapter);
                } else {
                    if (!name.contains(namePrefix)) {
                        CheckedTextView view = (CheckedTextView) itemView;
                        view.setTextColor(Color.GRAY);
                        view.setCheckMarkTintList(ColorStateList.valueOf(Color.GRAY));
                        lvBlueList.setItemChecked(position, false);
                        ToastUtils.showShort("不能同时连接不同类型的灯");
                    }
                }
            }
        });
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only the scanning mode started a scan, so only it stops one, marks the LightFragment as
        // connected, and starts its scan timer with 30 * 1000 = 30000 ms.
        if (scanning) {
            Log.d("BlueEnableDialog", "stopScan");
            ensureProvisionClient();
            if (provisionClient != null) provisionClient.scanMeshDevices(false);

            LightFragmentCallback callback2 = (LightFragmentCallback) callback;
            callback2.fragment.meshConnected = true;
            LightFragment.startScanTimer(callback2.fragment, 30 * 1000L);
        }
    }

    public void ensureProvisionClient() {
        // Passes this dialog as the provision callback, so onDeviceFound and onDeviceDisappeared
        // receive scan results. Without a current network the client stays null and callers skip
        // the scan call.
        if ((provisionClient == null) && (lightingService.meshManager.getCurrentNetwork() != null)) {
            provisionClient = lightingService.meshManager.getCurrentNetwork().getInstance(this);
        }
    }

    @Override
    public void onDeviceFound(final BluetoothDevice btDevice, int rssi, byte[] scanRecord)
    {
        // Add found device if not found yet
        Log.d("BlueEnableDialog", "onDeviceFound device:" + btDevice.getAddress() + " rssi:" + rssi);

        if (deviceAdapter == null)
            return;
        {
            int i=0;
            boolean present = false;
            // A linear search using BluetoothDevice.equals, which compares hardware addresses, so
            // a device reported again is not added twice.
            while (i < deviceAdapter.getCount()) {
                MeshBluetoothDevice dev = deviceAdapter.getItem(i);
                if ((dev != null) && dev.mBtDevice.equals(btDevice)) {
                    present = true;
                    break;
                }
                ++i;
            }

            if (!present) {
                deviceAdapter.add(new MeshBluetoothDevice(btDevice, scanRecord));

                // Only the first new device swaps the spinner for the "found" title. Later devices
                // find the spinner already gone.
                if(ivLoading.getVisibility() == View.VISIBLE){
                    tvTitle.setText(getResources().getString(R.string.discovery_device));
                    ivLoading.clearAnimation();
                    ivLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDeviceDisappeared(BluetoothDevice device) {
        // Disappearing devices are only logged, and their rows stay in the list.
        Log.i("BlueEnableDialog", "onDeviceDisappeared");
    }

    /**
     * Declares no methods. The code uses callback only after casting it to LightFragmentCallback.
     */
    public interface BlueEnableCallback {

    }
}
