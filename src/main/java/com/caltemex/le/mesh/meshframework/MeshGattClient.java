/*
 * Scans for Bluetooth LE mesh nodes, connects to one over GATT and passes provisioning and proxy
 * traffic between a MeshBleManager and the native mesh helper. Scan results go through raw-byte
 * and address checks, are kept in a found list and reported to the provisioning listener, and each
 * one schedules a ten-second disappearance message on a main-looper handler. Connection callbacks
 * drive a small state machine built from mode, connected, connecting, retryCount and the error and
 * disconnecting flags. Disconnects are retried through delayed handler messages until the retry
 * budget runs out, then reported to the listener or by local broadcast. init must run before
 * scanning or connecting, because it creates the handler and the GATT manager.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.caltemex.le.mesh.meshcore.MeshNativeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

class MeshGattClient implements MeshBleManagerCallbacks {

    private BluetoothLeScanner leScanner = null;
    private ProvisioningListener provCallback = null;
    private List<BluetoothDevice> foundDevices = new ArrayList<>();
    private MeshBluetoothDevice meshDevice = null;
    private BLEMeshDevice bleMeshDevice = null;
    private Context context = null;
    private MeshNativeHelper nativeHelper = null;
    private BluetoothManager bluetoothManager = null;
    private BluetoothAdapter bluetoothAdapter = null;
    private MeshBleManager gattManager;
    /**
     * Set in onConnected and cleared in handleDisconnect; together with connecting it decides
     * whether connectProxy accepts a new attempt and whether disconnectIfConnected does anything.
     */
    private Boolean connected = false;
    private boolean connecting = false;
    private boolean deviceError = false;
    private boolean disconnecting = false;
    private BLEMeshProvisionSettings provisionSettings;
    /**
     * Decremented on every disconnect callback, and a reconnect is scheduled while it stays above
     * zero; connectProxy and startProvision reset it to 3, and disconnect sets it to 0 so an
     * intentional disconnect is not retried.
     */
    private int retryCount = 3;
    private boolean disconnectPending = false;
    /**
     * Device of the current or last connection attempt; the delayed disconnect message 5 reports
     * against it.
     */
    private BluetoothDevice targetDevice = null;
    // 0 = idle, 1 = provisioning, 2 = on network (proxy)
    private int mode = 0;
    /**
     * Together with provErrorCode and provData, this is handed to onProvComplete by
     * onGattDisconnected when a disconnect is pending.
     */
    private int provExtra;
    private byte provErrorCode;
    private byte[] provData;

    public MeshGattClient() {
    }

    public static void log(String msg) {
        Log.i("MeshGattClient", msg);
    }

    /**
     * If no BluetoothManager or adapter is available, this returns early and handler and
     * gattManager stay null.
     */
    public void init(Context context, MeshNativeHelper nativeHelper) {
        this.context = context;
        this.nativeHelper = nativeHelper;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                log("Bluetooth Manager is null");
                return;
            }
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                log("Bluetooth Adapter is null");
                return;
            }
        }
        // The handler runs on the main looper, so every timeout, disappearance and retry message
        // is handled on the main thread.
        handler = new Handler(Looper.getMainLooper(), messageCallback);
        initGattManager();
    }

    private Handler handler = null;

    /**
     * Message codes: 1 is the provisioning timeout, 3 a scanned device that was not seen again, 4
     * a retry check after a disconnect and 5 a delayed disconnect notification. Returning false
     * lets the Handler's own handleMessage run after this callback.
     */
    public Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    log("PROVISION_TIMEOUT");
                    // disconnect zeroes retryCount first, so the resulting disconnect callback
                    // reports at once instead of retrying; completeProvisioning reports 257 only
                    // while still in provisioning mode.
                    disconnect();
                    completeProvisioning(false, 257);
                    break;
                case 3:
                    log("MSG_DEVICE_DISAPPEARED");
                    BluetoothDevice device = (BluetoothDevice) msg.obj;
                    if (provCallback != null) {
                        provCallback.onProvDeviceDisappeared(device);
                    }
                    // The found list holds only devices seen in the last ten seconds, because each
                    // scan result re-arms this message.
                    foundDevices.remove(device);
                    break;

                case 4:
                    // Reconnect attempt after a disconnect
                    BluetoothDevice d = (BluetoothDevice) msg.obj;
                    // The reconnect path is taken only after onError set deviceError or
                    // onDeviceDisconnecting set disconnecting; a plain drop with neither flag is
                    // reported at once.
                    if (!deviceError && !disconnecting) {
                        cancelProvisionTimeout();
                        handleDisconnect(d);
                    } else {
                        retryConnect(d);
                    }
                    break;

                case 5:
                    // Delayed disconnect notification
                    if (targetDevice != null)
                        handleDisconnect(targetDevice);
            }
            return false;
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {

            try {
                ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord == null)
                    return;

                List<ParcelUuid> serviceUuids = scanRecord.getServiceUuids();
                if (serviceUuids == null)
                    return;
                byte[] serviceData = null;
                for (ParcelUuid uuid : serviceUuids) {
                    if (uuid.getUuid().equals(MeshUuids.meshProvisioningService)) {
                        serviceData = scanRecord.getServiceData(uuid);
                        break;
                    }
                }
                // The 16 bytes at offset 11 of the raw advertising data are reported to the
                // listener as the device UUID. A record shorter than 27 bytes throws here, and the
                // catch below drops that result.
                byte[] data = scanRecord.getBytes();
                byte[] uuid = new byte[16];
                System.arraycopy(data, 11, uuid, 0, 16);
                BluetoothDevice device = result.getDevice();
                if (serviceData != null && serviceData.length >= 18) {
                    if (serviceData[16] == 1) {
                        byte complete = serviceData[17];
                    }
                }

                // Both checks must pass before a result is recorded or reported.
                if (!isMeshDevice(data)) {
                    return;
                }

                if (!isMeshAddress(device.getAddress())) {
                    return;
                }

                // When manufacturer data under id 1014 starts with the byte -127, the device is
                // marked true in unprovisionedFlags.
                byte[] manuData = scanRecord.getManufacturerSpecificData(1014);
                if (manuData != null) {
                    if (manuData[0] == -127) {
                        unprovisionedFlags.put(device, true);
                    }
                }
                // The stored instance is reused because Handler.removeMessages matches the message
                // object by identity, so this cancels that device's pending disappearance message
                // and restarts its ten-second window.
                if (foundDevices.contains(device)) {
                    int existingIndex = foundDevices.indexOf(device);
                    device = foundDevices.get(existingIndex);
                    handler.removeMessages(3, device);
                } else {
                    foundDevices.add(device);
                }
                if (provCallback != null) {
                    provCallback.onProvDeviceFound(result.getDevice(), result.getRssi(), uuid);
                }
                // Every accepted result schedules message 3 in 10 s; if the device is not seen
                // again in that time, the listener is told it disappeared and it leaves
                // foundDevices.
                Message msg = handler.obtainMessage(3, device);
                handler.sendMessageDelayed(msg, 10 * 1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            log("onScanFailed error :" + errorCode);
        }
    };

    /**
     * Returns false without scanning when the adapter is missing or off or no LE scanner is
     * available; otherwise it starts a low-latency scan filtered on the one given service UUID.
     */
    private boolean startScanWithFilter(UUID serviceUUid, ScanCallback callback) {
        if (!isAdapterReady())
            return false;

        ScanSettings scanSettings;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
        } else {
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
        }
        ScanFilter scanFilter = new ScanFilter.Builder()
                .setServiceUuid(new ParcelUuid(serviceUUid))
                .build();
        List<ScanFilter> scanFilters = new ArrayList<>();
        scanFilters.add(scanFilter);
        leScanner.startScan(scanFilters, scanSettings, callback);
        return true;
    }

    public void setProvCallback(ProvisioningListener callback) {
        this.provCallback = callback;
    }

    /**
     * Proxy scans use the caller's callback, so their results skip the found-list and
     * disappearance bookkeeping of scanCallback.
     */
    public boolean scanMeshProxyDevices(boolean enable, ScanCallback callback) {
        Log.e("MeshGattClient", "scanMeshProxyDevices , start =" + enable);
        if (enable) {
            return startScanWithFilter(MeshUuids.meshProxyService, callback);
        } else {
            return stopScan(callback);
        }
    }

    private HashMap<BluetoothDevice, Boolean> unprovisionedFlags = new HashMap<>();

    public boolean startScan(boolean enable) {
        if (enable) {
            return startScanWithFilter(MeshUuids.meshProvisioningService, scanCallback);
        } else {
            // Stopping drops every pending disappearance message and empties the found list, so
            // the next scan reports every device as newly found.
            handler.removeMessages(3);
            foundDevices.clear();
            return stopScan(scanCallback);
        }
    }

    private void initGattManager() {
        if (gattManager == null) {
            gattManager = new MeshBleManager(context);
            gattManager.setGattCallbacks(this);
        }
    }

    /**
     * Falls back to the default adapter when init did not set one, and caches the LE scanner after
     * the first successful lookup.
     */
    private boolean isAdapterReady() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (bluetoothAdapter == null)
            return false;

        // Is Bluetooth turned on?
        if (!bluetoothAdapter.isEnabled())
            return false;

        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        return leScanner != null;
    }

    public boolean stopScan(ScanCallback callback) {
        if (!isAdapterReady())
            return false;

        leScanner.stopScan(callback);
        return true;
    }

    /**
     * Clears the error and disconnecting flags for the new attempt and passes the mode before
     * connecting. enqueue is asynchronous, so true only means the request was queued; the outcome
     * arrives through the manager callbacks.
     */
    private boolean connectDevice(BluetoothDevice device, long timeout) {
        if (device == null)
            return false;

        connecting = true;
        targetDevice = device;
        deviceError = false;
        disconnecting = false;
        // The manager checks the services for this mode as soon as they are discovered.
        gattManager.setConnectionMode(mode);
        gattManager.connect(device)
                .useAutoConnect(false)
                .timeout(timeout)
                .enqueue();
        return true;
    }

    @Override
    public void onDeviceConnected(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onDeviceConnected device : " + device);
        cancelProvisionTimeout();
        // onConnected arms a fresh 5 s provisioning timeout, but only in mode 1.
        onConnected(device);
    }

    @Override
    public void onDeviceConnecting(@androidx.annotation.NonNull BluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onDeviceDisconnected device :" + device);
        // Pre-decrement: starting from 3, the first and second disconnects leave 2 and 1 and
        // schedule message 4 after 100 ms, and the third leaves 0 and takes the final path. After
        // disconnect() the count goes from 0 to -1, so it is reported straight away.
        if (--retryCount > 0) {
            Message msg = handler.obtainMessage(4, device);
            handler.sendMessageDelayed(msg, 100);
        } else {
            cancelProvisionTimeout();
            // Only reported while a link was up or being made, so a disconnect that
            // handleDisconnect has already handled is not reported again.
            if (connected || connecting)
                handleDisconnect(device);
        }
    }

    @Override
    public void onDeviceDisconnecting(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onDeviceDisconnecting");
        disconnecting = true;
    }

    @Override
    public void onDeviceReady(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onDeviceReady :" + device);
        cancelProvisionTimeout();
        // In mode 0 a ready device gets no follow-up.
        if (mode == 1) {
            onUnprovisionedConnected(device);
        } else if (mode == 2) {
            onProxyConnected(device);
        }
    }

    @Override
    public void onServicesDiscovered(@androidx.annotation.NonNull BluetoothDevice device, boolean optionalServicesFound) {
        log("onServicesDiscovered device " + device + ", found proxy " + optionalServicesFound);
        cancelProvisionTimeout();
        gattManager.setConnectionMode(mode);
        // A missing optional service for the current mode ends the link. disconnect zeroes
        // retryCount, so the disconnect that follows is reported rather than retried.
        disconnectIfNotFound(device, optionalServicesFound);

    }

    @Override
    public void onBondingRequired(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onBondingRequired :" + device);
    }

    @Override
    public void onBonded(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onBonded :" + device);
    }

    @Override
    public void onBondingFailed(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onBondingFailed :" + device);
    }

    @Override
    public void onError(@androidx.annotation.NonNull BluetoothDevice device, @androidx.annotation.NonNull String message, int errorCode) {
        log("onError :" + message + " error " + errorCode);
        // This flag routes the next message 4 to retryConnect instead of a final report.
        deviceError = true;
    }

    @Override
    public void onDeviceNotSupported(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onDeviceNotSupported " + device);
    }

    @Override
    public void onLinkLossOccurred(@androidx.annotation.NonNull BluetoothDevice device) {
        log("onLinkLossOccurred " + device);
    }

    private void retryConnect(BluetoothDevice device) {
        log("retry connect " + retryCount);
        // Parsed as (mode 1 and retryCount > 0) or mode 2, so proxy mode reconnects whatever the
        // count, while provisioning with a count of 0 ends in handleDisconnect; each retry uses a
        // 4 s timeout.
        if ((mode == 1) && (retryCount > 0) || mode == 2) {
            connectDevice(device, 4000);
        } else {
            cancelProvisionTimeout();
            handleDisconnect(device);
        }
    }

    /**
     * Removing message 5 stops the delayed fallback from reporting the same disconnect twice. In
     * mode 1 the provisioning listener must already be set.
     */
    private void handleDisconnect(@androidx.annotation.NonNull BluetoothDevice device) {
        handler.removeMessages(5);
        connected = false;
        connecting = false;
        if (mode == 1) {
            provCallback.onProvDisconnected(false);
        } else {
            String address = device.getAddress();
            // Proxy and idle disconnects are announced by local broadcast, with the device address
            // under "uuid" and the device itself under "proxy".
            Intent intent = new Intent("com.caltemex.meshproxy.action.ORDER_DISCONNECTED");
            intent.putExtra("status", 0);
            intent.putExtra("uuid", address);
            intent.putExtra("proxy", device);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private void onConnected(@androidx.annotation.NonNull BluetoothDevice device) {
        connected = true;
        connecting = false;
        targetDevice = device;
        scheduleProvisionTimeout();
        // Kept so that the connected broadcasts can carry the address after targetDevice changes.
        deviceAddress = targetDevice.getAddress();
    }

    private boolean pending = false;
    private boolean configMode = false;

    /**
     * Blocks the calling thread for 100 ms before giving the native helper the negotiated MTU.
     * After a successful provisioning, configMode sends the config action once and is then
     * cleared, so later proxy connections use the plain action.
     */
    private void onProxyConnected(final BluetoothDevice proxy) {
        try {
            Thread.sleep(100);
            log("connectForConfigOrProxy proxyConnected " + gattManager.getMtu());
            nativeHelper.proxyConnected(1, (short) gattManager.getMtu());
            if (configMode) {
                Intent intent = new Intent("com.caltemex.meshproxy.action.config.ORDER_CONNECTED");
                intent.putExtra("uuid", deviceAddress);
                intent.putExtra("proxy", proxy);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                configMode = false;
            } else {
                Intent intent = new Intent("com.caltemex.meshproxy.action.ORDER_CONNECTED");
                intent.putExtra("uuid", deviceAddress);
                intent.putExtra("proxy", proxy);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } catch (InterruptedException error) {
            error.printStackTrace();
        }
    }

    private void disconnectIfNotFound(final BluetoothDevice connectedDevice, final boolean optionalServicesFound) {
        if (!optionalServicesFound) {
            disconnect();
        }
    }

    private void disconnect() {
        // Zeroing retryCount before the disconnect is queued makes the following
        // onDeviceDisconnected skip the retry path.
        retryCount = 0;
        gattManager.disconnect().enqueue();
    }

    /**
     * The retry budget and mode are reset even when the request is refused because a connection is
     * already up or in progress; the second argument is used as the connect timeout.
     */
    public boolean connectProxy(@androidx.annotation.NonNull BluetoothDevice device, long delay) {
        mode = 2;
        retryCount = 3;
        if (!connected && !connecting) {
            return connectDevice(device, delay);
        } else {
            return false;
        }
    }

    public void writeProxyPacket(byte[] data, int len) {
        // Only the array is passed on, so the whole array is written and len plays no part.
        gattManager.writeProxyData(data);
    }

    public void writeProvisionPacket(byte[] data, int len) {
        gattManager.writeProvisionData(data);
    }

    @Override
    public void sendProxyPacket(BluetoothDevice device, byte[] data) {
        // Proxy packets from the GATT manager go to the native helper with the full array length.
        nativeHelper.SendGattProxyPacket(data, data.length);
    }

    /**
     * Requires startProvision to have set meshDevice and bleMeshDevice. On success the same link
     * switches to proxy mode and configMode is set, so the next connection status or ready
     * callback sends the config broadcast; any nonzero status disconnects instead.
     */
    public void onProvisionEnd(int result, int attentionTimer, byte[] publicKey, byte status, int oob_size) {
        log("provision_end " + status);
        handler.removeMessages(1);
        provCallback.onProvComplete(bleMeshDevice, status, publicKey, meshDevice.mBtDevice.getAddress(), oob_size);
        if (status != 0) {
            disconnectIfConnected();
        } else {
            mode = 2;
            gattManager.setConnectionMode(mode);
            configMode = true;
            gattManager.configureProxy();
        }
    }

    public void onGattState(int newState) {

    }

    @Override
    public void onConnectionStatus(BluetoothDevice device, int status) {
        // Acts only between a successful provisioning and the onProxyConnected call that clears
        // configMode.
        if (configMode) {
            onProxyConnected(device);
        }
    }

    @Override
    public void onDeviceStatus(BluetoothDevice device, int status) {

    }

    public void onGattDisconnected(int status) {
        log("disconnected");
        // The flag is cleared first, so the stored provisioning result is reported only once for
        // each pending disconnect.
        if (disconnectPending) {
            disconnectPending = false;
            nativeHelper.disconnect(1);
            provCallback.onProvComplete(bleMeshDevice, provErrorCode, provData, meshDevice.uuid.toString(), provExtra);
        }
    }

    /**
     * Tells the listener first, then opens the native provisioning session, waits 100 ms on this
     * thread before passing the MTU, and arms the 5 s provisioning timeout.
     */
    private void onUnprovisionedConnected(@androidx.annotation.NonNull BluetoothDevice device) {
        provCallback.onUnprovDeviceConnected(device);
        try {
            provisionConnect();
            Thread.sleep(100);
            nativeHelper.setMtu(gattManager.getMtu());
            handler.sendEmptyMessageDelayed(1, 5000);
        } catch (InterruptedException error) {
            error.printStackTrace();
        }
    }

    private void provisionConnect() {
        // The device id is cut to a short for the native call.
        short configId = (short) bleMeshDevice.getId();
        UUID provServiceId = new UUID(0, 0);
        nativeHelper.provisionConnect(configId, 1, provServiceId, (byte) 10, (byte) 1);

    }

    @Override
    public void onProvisionDataReceived(BluetoothDevice device, byte[] data) {
        // Any provisioning packet from the device cancels the pending timeout before the packet
        // goes to the native helper.
        handler.removeMessages(1);
        nativeHelper.SendGattProvisionPacket(data, data.length);
    }

    private void scheduleProvisionTimeout() {
        if (mode == 1)
            handler.sendEmptyMessageDelayed(1, 5000);
    }

    private void cancelProvisionTimeout() {
        handler.removeMessages(1);
    }

    private String deviceAddress;

    /**
     * Acts only in provisioning mode and resets mode to 0 first, so a repeated timeout produces no
     * second report; the outcome is given by extra alone.
     */
    private void completeProvisioning(boolean result, int extra) {
        if (mode == 1) {
            mode = 0;
            provCallback.onProvComplete(bleMeshDevice, extra, null, null, 0);
        }
    }

    public boolean disconnectIfConnected() {
        log("connected ? " + connected);
        if (connected || connecting) {
            // Message 5 is a fallback that reports the disconnect after 200 ms; handleDisconnect
            // removes it if the real callback comes first.
            handler.sendEmptyMessageDelayed(5, 200);
            disconnect();
            return true;
        }
        return false;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean startProvision(BLEMeshDevice device, MeshBluetoothDevice meshDevice, BLEMeshProvisionSettings settings) {
        mode = 1;
        this.meshDevice = meshDevice;
        this.bleMeshDevice = device;
        this.provisionSettings = settings;
        // Any earlier native session is closed before the new attempt starts.
        nativeHelper.disconnect(1);
        pending = false;
        // When the upper 64 bits of the device UUID are zero, the device is reached over GATT with
        // a 5 s timeout and a fresh retry budget; otherwise the native helper connects with that
        // UUID and no GATT link is made here.
        if (this.meshDevice.uuid.getMostSignificantBits() == 0x00000000) {
            retryCount = 3;
            return connectDevice(meshDevice.mBtDevice, 5000);
        } else {
            UUID mSvcUuid;
            mSvcUuid = meshDevice.uuid;
            nativeHelper.provisionConnect((short) device.getId(), 1, mSvcUuid, (byte) 10, (byte) 1);
        }
        return true;
    }

    /**
     * Of its parameters only scanFlags is forwarded; the algorithm, key type and authentication
     * values come from the settings saved by startProvision, which must run first.
     */
    public void startProvisionProcess(int scanFlags, byte UUID_array, short uuid_len, byte count, byte oob_type, byte oob_size, short notification_interval, byte playFlags, short output_action) {
        nativeHelper.provisionProcessStart(provisionSettings.algorithm, provisionSettings.pubKeyType, provisionSettings.authMethod, provisionSettings.authAction, provisionSettings.getAuthSize(), scanFlags);
    }

    /**
     * Accepts only addresses that start with one of the listed prefixes. The match is
     * case-sensitive, so a lowercase address is rejected, and an empty or null address returns
     * false.
     */
    public boolean isMeshAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        } else {
            boolean b1 = address.startsWith("DC:2C:26:")
                    || address.startsWith("BC:14:EF:")
                    || address.startsWith("E0:9F:2A:")
                    || address.startsWith("70:3E:97:")
                    || address.startsWith("2C:78:4C:")
                    || address.startsWith("10:A5:62:");
            boolean b2 = address.startsWith("FC:14:EF:")
                    || address.startsWith("F0:3E:97:")
                    || address.startsWith("EC:78:4C:")
                    || address.startsWith("D0:A5:62:");
            return b1 || b2;
        }
    }


    /**
     * Connects as a proxy with a 5 s timeout; getRemoteDevice throws IllegalArgumentException for
     * a malformed address.
     */
    public boolean connectToAddress(String address) {
        return connectProxy(bluetoothAdapter.getRemoteDevice(address), 5000L);
    }

    private static byte meshServiceByte1 = (byte) 0x27;
    private static byte meshServiceByte2 = (byte) 0x18;

    /**
     * Compares the raw advertising bytes at offsets 5 and 6 with the two constants above. An array
     * shorter than 7 bytes throws, and the scan callback catches it.
     */
    public boolean isMeshDevice(byte[] scanRecord) {
        if (scanRecord[5] == meshServiceByte1 && scanRecord[6] == meshServiceByte2) {
            log("This device Supports Mesh");
            return true;
        }
        return false;
    }
}
