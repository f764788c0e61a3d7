/*
 * Lets the user scan for Bluetooth devices and pick one, which is returned to the calling activity
 * as a result. onCreate reads scan parameters, a filter flag and a title from the launching
 * intent, then builds a ScannerPresenter around scannerCallback and a ScannerDeviceAdapter for the
 * list. onResume starts scanning and onPause stops it. Scanner events reach DeviceListCallback,
 * which posts list and menu updates to the UI thread and stops reacting once deviceSelected is
 * set. When filtering is enabled, the filters come from RtkSettings at creation and again after
 * the filter settings screen closes.
 */
package com.realsil.sdk.support.scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.realsil.sdk.core.bluetooth.BluetoothUuid;
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.ScannerCallback;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.settings.RtkSettings;
import com.realsil.sdk.support.settings.SettingsActivity;
import com.realsil.sdk.support.view.LineItemDecoration;

import java.util.ArrayList;
import java.util.UUID;

public class ScannerActivity extends BaseActivity {
    public static final String TAG = "ScannerActivity";

    /* extra keys*/
    public static final String EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD = "scanRecord";
    /**
     * The result intent carries the keys device, scanRecord, localName and device_hogp; the
     * launching intent may carry scannerParams, SCAN_FILTER and title.
     */
    public static final String EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME = "localName";
    public static final String EXTRA_KEY_SCAN_PARAMS = "scannerParams";
    public static final String EXTRA_KEY_SCAN_FILTER_ENABLED = "SCAN_FILTER";
    public static final String EXTRA_KEY_DEVICE = "device";
    public static final String EXTRA_KEY_DEVICE_HOGP = "device_hogp";
    public static final String EXTRA_KEY_TITLE = "title";

    private ScannerPresenter presenter;
    public ScannerParams mScannerParams;
    private ScannerDeviceAdapter deviceAdapter;

    private Toolbar toolbar;
    private boolean scanFilterEnabled;
    /**
     * Set before the result is built so that scanner callbacks still in flight no longer touch the
     * list or menu.
     */
    private boolean deviceSelected = false; // has selected a scanned device

    private RecyclerView recyclerView;
    /**
     * Created during field initialization with a reference back to this activity, so it exists
     * before onCreate hands it to the presenter.
     */
    private ScannerCallback scannerCallback = new DeviceListCallback(this);

    /**
     * These static accessors give DeviceListCallback read access to private state.
     */
    public static boolean isDeviceSelected(ScannerActivity activity) {
        return activity.deviceSelected;
    }

    public static ScannerPresenter getPresenter(ScannerActivity activity) {
        return activity.presenter;
    }

    public static ScannerDeviceAdapter getDeviceAdapter(ScannerActivity activity) {
        return activity.deviceAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rtksdk_activity_scanner);

        final Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            // Missing extras leave mScannerParams null (replaced below), the filter flag false and
            // the title null.
            mScannerParams = intent.getParcelableExtra(EXTRA_KEY_SCAN_PARAMS);
            scanFilterEnabled = intent.getBooleanExtra(EXTRA_KEY_SCAN_FILTER_ENABLED, false);
            title = intent.getStringExtra(EXTRA_KEY_TITLE);
        }

        // Sets up UI references.
        toolbar = findViewById(R.id.toolbar_actionbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        TextView tv_device_bluetooth_address = findViewById(R.id.tv_device_bluetooth_address);
        recyclerView = findViewById(R.id.devices_list);

        if (mScannerParams == null) {
            ZLogger.v("create new ScannerParams");
            mScannerParams = new ScannerParams();
        }
        // Filters are written into mScannerParams before the presenter is built, so the first scan
        // already uses them.
        if (scanFilterEnabled) {
            applyScanFilters();
        }

        presenter = new ScannerPresenter(this, mScannerParams, scannerCallback);
        // On unsupported hardware onCreate returns before presenter.init and setupDeviceList, so
        // deviceAdapter stays null; startScan checks support first and returns before reaching the
        // adapter.
        if (!presenter.isBluetoothSupported()) {
            ZLogger.w("This device do not support Bluetooth");
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("This device do not support Bluetooth")
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            finish();
                        }
                    })
                    .create();
            dialog.show();
            return;
        }
        presenter.init();

        setupDeviceList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The scan is stopped before the superclass call, so no results arrive while the activity
        // is not in front.
        presenter.scanDevice(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground restarts the scan from the paired-device list.
        startScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // request to enable Bluetooth
            case 35:
                // A refusal to enable Bluetooth closes the scanner, because nothing could be
                // scanned.
                if (resultCode == Activity.RESULT_OK) {
                    showShortToast(R.string.rtksdk_toast_bt_enable);
                } else {
                    showShortToast(R.string.rtksdk_toast_bt_not_enable);
                    finish();
                }
                break;
            // back from the scan filter settings
            case 37:
                // The user may have changed filter settings, so they are re-read and pushed to the
                // presenter.
                if (scanFilterEnabled) {
                    applyScanFilters();
                    presenter.setScannerParams(mScannerParams);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rtksdk_menu_scanner, menu);
        menu.findItem(R.id.menu_scan_filter).setVisible(scanFilterEnabled);
        // This runs again whenever DeviceListCallback invalidates the menu on a scan state change:
        // while scanning, stop is shown and the refresh item shows a progress spinner; otherwise
        // scan is shown and the spinner is removed.
        if (!presenter.isScanning()) {
            menu.findItem(R.id.menu_stop).setVisible(false);
            menu.findItem(R.id.menu_scan).setVisible(true);
            menu.findItem(R.id.menu_refresh).setActionView(null);
        } else {
            menu.findItem(R.id.menu_stop).setVisible(true);
            menu.findItem(R.id.menu_scan).setVisible(false);
            menu.findItem(R.id.menu_refresh).setActionView(R.layout.actionbar_indeterminate_progress);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The scan is stopped before leaving so that no callbacks arrive during the back
            // navigation.
            presenter.scanDevice(false);
            onBackPressed();
        } else if (id == R.id.menu_scan) {
            startScan();
        } else if (id == R.id.menu_stop) {
            presenter.scanDevice(false);
        } else if (id == R.id.menu_scan_filter) {
            final Intent intent = new Intent(this, SettingsActivity.class);
            intent.setAction("rtk.action.settings.BT_SCAN_FILTER");
            // Request code 37 brings control back to the matching case in onActivityResult.
            startActivityForResult(intent, 37);
        } else if (id == R.id.menu_scan_unbond_alldevices) {
            // Unbonding runs on a separate thread to keep it off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RtkBluetoothManager.getInstance().unBondAllDevices();
                }
            }).start();
        }
        return true;
    }

    public void selectScanMode() {
        PopupMenu popup = new PopupMenu(this, toolbar);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return applyScanMode(item);
            }
        });
        popup.getMenuInflater().inflate(R.menu.rtksdk_menu_scan_mode, popup.getMenu());
        popup.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        popup.show();
    }

    /**
     * Maps each scan-mode menu item to an integer mode for the presenter. An unrecognized item
     * leaves the mode unchanged, and the click still counts as handled.
     */
    private boolean applyScanMode(MenuItem item) {
        int id = item.getItemId();
        if (R.id.action_scan_mode_dual == id) {
            presenter.setScanMode(0);
        } else if (R.id.action_scan_mode_gatt == id) {
            presenter.setScanMode(17);
        } else if (R.id.action_scan_mode_gatt_strict == id) {
            presenter.setScanMode(18);
        } else if (R.id.action_scan_mode_spp == id) {
            presenter.setScanMode(32);
        } else if (R.id.action_scan_mode_spp_strict == id) {
            presenter.setScanMode(33);
        }
        return true;
    }

    private void setupDeviceList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LineItemDecoration(this, DividerItemDecoration.VERTICAL, 8));

        // The result intent always holds the device, the raw scan record and the HOGP flag. The
        // local name is added only when the scan record parses, and the HOGP flag stays false when
        // parsing fails or no service UUIDs are advertised.
        deviceAdapter = new ScannerDeviceAdapter(this, new ScannerDeviceAdapter.OnAdapterListener() {
            @Override
            public void onItemClick(ExtendedBluetoothDevice entity) {
                deviceSelected = true;
                presenter.scanDevice(false);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_DEVICE, entity.device);
                intent.putExtra(EXTRA_KEY_RESULT_DEVICE_SCAN_RECORD, entity.scanRecord);
                SpecScanRecord record = SpecScanRecord.parseFromBytes(entity.scanRecord);
                boolean hogp = false;
                if (record != null) {
                    if (record.getServiceUuids() != null) {
                        hogp = record.getServiceUuids().contains(BluetoothUuid.HOGP);
                    }
                    intent.putExtra(EXTRA_KEY_RESULT_DEVICE_LOCAL_NAME, record.getDeviceName());
                }
                intent.putExtra(EXTRA_KEY_DEVICE_HOGP, hogp);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDataSetChanged() {
            }
        });
        recyclerView.setAdapter(deviceAdapter);
    }

    /**
     * Copies each filter option from RtkSettings into mScannerParams and rebuilds the service-UUID
     * filter list from scratch, so repeated calls do not pile up filters.
     */
    private void applyScanFilters() {
        if (mScannerParams == null) {
            return;
        }
        mScannerParams.setConnectable(RtkSettings.getInstance().isConnectable());
        mScannerParams.setNameNullable(RtkSettings.getInstance().isNameNullable());
        mScannerParams.setNameFilter(RtkSettings.getInstance().getNameFilter());
        mScannerParams.setAddressFilter(RtkSettings.getInstance().getAddressFilter());
        mScannerParams.setRssiFilter(RtkSettings.getInstance().getRssiFilter());
        mScannerParams.setScanMechanism(RtkSettings.getInstance().getBtScanMechanism());
        ArrayList<CompatScanFilter> filters = new ArrayList<>();
        if (RtkSettings.getInstance().isHogpServiceEnabled()) {
            filters.add(new CompatScanFilter.Builder().setServiceUuid(BluetoothUuid.HOGP).build());
        }
        // A malformed UUID string makes UUID.fromString throw; the error is logged and only the
        // HOGP filter, if enabled, is kept.
        try {
            final String uuidString = RtkSettings.getInstance().getUuidFilter();
            if (uuidString != null) {
                final UUID uuid = UUID.fromString(RtkSettings.getInstance().getUuidFilter());
                if (uuid != null) {
                    filters.add(new CompatScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
                }
            }
        } catch (Exception e) {
            ZLogger.e(e.toString());
        }
        mScannerParams.setScanFilters(filters);
    }

    /**
     * synchronized because it is called from both onResume and the scan menu item.
     */
    public synchronized void startScan() {
        if (!presenter.isBluetoothSupported()) {
            return;
        }
        if (!presenter.isBluetoothEnabled() && !presenter.isBluetoothEnabled()) {
            redirect2EnableBT();
            return;
        }

        // The list is first given the paired devices, and scan results are then appended after
        // them through appendEntity.
        deviceAdapter.setEntityList(presenter.getPairedDevices());
        presenter.scanDevice(true);
    }

    /**
     * Static nested class holding an explicit activity reference; scanner events may arrive off
     * the UI thread, so each UI change is posted through runOnUiThread.
     */
    public static class DeviceListCallback extends ScannerCallback {
        final ScannerActivity activity;

        public DeviceListCallback(ScannerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAutoScanTrigger() {
            super.onAutoScanTrigger();
            if (!ScannerActivity.isDeviceSelected(activity)) {
                // An automatic scan trigger hands the adapter the paired-device list again through
                // setEntityList.
                this.activity.runOnUiThread(() -> loadPairedDevices());
            }
        }

        @Override
        public void onNewDevice(ExtendedBluetoothDevice device) {
            super.onNewDevice(device);
            if (!ScannerActivity.isDeviceSelected(activity)) {
                // New devices are added only while the presenter reports an active scan, so late
                // results after a stop are ignored.
                if (ScannerActivity.getPresenter(activity) != null && ScannerActivity.getPresenter(activity).isScanning()) {
                    ZLogger.v(true, "add" + device.toString());
                    this.activity.runOnUiThread(() -> addDevice(device));
                }
            }
        }

        @Override
        public void onScanStateChanged(int newState) {
            super.onScanStateChanged(newState);
            if (!ScannerActivity.isDeviceSelected(activity)) {
                // Rebuilding the options menu switches the scan/stop items and the spinner to
                // match the new state.
                this.activity.runOnUiThread(() -> refreshOptionsAndAdapter());
            }
        }

        private void addDevice(ExtendedBluetoothDevice device) {
            ScannerActivity.getDeviceAdapter(activity).appendEntity(device);
        }

        private void loadPairedDevices() {
            ScannerActivity.getDeviceAdapter(activity).setEntityList(ScannerActivity.getPresenter(activity).getPairedDevices());
        }

        private void refreshOptionsAndAdapter() {
            this.activity.invalidateOptionsMenu();
            ScannerActivity.getDeviceAdapter(activity).notifyDataSetChanged();
        }
    }
}
