// Stands in for the FastBle library (com.clj.fastble): LE scan, GATT connect, write and disconnect over Android's Bluetooth APIs.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance for the app. Every callback is delivered on the main thread. A connection that
 * does not come up within CONNECT_OVER_TIME fails; a failed connection is tried again
 * setReConnectCount times. A write that gets no answer within the operate time-out fails.
 */
public class BleManager {
    private static final String TAG = "FastBle";
    /**
     * The connect time-out is fixed here at 10 s; FastBle also defaults to 10 s but lets
     * setConnectOverTime change it.
     */
    private static final long CONNECT_OVER_TIME = 10000;
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private Handler handler;
    private BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().build();
    private boolean enableLog;
    private int reConnectCount;
    private long reConnectInterval;
    private long operateTimeout = 5000;

    private ScanCallback scanCallback;
    private BleScanCallback bleScanCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            cancelScan();
        }
    };
    private final Map<String, Connection> connections = new HashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        handler = new Handler(Looper.getMainLooper());
    }

    public BleManager enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        this.reConnectCount = count;
        this.reConnectInterval = interval;
        return this;
    }

    public BleManager setOperateTimeout(long timeout) {
        this.operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        this.scanRuleConfig = config;
    }

    private boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private void log(String message) {
        if (enableLog) {
            Log.i(TAG, message);
        }
    }

    /** Scans for the rule's time-out, then reports every device seen (one entry per address). */
    public void scan(BleScanCallback callback) {
        // A null callback is not checked; FastBle throws IllegalArgumentException for it.
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanCallback != null) {
            log("scan not started: Bluetooth off or a scan running");
            callback.onScanStarted(false);
            // Bluetooth being off and a scan already running both end here. FastBle answers
            // onScanStarted(false) in both cases and then returns. The extra onScanFinished with
            // an empty list is this stub's own.
            callback.onScanFinished(new ArrayList<BleDevice>());
            return;
        }
        scanResults.clear();
        bleScanCallback = callback;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, final ScanResult result) {
                final ScanCallback self = this;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanCallback == self) {
                            onScanned(result);
                        }
                    }
                });
            }
        };
        callback.onScanStarted(true);
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(null, settings, scanCallback);
        if (scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    private void onScanned(ScanResult result) {
        byte[] scanRecord = result.getScanRecord() != null ? result.getScanRecord().getBytes() : null;
        BleDevice bleDevice = new BleDevice(result.getDevice(), scanRecord);
        for (BleDevice known : scanResults) {
            if (known.getMac().equals(bleDevice.getMac())) {
                return;
            }
        }
        log("found " + bleDevice.getMac());
        scanResults.add(bleDevice);
        bleScanCallback.onScanning(bleDevice);
    }

    /** Stops a running scan early; it reports what it has found so far. */
    public void cancelScan() {
        if (scanCallback == null) {
            return;
        }
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        BleScanCallback callback = bleScanCallback;
        bleScanCallback = null;
        callback.onScanFinished(new ArrayList<>(scanResults));
    }

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        return connect(new BleDevice(bluetoothAdapter.getRemoteDevice(mac), null), callback);
    }

    /**
     * Neither a null callback nor a device with no BluetoothDevice is checked here. FastBle throws
     * IllegalArgumentException for the null callback and reports onConnectFail for the missing
     * device.
     */
    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        Connection old = connections.remove(bleDevice.getMac());
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        return connection.open();
    }

    /**
     * FastBle rejects a null callback with IllegalArgumentException and a null data array with
     * onWriteFailure("data is Null!"); this stub checks neither. It also sends the data as one
     * write, where FastBle's five-argument write splits anything over 20 bytes into packets.
     */
    public void write(BleDevice bleDevice, String uuid_service, String uuid_write, byte[] data, BleWriteCallback callback) {
        Connection connection = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        if (connection == null || !connection.connected) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        connection.write(UUID.fromString(uuid_service), UUID.fromString(uuid_write), data, callback);
    }

    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice != null ? connections.get(bleDevice.getMac()) : null;
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    /** One device's link: connecting, service discovery, then connected until it goes down. */
    private final class Connection extends BluetoothGattCallback {
        final BleDevice bleDevice;
        final BleGattCallback callback;
        int retriesLeft = reConnectCount;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        BleWriteCallback writeCallback;
        byte[] writeData;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                fail(new BleException(BleException.ERROR_CODE_TIMER, "Timeout Exception Occurred!"));
            }
        };
        final Runnable writeTimeout = new Runnable() {
            @Override
            public void run() {
                finishWrite(new BleException(BleException.ERROR_CODE_TIMER, "Timeout Exception Occurred!"));
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        BluetoothGatt open() {
            log("connecting " + bleDevice.getMac());
            handler.postDelayed(connectTimeout, CONNECT_OVER_TIME);
            BluetoothDevice device = bleDevice.getDevice();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            } else {
                gatt = device.connectGatt(context, false, this);
            }
            return gatt;
        }

        /** True while this link is the device's current one and gatt is its current attempt. */
        boolean isCurrent(BluetoothGatt g) {
            return connections.get(bleDevice.getMac()) == this && g == gatt;
        }

        void close() {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(writeTimeout);
            if (gatt != null) {
                BluetoothGatt g = gatt;
                gatt = null;
                g.disconnect();
                g.close();
            }
        }

        void fail(BleException exception) {
            log("connect failed " + bleDevice.getMac() + " " + exception);
            close();
            if (retriesLeft > 0) {
                retriesLeft--;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (connections.get(bleDevice.getMac()) == Connection.this) {
                            open();
                        }
                    }
                }, reConnectInterval);
            } else {
                connections.remove(bleDevice.getMac());
                callback.onConnectFail(bleDevice, exception);
            }
        }

        void disconnect() {
            if (!connected) {
                connections.remove(bleDevice.getMac());
                close();
                return;
            }
            activeDisconnect = true;
            gatt.disconnect();
        }

        void write(UUID service, UUID characteristic, byte[] data, BleWriteCallback writeCallback) {
            BluetoothGattService gattService = gatt.getService(service);
            BluetoothGattCharacteristic gattCharacteristic = gattService != null ? gattService.getCharacteristic(characteristic) : null;
            // Only the characteristic's presence is checked. FastBle gives this same failure when
            // the characteristic exists but has neither the write nor the write-without-response
            // property.
            if (gattCharacteristic == null) {
                writeCallback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
                return;
            }
            if (this.writeCallback != null) {
                writeCallback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "a write is in progress"));
                return;
            }
            this.writeCallback = writeCallback;
            this.writeData = data;
            handler.postDelayed(writeTimeout, operateTimeout);
            gattCharacteristic.setValue(data);
            gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!gatt.writeCharacteristic(gattCharacteristic)) {
                finishWrite(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
            }
        }

        void finishWrite(BleException exception) {
            handler.removeCallbacks(writeTimeout);
            BleWriteCallback done = writeCallback;
            writeCallback = null;
            if (done == null) {
                return;
            }
            if (exception == null) {
                // This always reports 1 of 1 with the whole array; FastBle reports each split
                // packet with its position and the packet count.
                done.onWriteSuccess(1, 1, writeData);
            } else {
                log("write failed " + bleDevice.getMac() + " " + exception);
                done.onWriteFailure(exception);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(g)) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        if (!connected && !g.discoverServices()) {
                            fail(new BleException(BleException.ERROR_CODE_GATT, "discoverServices fail"));
                        }
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        if (connected) {
                            log("disconnected " + bleDevice.getMac());
                            connections.remove(bleDevice.getMac());
                            close();
                            finishWrite(new BleException(BleException.ERROR_CODE_OTHER, "This device not connect!"));
                            callback.onDisConnected(activeDisconnect, bleDevice, g, status);
                        } else {
                            fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                        }
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(g) || connected) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        handler.removeCallbacks(connectTimeout);
                        connected = true;
                        log("connected " + bleDevice.getMac());
                        callback.onConnectSuccess(bleDevice, g, status);
                    } else {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrent(g)) {
                        return;
                    }
                    finishWrite(status == BluetoothGatt.GATT_SUCCESS ? null
                            : new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                }
            });
        }
    }
}
