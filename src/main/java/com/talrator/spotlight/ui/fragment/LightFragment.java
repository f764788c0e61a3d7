/*
 * Lists the lights of the mesh network's first group and tracks which of them are online. Once the
 * activity reports that the mesh service is connected, the fragment loads the group's nodes into
 * the adapter. Local broadcasts then report proxy connect and disconnect, node status and vendor
 * data. A mesh-connected broadcast starts a repeating scan task and, while a proxy is connected, a
 * heartbeat timer plus a handler loop. Every 8 seconds that loop folds the reported nodes into
 * onlineSnapshot and refreshes the list. The scan button checks location, Bluetooth and
 * permissions before opening the discovery dialog, and batch callbacks add or delete nodes and
 * record them in the database.
 */
package com.talrator.spotlight.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.caltemex.le.mesh.meshframework.BLEMeshGroup;
import com.caltemex.le.mesh.meshframework.BleMeshBatchProcessClient;
import com.caltemex.le.mesh.meshframework.IBLEProvisionCallback;
import com.caltemex.le.mesh.meshframework.IBleBatchCallback;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.talrator.common.base.BaseFragment;
import com.talrator.spotlight.R;
import com.talrator.spotlight.SpotApplication;
import com.talrator.spotlight.db.DeviceInfoDao;
import com.talrator.spotlight.db.LightSettingDao;
import com.talrator.spotlight.service.LightingService;
import com.talrator.spotlight.ui.activity.SpotMainActivity;
import com.talrator.spotlight.ui.adapter.LightMainListAdapter;
import com.talrator.spotlight.ui.dialog.BlueEnableDialogFragment;

import api.ApiService;
import api.RetrofitClient;

import controls.GroupItemClickListener;
import controls.GroupMoreClickListener;
import controls.GroupViewClickListener;
import app.controls.LightFragmentCallback;
import app.dialogs.LoadingDialog;

import device.ota.BluetoothHelper2;
import device.ota.HexUtils;
import device.ota.UpdateCheckCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import entity.DeviceInfo;
import entity.GroupDeviceInfo;

import org.greenrobot.greendao.query.QueryBuilder;

public class LightFragment extends BaseFragment implements SpotMainActivity.MeshServiceListener, IBLEProvisionCallback {

    private static final String TAG = "LightFragment";

    public static final int DEFAULT_VALUE = 0;
    public SpotApplication spotApplication;

    @BindView(R.id.rv_light_list)
    public RecyclerView rvLightList;
    public LightMainListAdapter listAdapter;
    public Activity activity;

    public Timer scanTimer;
    public BatchDeleteCallback deleteCallback;
    public GroupViewClickListener scanTask;
    public LoadingDialog connectingDialog;
    /**
     * Set by the first mesh-connected broadcast so the scan timer starts only once. It is cleared
     * when a new scan is started from the button.
     */
    public boolean meshConnected;
    /**
     * UUID of the connected proxy, taken from the CONNECTED broadcast. A non-null value means
     * connected; see isProxyConnected.
     */
    public String proxyUuid;
    public boolean proxyReconnecting;
    public Timer heartBeatTimer;
    public GroupMoreClickListener heartBeatTask;
    /**
     * Keeps startHeartBeatPub from scheduling a second heartbeat. Only stopHeartBeat clears it.
     */
    public boolean heartBeatStarted;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    public List<BLEMeshDevice> devices;

    public BLEMeshGroup group;
    public LightingService lightingService = null;
    public BleMeshBatchProcessClient meshBatchClient;
    public String selectedBleAddress;
    public String[] versionParts;
    public Time currentTime = new Time();
    public Time previousTime = new Time();
    /**
     * Online tracking keyed by node id: onlineStates collects reports for the current 8 s period,
     * previousOnlineStates holds the last period, and onlineSnapshot is their union that the list
     * shows. A value of 1 means reported and 0 means not.
     */
    public SparseIntArray previousOnlineStates = new SparseIntArray();
    public SparseIntArray onlineStates = new SparseIntArray();
    public SparseIntArray onlineSnapshot = new SparseIntArray();
    public LightFragment() {
        this.lightingService = null;
        // Created once per fragment, so every delete request reports to the same callback.
        this.deleteCallback = new BatchDeleteCallback(this);
    }

    /**
     * Replaces any running scan timer. The task first runs after time ms and then every 10 s. The
     * method is static but works on the given fragment's fields.
     */
    public static  void startScanTimer(LightFragment fragment, long time) {
        if (fragment.scanTimer != null) {
            fragment.cancelScanTimer();
        }
        fragment.scanTimer = new Timer();
        fragment.scanTask = new GroupViewClickListener(fragment);
        fragment.scanTimer.schedule(fragment.scanTask, time,10000);
    }

    /**
     * Zeroes every value but keeps the keys, so a node seen once stays in the map as 0 instead of
     * disappearing. An empty array returns at once.
     */
    public void clearStates(SparseIntArray arrayStates) {
        int index = 0;
        while (true) {
            if (index >= arrayStates.size()) {
                return;
            }
            arrayStates.put(arrayStates.keyAt(index), 0);
            index++;
        }
    }

    /**
     * Does nothing when no nodes are known or Bluetooth is off. It needs lightingService, which
     * onMeshServiceConnected sets.
     */
    public void connectProxy() {
        if (devices == null || devices.size() == 0) {
            return;
        }
        if (!BluetoothHelper2.isEnabled()) {
            return;
        }
        showConnectingDialog(true);
        Log.i("LightFragment", "user connecting to proxy...");
        connectingDialog.messageView.setText(R.string.connecting_to_proxy);
        // Replaces the cancel listener set by showConnectingDialog, so cancelling the dialog also
        // aborts the proxy connection.
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                lightingService.meshManager.getCurrentNetwork().cancelConnectProxy();
                connectingDialog = null;
            }
        });
        lightingService.meshManager.getCurrentNetwork().setProxySearchMills(0L);
        lightingService.meshManager.getCurrentNetwork().connectToProxy(5000L);
    }

    /**
     * The field is cleared only when the dialog is showing. A created but hidden dialog keeps its
     * reference, and showConnectingDialog then reuses it without showing it again.
     */
    public void dismissConnectingDialog() {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * Reloads the group's nodes from the current network and pushes them, with onlineSnapshot,
     * into the adapter. It needs lightingService and group from onMeshServiceConnected. The
     * application's brightnessLevels and the adapter share the same onlineSnapshot instance until
     * heartBeatRunnable replaces it with a new one.
     */
    public void refreshDeviceList() {
        devices = lightingService.meshManager.getCurrentNetwork().getAllNodesInGroup(group.getId());

        // The scene list is refreshed only once some node has a state entry. The cast assumes the
        // host is SpotMainActivity.
        if (onlineSnapshot.size() > 0) {
            spotApplication.brightnessLevels = onlineSnapshot;
            RecyclerView.Adapter sceneAdapter = ((SpotMainActivity) getActivity()).sceneFragment.sceneAdapter;
            if (sceneAdapter != null) {
                sceneAdapter.notifyDataSetChanged();
            }
        }
        if (listAdapter == null) {
            LightMainListAdapter adapter = new LightMainListAdapter();
            listAdapter = adapter;
            rvLightList.setAdapter(adapter);
        }
        if (devices != null && devices.size() > 0) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }
        LightMainListAdapter listAdapter = this.listAdapter;
        listAdapter.devices.clear();
        listAdapter.devices.addAll(devices);
        listAdapter.onlineStates = onlineSnapshot;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Forgets the proxy, zeroes all three online maps and stops the heartbeat. Because proxyUuid
     * is cleared first, stopHeartBeat sees no proxy and does not send its vendor heartbeat reset
     * on this path.
     */
    public void resetConnectionState() {
        proxyUuid = null;
        if (spotApplication != null) {
            Objects.requireNonNull(spotApplication);
        }
        listAdapter.addNewAddress("");
        clearStates(previousOnlineStates);
        clearStates(onlineStates);
        clearStates(onlineSnapshot);
        stopHeartBeat();
    }

    /**
     * Builds the adapter and registers the receiver for proxy, status and vendor broadcasts.
     * onDestroy unregisters the same receiver instance.
     */
    @Override
    public void init(View view) {
        rvLightList.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new LightMainListAdapter();
        listAdapter.activity = getActivity();
        rvLightList.setAdapter(listAdapter);
        listAdapter.listener = new LightFragmentListener(this);

        IntentFilter HybirdConnMessIntent = new IntentFilter();
        HybirdConnMessIntent.addAction("com.caltemex.meshproxy.action.CONNECTED");
        HybirdConnMessIntent.addAction("com.caltemex.meshproxy.action.DISCONNECTED");
        HybirdConnMessIntent.addAction("GENERIC_ON_OFF_STATUS");
        HybirdConnMessIntent.addAction("intent.action.battery");
        HybirdConnMessIntent.addAction("intent.action.firmware_version");
        HybirdConnMessIntent.addAction("intent.action.heart_beat");
        HybirdConnMessIntent.addAction("MESSAGE_PROXY_DEVICE_FOUND");
        HybirdConnMessIntent.addAction("com.caltemex.meshproxy.action.SPECIAL_PROXY_UNAVAILABLE");
        HybirdConnMessIntent.addAction("com.caltemex.meshproxy.action.MESH_CONNECTED");
        HybirdConnMessIntent.addAction("intent.action.vendor_data_received");

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(HybirdConnMessReceiver, HybirdConnMessIntent);
    }

    /**
     * Creates and shows a dialog only when none exists, so the flag applies only to a new dialog.
     * It controls only outside-touch cancelling; back-press cancel is always allowed. Cancelling
     * drops the reference so the next call builds a fresh dialog.
     */
    public void showConnectingDialog(boolean cancelable) {
        if (connectingDialog == null) {
            connectingDialog = new LoadingDialog(getContext());
            connectingDialog.setCancelable(true);
            connectingDialog.setCanceledOnTouchOutside(cancelable);
            connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    connectingDialog = null;
                }
            });
            connectingDialog.show();
        }
    }

    /**
     * Joins the host activity's mesh listener list so that onMeshServiceConnected is delivered
     * here. The contains check keeps a re-attach from adding the fragment twice. The host must be
     * SpotMainActivity.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        SpotMainActivity mainActivity = (SpotMainActivity) getActivity();
        if (!mainActivity.meshListeners.contains(this)) {
                    mainActivity.meshListeners.add(this);
        }
    }

    /**
     * True from a CONNECTED broadcast until the next resetConnectionState.
     */
    public boolean isProxyConnected() {
        return proxyUuid != null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_light;
    }

    /**
     * Runs its checks in order and stops at the first that fails. A location provider must be on,
     * Bluetooth must be on or get switched on, and then the runtime permissions must be granted.
     * API 31 and up asks for the Bluetooth scan and connect permissions; older releases ask for
     * location.
     */
    @OnClick(R.id.tv_scan_device)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onClick(View view) {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            new AlertDialog.Builder(getContext()).setTitle(getResources().getString(R.string.hint))
                    .setMessage(getResources().getString(R.string.bluetooth_scan_need))
                    .setPositiveButton("Ok", new DismissOnClickListener()).create().show();
            return;
        }
        if (BluetoothHelper2.adapter == null) {
            BluetoothHelper2.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (BluetoothHelper2.adapter == null) {
            ToastUtils.showShort("Bluetooth not supported !");
        }
        // If enable() returns false, the click ends here, before any permission request.
        if (!BluetoothHelper2.isEnabled()) {
            if (!BluetoothHelper2.enable(getContext())) {
                ToastUtils.showShort("please open blue permission BLUETOOTH_CONNECT first");
                return;
            }
        }
        List<String> permissionList= new ArrayList<>();

        if(Build.VERSION.SDK_INT >= 31){
            permissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            permissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }else{
            permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        PermissionX.init(this)
                .permissions(permissionList)
                .explainReasonBeforeRequest()
                .onExplainRequestReason(new ExplainReasonCallback(){
                    @Override
                    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
                        // 权限不足
                        scope.showRequestReasonDialog(deniedList, getResources().getString(R.string.request_local_permission), getResources().getString(R.string.allow), getResources().getString(R.string.refuse));
                    }
                })
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        // Only a full grant opens the discovery dialog. A new scan stops the
                        // running scan timer, and the next mesh-connected broadcast starts it
                        // again.
                        if (allGranted) {
                            if (meshConnected) {
                                meshConnected = false;
                                cancelScanTimer();
                            }
                            BlueEnableDialogFragment dialogFragment = new BlueEnableDialogFragment();
                            dialogFragment.scanning = true;
                            dialogFragment.title = getResources().getString(R.string.discovery_device);
                            dialogFragment.callback = new LightFragmentCallback(LightFragment.this);
                            dialogFragment.show(getFragmentManager(), "");
                        }
                    }
                });

    }

    public static final class LightFragmentListener implements LightMainListAdapter.OnDeviceActionListener {
        public final LightFragment fragment;

        public LightFragmentListener(LightFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Resets and removes the node; BatchDeleteCallback reports the result.
         */
        public void deleteDevice(BLEMeshDevice device) {
            List<BLEMeshDevice> nodes = new ArrayList<>();
            nodes.add(device);
            // The dialog shown here cannot be cancelled by an outside touch. DeleteDoneRunnable
            // closes it once the delete result arrives.
            fragment.showConnectingDialog(false);
            BleMeshBatchProcessClient.getInstance(fragment.batchCallback).batchDeleteNodes(nodes, fragment.deleteCallback);
        }
    }

    /**
     * scanTask is non-null whenever scanTimer is, because startScanTimer sets both together. purge
     * removes the cancelled tasks from the timer queue.
     */
    public void cancelScanTimer() {
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
            scanTask.cancel();
            scanTask = null;
        }
    }

    /**
     * Stops the heartbeat and its handler loop, the scan timer and the broadcast receiver, so they
     * no longer reach the destroyed fragment.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        resetConnectionState();
        cancelScanTimer();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(HybirdConnMessReceiver);
    }

    @Override
    public void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.d(TAG, "onDeviceFound device:" + device.getAddress() + " rssi:" + rssi);
    }

    @Override
    public void onDeviceDisappeared(BluetoothDevice device) {
    }

    /**
     * Reads the lighting service from the application and uses the network's first group, so the
     * network needs at least one group. An existing adapter is refilled and given the
     * application's brightnessLevels as online states; otherwise a new, empty adapter is attached.
     */
    @Override
    public void onMeshServiceConnected() {
        Log.i(TAG, "Light fragemnt onMeshServiceConnected");
        if (spotApplication == null) {
            spotApplication = (SpotApplication) getActivity().getApplication();
        }
        lightingService = spotApplication.lightingService;
        group = lightingService.meshManager.getCurrentNetwork().getAllGroups().get(0);
        devices = group.getAllDevices();
        // If a proxy connected before the service did, its address is put back into the adapter.
        if (isProxyConnected()) {
            listAdapter.addNewAddress(proxyUuid);
        }
        if (listAdapter != null) {
            if (devices.isEmpty()) {
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            LightMainListAdapter listAdapter = this.listAdapter;
            listAdapter.devices.clear();
            listAdapter.devices.addAll(devices);
            listAdapter.lightingService = lightingService;
            listAdapter.onlineStates = spotApplication.brightnessLevels;
            listAdapter.notifyDataSetChanged();
        } else {
            LightMainListAdapter adapter = new LightMainListAdapter();
            listAdapter = adapter;
            adapter.lightingService = lightingService;
            rvLightList.setAdapter(listAdapter);
        }
    }

    @Override
    public void onMeshServiceDisconnected() {
        Log.i(TAG, "LightFragment onMeshServiceDisconnected");
    }


    /**
     * LocalBroadcastManager delivers on the main thread, so this updates the shared state without
     * locks. Status, battery and heartbeat reports mark their source node with 1 in onlineStates
     * for the current period.
     */
    public final BroadcastReceiver HybirdConnMessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "Received intent: " + action);
            if ("com.caltemex.meshproxy.action.CONNECTED".equals(action)) {
                proxyUuid = intent.getStringExtra("uuid");
                proxyReconnecting = false;
                Objects.requireNonNull(spotApplication);
                listAdapter.addNewAddress(proxyUuid);
                ToastUtils.showShort(getResources().getString(R.string.proxy_found));

            } else if ("com.caltemex.meshproxy.action.DISCONNECTED".equals(action)) {
                int reason = intent.getIntExtra("status", 0);
                String disconnectedUuid = intent.getStringExtra("uuid");
                // Clears the proxy, all online states and the heartbeat before telling the user.
                resetConnectionState();
                ToastUtils.showShort(getResources().getString(R.string.proxy_disconnected));
                Log.i("LightFragment", "===========GATT_PROXY_DISCONNECTED==============");
                if (proxyReconnecting) {
                    proxyReconnecting = false;
                }
            } else if ("GENERIC_ON_OFF_STATUS".equals(action)) {
                byte on = intent.getByteExtra("STATUS", (byte) 0);
                int node = intent.getIntExtra("NODE", -1);
                // -1 is the default for a missing NODE extra, so such reports are ignored.
                if (node != -1) {
                    onlineStates.put(node, 1);
                }
            } else if ("intent.action.battery".equals(action)) {
                int source = intent.getIntExtra("SRC", -1);
                float battery = intent.getFloatExtra("BATTERY", 0.0f);
                // Unlike the other reports, the source is stored even when SRC is missing, under
                // key -1.
                onlineStates.put(source, 1);
            } else if ("intent.action.firmware_version".equals(action)) {
                int source = intent.getIntExtra("SRC", -1);
                String version = intent.getStringExtra("FIRMWARE_VERSION");
            } else if ("intent.action.heart_beat".equals(action)) {
                int source = intent.getIntExtra("src", -1);
                if (source != -1) {
                    onlineStates.put(source, 1);
                }
            } else if ("MESSAGE_PROXY_DEVICE_FOUND".equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra("proxy");
                // A null proxy means the search ended without finding a device, so the connecting
                // dialog is closed.
                if (device == null) {
                    dismissConnectingDialog();
                    ToastUtils.showShort(activity.getResources().getString(R.string.proxy_not_fount));
                    Log.i("LightFragment", "====================PROXY NOT FOUNT===================");
                }
            } else if ("com.caltemex.meshproxy.action.MESH_CONNECTED".equals(action)) {
                // Only the first mesh-connected broadcast starts the scan timer, which first runs
                // after 10 s. Later ones only close the dialog and retry the heartbeat.
                if (!meshConnected) {
                    meshConnected = true;
                    startScanTimer(LightFragment.this, 10000L);
                }
                dismissConnectingDialog();
                startHeartBeatPub();
            } else if ("intent.action.vendor_data_received".equals(action)) {
                byte[] data = intent.getByteArrayExtra("vendorData");
                boolean initialized = ((SpotApplication) activity.getApplication()).initialized;
                // Handled only while the application's initialized flag is set. The flag is
                // cleared before parsing, so later replies are skipped even if the format check
                // fails.
                if (data != null && data.length > 1 && data[1] == 0 && initialized) {
                    ((SpotApplication) activity.getApplication()).initialized = false;
                    String receivedVersion = HexUtils.bytesToSpacedHex(data);
                    // Bytes after the first two are ASCII characters of a "_"-separated version string
                    StringBuilder sb = new StringBuilder("");
                    // For example, bytes 05 00 41 5F 31 5F 32 give seven hex tokens. The tokens
                    // from index 2 give "A_1_2", which splits into A, 1 and 2.
                    String[] strArr = receivedVersion.split(" ");
                    for (int i = 0; i < strArr.length; i++) {
                        if (i >= 2) {
                            sb.append((char) Integer.parseInt(strArr[i], 16));
                        }
                    }
                    String versionString = sb.toString();
                    versionParts = versionString.split("_");
                    // Fewer than three fields skips the server check; any extra fields are
                    // ignored.
                    if (versionParts.length < 3) {
                        Log.w(TAG, "Unexpected firmware version format: " + versionString);
                        return;
                    }

                    RetrofitClient.createRetrofit().create(ApiService.class).checkVersion(versionParts[0], versionParts[1], versionParts[2]).enqueue(new UpdateCheckCallback(getContext(),selectedBleAddress));
                }
            }
        }
    };

    /**
     * Batch callbacks may arrive off the UI thread, so view changes are posted through the
     * activity saved in onAttach.
     */
    public IBleBatchCallback batchCallback = new IBleBatchCallback() {
        @Override
        public void onBatchConfigurationProgress(int process, String nodeName) {
            Log.i(TAG, "thread onBatchConfigurationProgress 1 " +
                    Thread.currentThread().getName());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (connectingDialog != null) {
                        // For progress 3 and node name Lamp, this shows "No.3 in Lamp".
                        String count = String.format("No.%s in %s", process, nodeName);
                        connectingDialog.messageView.setText(count);
                    }
                }
            });
        }

        @Override
        public void onBatchConfigurationComplete(List<BLEMeshDevice> list, List<BLEMeshDevice> list1, BLEMeshDevice bleMeshDevice) {
            activity.runOnUiThread(new GroupItemClickListener(LightFragment.this,list,bleMeshDevice,list1));
        }

        @Override
        public void onSingleNodeResult(BLEMeshDevice bleMeshDevice, boolean success) {
            Log.i(TAG, "onSingleNodeResult NODE= " + bleMeshDevice.toString() + " ,success? " + success);
            activity.runOnUiThread(() -> {
                // The contains check keeps a node that is reported twice from being listed twice.
                if (listAdapter != null && !listAdapter.devices.contains(bleMeshDevice)) {
                    listAdapter.devices.add(bleMeshDevice);
                    listAdapter.notifyDataSetChanged();
                }
            });

            // Remember the node's group membership unless it is already stored
            LightSettingDao lightSettingDao = SpotApplication.instance.daoSession.lightSettingDao;
            // These queries run on the callback's thread rather than in the posted runnable. The
            // group row is written whether or not the node succeeded.
            QueryBuilder<GroupDeviceInfo> queryBuilder = lightSettingDao.queryBuilder();
            queryBuilder.where(LightSettingDao.Properties.GroupId.eq(group.getId()), LightSettingDao.Properties.Mac.eq(bleMeshDevice.getBleAddress()));
            List<?> infos = (List<?>) queryBuilder.list();
            if (infos.size() == 0) {
                GroupDeviceInfo deviceInfo = new GroupDeviceInfo();
                deviceInfo.groupId = group.getId();
                deviceInfo.mac = bleMeshDevice.getBleAddress();
                SpotApplication.instance.daoSession.lightSettingDao.insert(deviceInfo);
            }
            // The lamp's name tells its type (the scene list opens its screen by it), so it is
            // stored under the node id once the lamp is in the network.
            DeviceInfoDao deviceInfoDao = SpotApplication.instance.daoSession.deviceInfoDao;
            // A name row is added only for a node that succeeded and has no row for its id yet.
            if (success && deviceInfoDao.queryBuilder().where(DeviceInfoDao.Properties.DeviceId.eq(bleMeshDevice.getId())).list().isEmpty()) {
                deviceInfoDao.insert(new DeviceInfo(null, bleMeshDevice.getId(), bleMeshDevice.getName()));
            }
        }
    };

    /**
     * Starts once per connection: it needs a proxy and no running heartbeat. The timer task first
     * runs after 100 ms and then every 512 s. The online-state loop starts 3.1 s later and repeats
     * every 8 s.
     */
    private void startHeartBeatPub() {

        Log.i(TAG, "startHeartBeatPub taskStart " + heartBeatStarted);
        if (!heartBeatStarted && isProxyConnected()) {
            Log.i(TAG, "startHeartBeatPub delay 100");
            if (heartBeatTimer == null && heartBeatTask == null) {
                heartBeatTimer = new Timer();
                heartBeatTask = new GroupMoreClickListener(this);
                heartBeatStarted = true;
                heartBeatTimer.schedule(heartBeatTask, 100L, 512000L);
                uiHandler.postDelayed(heartBeatRunnable, 3100L);
            }
        }
    }

    /**
     * Can run when nothing has started: the fields are nulled either way, and removing absent
     * callbacks or messages has no effect. When a proxy is still connected, a vendor heartbeat of
     * zeros is sent through the lighting service.
     */
    public void stopHeartBeat() {

        Log.i(TAG, "stopHeartBeatPub");
        heartBeatStarted = false;
        if (heartBeatTimer != null && heartBeatTask != null) {
            heartBeatTimer.cancel();
            heartBeatTask.cancel();
        }
        heartBeatTimer = null;
        heartBeatTask = null;
        if (isProxyConnected() && spotApplication != null) {
            spotApplication.lightingService.setVendorHeartBeat((byte) 0, (byte) 0, (byte) 0, (short) 0);
        }
        uiHandler.removeCallbacks(heartBeatRunnable);
        uiHandler.removeMessages(1);
    }

    // A node counts as online if it reported in this period or the previous one
    public Runnable heartBeatRunnable = new Runnable() {
        // Example: node 5 reports in period 1. At the end of period 1 the snapshot gets 5 from
        // current, prev becomes {5:1}, and current becomes {5:0}. With no report in period 2, the
        // snapshot starts from prev {5:1}, so 5 stays online, and prev becomes {5:0}. At the end
        // of period 3 the snapshot is {5:0}, so 5 shows offline.
        @Override
        public void run() {
            onlineSnapshot = previousOnlineStates.clone();
            for (int i = 0; i < onlineStates.size(); i++) {
                int key = onlineStates.keyAt(i);
                if (onlineStates.get(key) == 1) {
                    onlineSnapshot.put(key, 1);
                }
            }
            previousOnlineStates = onlineStates.clone();
            clearStates(onlineStates);
            // Message 1 makes uiHandler call refreshDeviceList, which hands the new snapshot to
            // the adapter.
            uiHandler.sendEmptyMessage(1);
            uiHandler.postDelayed(heartBeatRunnable, 8000L);
        }
    };

    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * fragment. heartBeatRunnable runs on that same looper.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Log.i("LightFragment", "MSG_UPDATE_ON_OFFLINE");
                refreshDeviceList();
            }
        }
    };
}
