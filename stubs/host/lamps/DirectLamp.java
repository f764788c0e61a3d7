// Stands in for a directly connected lamp: it lives on the host side of Robolectric's Bluetooth shadows, advertises, takes a GATT connection and keeps the state the app's 7-value commands set.
package lamps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.util.ReflectionHelpers;

import ble.BleCommandSender;

/**
 * A lamp with an address and a name. While switched on it is seen by scans (flags, its name and
 * manufacturer data 01 23 45 67 89 AB CD EF, the marker "0123456789abcdef" the search dialog
 * looks for) and takes one GATT connection, offering the service and write characteristic named
 * in ble.BleCommandSender. Each 7-byte write is a command:
 * <pre>
 * 0x01 CCT   [1, brightness, kelvin high, kelvin low, FF, FF, FF]
 * 0x02 HSI   [2, intensity, hue high, hue low, saturation, FF, 00]
 * 0x03 FX    [3, effect 1..20, brightness, speed, FF, FF, 00]
 * 0x04 BGM   [4, mode 1..4, brightness, FF, FF, FF, 00]
 * 0x05 life  [5, 1 eye care | 2 sleep, brightness, eye mode 1 game 2 read 3 work | sleep colour
 *             1 red 2 green 3 colour 4 blue 5 orange, FF, FF, 00]
 * </pre>
 * Other writes are taken at the GATT level and change nothing. The app listens for no
 * notifications, so the lamp sends none.
 */
public class DirectLamp {
    static final byte[] MANUFACTURER_DATA = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    public final String address;
    public final String name;

    public boolean power;
    public boolean connected;
    /** The command that set the light last (1 CCT, 2 HSI, 3 FX, 4 BGM, 5 life assistant), 0 none. */
    public int mode;
    /** The level the last command set (HSI: intensity). */
    public int brightness;
    public int colorTemperature;
    public int hue;
    public int saturation;
    public int effect;
    public int speed;
    public int bgmMode;
    /** 1 eye care, 2 sleep. */
    public int lifeMode;
    public int eyeMode;
    public int sleepColour;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResult advertisement;
    private BluetoothGatt gatt;

    public DirectLamp(String address, String name) {
        this.address = address;
        this.name = name;
    }

    /** Powers the lamp: it advertises and answers connections. */
    public void switchOn() {
        power = true;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(advertisingData()), -50, SystemClock.elapsedRealtimeNanos());
        scanner().addScanResult(advertisement);
    }

    /** Cuts the power: the link drops and scans no longer see the lamp. */
    public void switchOff() {
        power = false;
        Set<ScanResult> results = ReflectionHelpers.getField(scanner(), "scanResults");
        results.remove(advertisement);
        if (gatt != null && connected) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(address);
        }
    }

    private static ShadowBluetoothLeScanner scanner() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    private byte[] advertisingData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(MANUFACTURER_DATA.length + 1);
        out.write(0xFF);
        out.write(MANUFACTURER_DATA, 0, MANUFACTURER_DATA.length);
        return out.toByteArray();
    }

    /** A phone opens a GATT connection: a powered lamp offers its service and comes up. */
    private void accept(BluetoothGatt newGatt) {
        if (!power) {
            return;
        }
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleCommandSender.SERVICE_UUID),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleCommandSender.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowGatt.addDiscoverableService(service);
        shadowGatt.setGattCallback(new Link(shadowGatt.getGattCallback()));
        gatt = newGatt;
        handler.post(() -> {
            if (power && !shadowGatt.isClosed()) {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    /** Takes one command written to the characteristic. */
    void take(byte[] value) {
        if (value == null || value.length != 7) {
            return;
        }
        int[] c = new int[7];
        for (int i = 0; i < 7; i++) {
            c[i] = value[i] & 0xFF;
        }
        switch (c[0]) {
            case 0x01:
                brightness = c[1];
                colorTemperature = c[2] << 8 | c[3];
                break;
            case 0x02:
                brightness = c[1];
                hue = c[2] << 8 | c[3];
                saturation = c[4];
                break;
            case 0x03:
                effect = c[1];
                brightness = c[2];
                speed = c[3];
                break;
            case 0x04:
                bgmMode = c[1];
                brightness = c[2];
                break;
            case 0x05:
                lifeMode = c[1];
                brightness = c[2];
                if (c[1] == 1) {
                    eyeMode = c[3];
                } else {
                    sleepColour = c[3];
                }
                break;
            default:
                return;
        }
        mode = c[0];
    }

    /** Sits between the phone's GATT client and the air: sees the link state and the writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (g == gatt) {
                connected = newState == BluetoothProfile.STATE_CONNECTED;
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            take(characteristic.getValue());
            phone.onCharacteristicWrite(g, characteristic, status);
        }
    }
}
