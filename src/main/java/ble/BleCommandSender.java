package ble;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import org.greenrobot.eventbus.EventBus;

import event.BleConnectEvent;

/**
 * Connects the directly connected lamps and writes the 7-value commands to them. Each step of a
 * connection is posted as a BleConnectEvent: 100 connecting, 200 connected, 201 disconnected,
 * 400 failed.
 */
public class BleCommandSender {
    /** The lamp's GATT service and the characteristic that takes the commands. */
    public static final String SERVICE_UUID = "7f3a0001-5c2e-4b6d-9a18-3e4f5a6b7c8d";
    public static final String WRITE_UUID = "7f3a0002-5c2e-4b6d-9a18-3e4f5a6b7c8d";

    /**
     * Connects to the lamp with this MAC. stopScan ends a running scan first (the search dialog
     * may still be scanning when a lamp is chosen).
     */
    public static void connect(String mac, boolean stopScan) {
        if (stopScan) {
            BleManager.getInstance().cancelScan();
        }
        BleManager.getInstance().connect(mac, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                EventBus.getDefault().post(new BleConnectEvent(100, null));
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.w("BleCommandSender", "connect " + bleDevice.getMac() + ": " + exception);
                EventBus.getDefault().post(new BleConnectEvent(400, bleDevice));
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                EventBus.getDefault().post(new BleConnectEvent(200, bleDevice));
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                EventBus.getDefault().post(new BleConnectEvent(201, device));
            }
        });
    }

    /** Writes one command; each of the 7 values is sent as one byte. */
    public static void send(BleDevice bleDevice, int[] packet) {
        byte[] data = new byte[packet.length];
        for (int i = 0; i < packet.length; i++) {
            data[i] = (byte) packet[i];
        }
        BleManager.getInstance().write(bleDevice, SERVICE_UUID, WRITE_UUID, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.w("BleCommandSender", "write: " + exception);
            }
        });
    }
}
