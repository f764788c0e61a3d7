/*
 * Runs the GATT link to one mesh node in either provisioning or proxy mode, using the Nordic BLE
 * library. The mode and the callbacks must be set before connecting: the mode decides which
 * service discovery must find and which setup queue initialize runs, and the callbacks are used
 * without a null check. Setup requests an MTU, enables notifications on the mode's DATA_OUT
 * characteristic, then reports the device and negotiated MTU. Incoming notifications are handed to
 * the callbacks, and outgoing bytes are written without response to the matching DATA_IN
 * characteristic.
 */
package com.caltemex.le.mesh.meshframework;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.callback.DataReceivedCallback;
import no.nordicsemi.android.ble.data.Data;

/**
 * Internal BLE connection manager for mesh provisioning and proxy communication.
 * <p>
 * This class extends {@link no.nordicsemi.android.ble.BleManager} and handles:
 * <ul>
 *   <li>MTU negotiation</li>
 *   <li>Enabling notifications for provisioning and proxy characteristics</li>
 *   <li>Forwarding received data to {@link MeshBleManagerCallbacks}</li>
 * </ul>
 * </p>
 */
class MeshBleManager extends BleManager {
    /**
     * Operating mode of the BLE connection.
     * <ul>
     *   <li>{@link #MODE_PROV} – provisioning mode</li>
     *   <li>{@link #MODE_PROXY} – proxy mode</li>
     * </ul>
     */
    private int connectionMode;
    /**
     * Values for setConnectionMode, which accepts any int; with any other value initialize runs
     * neither setup queue and service discovery still demands the provisioning characteristics.
     */
    private static final int MODE_PROV = 1;
    private static final int MODE_PROXY = 2;

    private RequestQueue requestQueue;
    /**
     * The four characteristic fields are filled during service discovery and reset to null in
     * onServicesInvalidated, so they are only valid between discovery and disconnection.
     */
    private BluetoothGattCharacteristic provisionWriteCharacteristic;
    private BluetoothGattCharacteristic provisionNotifyCharacteristic;
    private BluetoothGattCharacteristic proxyWriteCharacteristic;
    private BluetoothGattCharacteristic proxyNotifyCharacteristic;

    /**
     * Starts false and is flipped at the start of every initialize, so the first connection asks
     * for 247, the second for 168, the third for 247 again, and so on.
     */
    private boolean largeMtuEnabled;    //true if MTU is 247 else 168

    private MeshBleManagerCallbacks mCallbacks;

    /**
     * Callback for provisioning notifications.
     */
    private DataReceivedCallback provisionDataCallback = (device, data) -> onProvisionDataReceived(device, data);

    /**
     * Callback for proxy notifications.
     */
    private DataReceivedCallback proxyDataCallback = (device, data) -> onProxyDataReceived(device, data);

    /**
     * Constructs a new {@code MeshBleManager}.
     *
     * @param context Application context.
     */
    public MeshBleManager(@NonNull Context context) {
        super(context);
    }


    /**
     * The reference is kept here too because the notification and setup handlers call mCallbacks
     * directly, so it must be set before any connection produces data.
     */
    public void setGattCallbacks(@NonNull final MeshBleManagerCallbacks callbacks) {
        super.setGattCallbacks(callbacks);
        mCallbacks = callbacks;
    }

    /**
     * Sets the connection mode (provisioning or proxy).
     *
     * @param type The connection mode constant.
     */
    public void setConnectionMode(int type){
        connectionMode = type;
    }

    @Override
    public void log(final int priority, @NonNull final String message) {
        Log.println(priority, "MeshBleManager", message);
    }

    /**
     * Write data to the provisioning characteristic.
     *
     * @param data Data to write.
     */
    public void writeProvisionData(final byte[] data){
        if(requestQueue == null)
            requestQueue = beginAtomicRequestQueue();
        // The characteristic was set to write-without-response during service discovery, so this
        // write does not wait for a peer acknowledgement; it fails or misbehaves if called before
        // discovery has filled the field.
        writeCharacteristic(provisionWriteCharacteristic,data).enqueue();
    }

    /**
     * Write data to the proxy characteristic.
     *
     * @param data Data to write.
     */
    public void writeProxyData(final byte[] data){
        if(requestQueue == null)
            requestQueue = beginAtomicRequestQueue();
        // Same as the provisioning write, but on the proxy DATA_IN characteristic found by
        // isOptionalServiceSupported.
        writeCharacteristic(proxyWriteCharacteristic,data).enqueue();
    }

    @Override
    public boolean shouldClearCacheWhenDisconnected() {
        // Returning false keeps the discovered GATT services cached across disconnects.
        return false;
    }

    @Override
    public int getMtu() {
        return super.getMtu();
    }

    @NonNull
    @Override
    public BleManagerGattCallback getGattCallback() {
        // A new callback object is built each time the library asks for one; it shares the outer
        // manager's fields.
        return new MeshGattCallback();
    }

    private void onProvisionDataReceived(final BluetoothDevice device, final Data data) {
        mCallbacks.onProvisionDataReceived(device, data.getValue());
    }

    private void onProxyDataReceived(final BluetoothDevice device, final Data data) {
        // Proxy notifications are reported through sendProxyPacket, unlike provisioning data,
        // which has its own onProvisionDataReceived call.
        mCallbacks.sendProxyPacket(device, data.getValue());
    }

    private void notifyTargetInitialized(BluetoothDevice device){
        log(Log.INFO,"Target initialized proxy");
        // Runs only after the proxy queue's MTU request and notification enabling complete, so the
        // reported MTU is the negotiated one.
        mCallbacks.onConnectionStatus(device,getMtu());
    }

    private void logMtuSet(final BluetoothDevice device, final int mtu){
        log(Log.INFO, "MTU set to " + mtu);
    }

    private void logMtuNotSupported(final BluetoothDevice device, final int mtu) {
        log(Log.WARN, "Requested MTU not supported: " + mtu);
    }

    public class MeshGattCallback extends BleManagerGattCallback {

            private MeshGattCallback() {
                super();
            }

            @Override
            public boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {
                // Check if device supports Mesh Provisioning Service
                final BluetoothGattService service = gatt.getService(MeshUuids.meshProvisioningService);
                // The fields are assigned only when the service exists. They start null because
                // onServicesInvalidated clears them after every connection.
                if (service != null) {
                    // DATA_OUT is the node-to-phone notify characteristic and DATA_IN the
                    // phone-to-node write characteristic.
                    provisionNotifyCharacteristic = service.getCharacteristic(MeshUuids.meshProvisioningDataOut);
                    provisionWriteCharacteristic = service.getCharacteristic(MeshUuids.meshProvisioningDataIn);
                }else
                    log(Log.ERROR,"provision service null");

                int rxProperties = 0;
                if(provisionNotifyCharacteristic != null){
                    rxProperties = provisionNotifyCharacteristic.getProperties();
                }else
                    log(Log.ERROR,"provision notify null");
                boolean hasRxRequiredProperties = provisionNotifyCharacteristic != null &&
                        (rxProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;

                int txProperties = 0;
                if(provisionWriteCharacteristic != null){
                    txProperties = provisionWriteCharacteristic.getProperties();
                    // Setting the write type here is what makes later writeProvisionData calls go
                    // out without response.
                    provisionWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }else
                    log(Log.ERROR,"provision write null");
                boolean hasTxRequiredProperties = provisionWriteCharacteristic != null &&
                        (txProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;

                // Provisioning needs a notify-capable DATA_OUT and a write-without-response
                // DATA_IN. Returning false makes the library treat the device as unsupported.
                // In proxy mode only the proxy service is needed.
                if (connectionMode == MODE_PROXY)
                    return isOptionalServiceSupported(gatt);
                // In provisioning mode both characteristics must exist with the notify and
                // write-without-response properties; a device with, for example, a DATA_IN that
                // allows only acknowledged writes is rejected.
                return provisionNotifyCharacteristic != null && provisionWriteCharacteristic != null &&
                        hasRxRequiredProperties &&
                        hasTxRequiredProperties;
            }

            @Override
            public boolean isOptionalServiceSupported(@NonNull final BluetoothGatt gatt) {
                // Check if device supports Mesh Proxy Service
                final BluetoothGattService optService = gatt.getService(MeshUuids.meshProxyService);
                // When the proxy service is absent the fields stay null from the last
                // invalidation, so the checks below return false.
                if (optService != null) {
                    proxyNotifyCharacteristic = optService.getCharacteristic(MeshUuids.meshProxyDataOut);
                    proxyWriteCharacteristic = optService.getCharacteristic(MeshUuids.meshProxyDataIn);
                }

                int rxProperties = 0;
                if(proxyNotifyCharacteristic != null){
                    rxProperties = proxyNotifyCharacteristic.getProperties();
                }
                boolean hasRxRequiredProperties = false;
                if(proxyNotifyCharacteristic != null && (rxProperties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0)
                    hasRxRequiredProperties = true;

                int txProperties = 0;
                if(proxyWriteCharacteristic != null){
                    txProperties = proxyWriteCharacteristic.getProperties();
                    proxyWriteCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
                boolean hasTxRequiredProperties = false;
                if(proxyWriteCharacteristic != null && (txProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0)
                    hasTxRequiredProperties = true;

                // Called directly by isRequiredServiceSupported in proxy mode, so in that mode
                // this result alone decides whether the device is supported.
                return proxyNotifyCharacteristic != null && proxyWriteCharacteristic != null &&
                        hasRxRequiredProperties &&
                        hasTxRequiredProperties;
            }

            @Override
            @SuppressLint("WrongConstant")
            public void initialize() {
                log(Log.INFO, "initialize");
                // Flipping before the queue is built means the requested MTU alternates between
                // connections rather than repeating.
                largeMtuEnabled = !largeMtuEnabled;
                //enable notifications on the provision & proxy data out / notification characteristic, depending on the connection mode.
                if(connectionMode == MODE_PROV)
                    beginAtomicRequestQueue()
                            .add(requestMtu(largeMtuEnabled ? 247 : 168)
                            .with((device, mtu) -> logProvisionMtuSet(device, mtu))
                            .fail((device, status) -> logProvisionMtuNotSupported(device, status)))
                            .add(enableNotifications(provisionNotifyCharacteristic))
                            .done(device -> notifyProvisionTargetInitialized(device)).enqueue();
                else if(connectionMode == MODE_PROXY)
                    configureProxy();

                // Both notification handlers are registered in either mode, so data arriving on
                // whichever characteristic was found is routed to its matching callback.
                setNotificationCallback(provisionNotifyCharacteristic).with(provisionDataCallback);
                setNotificationCallback(proxyNotifyCharacteristic).with(proxyDataCallback);
            }

            @Override
            public void onServicesInvalidated() {
                // Clearing every field means the next discovery cannot reuse characteristics from
                // an earlier device or service set.
                provisionNotifyCharacteristic = null;
                provisionWriteCharacteristic = null;
                proxyNotifyCharacteristic = null;
                proxyWriteCharacteristic = null;
                // Reset together with the characteristics so the next write after reconnection
                // starts a new atomic queue.
                requestQueue = null;
            }

            private void notifyProvisionTargetInitialized(BluetoothDevice device){
                log(Log.INFO,"Target initialized provision");
                // The provisioning path reports through onDeviceStatus, whereas the proxy path
                // reports through onConnectionStatus, so listeners can tell which setup finished.
                mCallbacks.onDeviceStatus(device,getMtu());
            }

            private void logProvisionMtuSet(final BluetoothDevice device, final int mtu) {
                log(Log.INFO, "MTU set to " + mtu);
            }

            private void logProvisionMtuNotSupported(final BluetoothDevice device, final int mtu) {
                log(Log.WARN, "Requested MTU not supported: " + mtu);
            }

    }

    /**
     * Configure the connection to the mesh proxy
     */
    public void configureProxy(){
        // Uses the current largeMtuEnabled without flipping it, so calling this outside initialize
        // requests the same MTU as the last initialize did, for example 247 after the first
        // connection.
        beginAtomicRequestQueue()
                .add(requestMtu(largeMtuEnabled ? 247 : 168)
                .with((device, mtu) -> logMtuSet(device, mtu))
                .fail((device, status) -> logMtuNotSupported(device, status)))
                .add(enableNotifications(proxyNotifyCharacteristic))
                .done(device -> notifyTargetInitialized(device)).enqueue();
    }
}
