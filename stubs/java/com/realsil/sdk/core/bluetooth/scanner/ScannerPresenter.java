// Stand-in for the Realtek SDK scanner (com.realsil.sdk.core.bluetooth.scanner.ScannerPresenter): BluetoothLeScanner, classic discovery and the adapter's bonded devices.
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;
import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ScannerPresenter {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 2;

    /** LE scan and classic discovery */
    public static final int SCAN_MODE_DUAL = 0;
    /** LE scan; the strict form keeps LE-only devices */
    public static final int SCAN_MODE_GATT = 17;
    public static final int SCAN_MODE_GATT_STRICT = 18;
    /** classic discovery; the strict form keeps classic-only devices */
    public static final int SCAN_MODE_SPP = 32;
    public static final int SCAN_MODE_SPP_STRICT = 33;

    private final Context context;
    private final ScannerCallback callback;
    private final BluetoothAdapter adapter;
    private ScannerParams params;
    private int scanMode;
    private int state = STATE_IDLE;
    private BluetoothLeScanner leScanner;
    private boolean receiverRegistered;

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName()
                    : result.getDevice().getName();
            boolean connectable = Build.VERSION.SDK_INT < Build.VERSION_CODES.O || result.isConnectable();
            report(result.getDevice(), name, result.getRssi(), record != null ? record.getBytes() : null, connectable);
        }

        @Override
        public void onScanFailed(int errorCode) {
            ZLogger.w("LE scan failed: " + errorCode);
            leScanner = null;
            setState(STATE_IDLE);
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (isScanning()) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
                    short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) ExtendedBluetoothDevice.NO_RSSI);
                    report(device, name != null ? name : device.getName(), rssi, null, true);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // classic-only scans end with the discovery
                if (leScanner == null && isScanning()) {
                    setState(STATE_IDLE);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                callback.onAutoScanTrigger();
            }
        }
    };

    /** params may be null: then every device is reported */
    public ScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        this.context = context;
        this.callback = callback != null ? callback : new ScannerCallback();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : null;
        this.params = params != null ? params : new ScannerParams();
        this.scanMode = this.params.getScanMechanism();
    }

    public boolean isBluetoothSupported() {
        return adapter != null;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /** Listens for classic discovery results and bond changes, until onDestroy. */
    public void init() {
        if (receiverRegistered || adapter == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    public void onDestroy() {
        scanDevice(false);
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /** New params take effect at once: a running scan restarts with them. */
    public void setScannerParams(ScannerParams params) {
        this.params = params != null ? params : new ScannerParams();
        setScanMode(this.params.getScanMechanism());
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
        if (isScanning()) {
            scanDevice(false);
            scanDevice(true);
        }
    }

    public boolean isScanning() {
        return state == STATE_SCANNING;
    }

    /** The paired devices that pass the name and address filters. */
    public List<ExtendedBluetoothDevice> getPairedDevices() {
        List<ExtendedBluetoothDevice> devices = new ArrayList<>();
        Set<BluetoothDevice> bonded = adapter != null ? adapter.getBondedDevices() : null;
        if (bonded != null) {
            for (BluetoothDevice device : bonded) {
                String name = device.getName();
                if (matches(device.getAddress(), name)) {
                    devices.add(new ExtendedBluetoothDevice(device, name, ExtendedBluetoothDevice.NO_RSSI, true, null));
                }
            }
        }
        return devices;
    }

    /** Starts (true) or stops (false) the scan the mode asks for; nothing happens while Bluetooth is off. */
    public void scanDevice(boolean enable) {
        if (!enable) {
            if (!isScanning()) {
                return;
            }
            if (leScanner != null) {
                try {
                    leScanner.stopScan(leCallback);
                } catch (IllegalStateException e) {
                    ZLogger.w(e.toString());
                }
                leScanner = null;
            }
            if (adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
            setState(STATE_IDLE);
            return;
        }
        if (isScanning() || !isBluetoothEnabled()) {
            return;
        }
        // the state comes first: results may arrive while the scan starts
        setState(STATE_SCANNING);
        if (scanMode != SCAN_MODE_SPP && scanMode != SCAN_MODE_SPP_STRICT) {
            leScanner = adapter.getBluetoothLeScanner();
            if (leScanner != null) {
                List<ScanFilter> filters = new ArrayList<>();
                for (CompatScanFilter filter : params.getScanFilters()) {
                    filters.add(filter.toScanFilter());
                }
                ScanSettings settings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                leScanner.startScan(filters.isEmpty() ? null : filters, settings, leCallback);
            }
        }
        if (scanMode == SCAN_MODE_DUAL || scanMode == SCAN_MODE_SPP || scanMode == SCAN_MODE_SPP_STRICT) {
            adapter.startDiscovery();
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.onScanStateChanged(newState);
        }
    }

    private void report(BluetoothDevice device, String name, int rssi, byte[] scanRecord, boolean connectable) {
        if (params.isConnectable() && !connectable) {
            return;
        }
        if (rssi < params.getRssiFilter()) {
            return;
        }
        int type = device.getType();
        if ((scanMode == SCAN_MODE_GATT_STRICT && type != BluetoothDevice.DEVICE_TYPE_LE)
                || (scanMode == SCAN_MODE_SPP_STRICT && type != BluetoothDevice.DEVICE_TYPE_CLASSIC)) {
            return;
        }
        if (!matches(device.getAddress(), name)) {
            return;
        }
        boolean bonded = device.getBondState() == BluetoothDevice.BOND_BONDED;
        callback.onNewDevice(new ExtendedBluetoothDevice(device, name, rssi, bonded, scanRecord));
    }

    private boolean matches(String address, String name) {
        if (TextUtils.isEmpty(name) && !params.isNameNullable()) {
            return false;
        }
        String nameFilter = params.getNameFilter();
        if (!TextUtils.isEmpty(nameFilter) && (name == null
                || !name.toLowerCase(Locale.US).contains(nameFilter.toLowerCase(Locale.US)))) {
            return false;
        }
        String addressFilter = params.getAddressFilter();
        return TextUtils.isEmpty(addressFilter)
                || address.toUpperCase(Locale.US).startsWith(addressFilter.toUpperCase(Locale.US));
    }
}
