/*
 * Runs an over-the-air firmware update on a BLE device. It loads an Intel-hex-style text image or
 * a raw binary file into one hex string, connects by MAC address, and sends two init packets, then
 * fixed-size data chunks, then an end command carrying a running checksum, one packet per
 * response. The GATT callback walks a fixed chain (connect, MTU request, service discovery,
 * characteristic lookup with a firmware-revision read, then notification enable), posting each
 * step to the main looper after 100 ms. The successful descriptor write feeds the first synthetic
 * response into handleResponse. After that, onPacketAck pairs write completions with
 * notifications, and handleResponse picks the next packet from the current state. A load through
 * startFromFile or startFromStream must come first, because it fills the hex buffer and the
 * counters that every later step reads.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One instance drives one transfer at a time. Its fields are per-session state that the load
 * methods and initTransfer reset, except chunkSize, which is static and so shared by every
 * instance.
 */
class OtaUpdater {
    /**
     * Cancelled in onConnectionStateChange by any event reported with GATT_SUCCESS; otherwise
     * timeoutTask closes the connection and reports an error after 10 s.
     */
    private static final int CONNECT_TIME_OUT = 10 * 1000; //连接超时时间
    private static final String LOG_TAG = "OTA";
    /**
     * The end command is this prefix followed by the four checksum bytes, lowest byte first (see
     * sendEndCommand).
     */
    private static final String CMD_END = "03";                 //结束命令头
    private static final String CMD_RESET = "07";               //复位命令头

    private static final int OTA_DATA_HEX = 0;
    private static final int OTA_DATA_BIN = 1;

    /**
     * The whole firmware image as one hex string, two characters per byte; readBinaryFile and
     * parseHexRecords overwrite it, and initTransfer and buildDataPackets read it.
     */
    private StringBuffer hex = new StringBuffer();

    private static final int STATE_IDLE = 0; // start
    private static final int STATE_INIT = 5; // #1.1 init
    private static final int STATE_WRITE = 6; // #1.2 write
    private static final int STATE_VERIFY = 7; // #1.3 verify
    private static final int STATE_SUCCESS = 8; // #1.3 verify success
    private static final int STATE_VERIFY_FAIL = 9; // #1.3 verify fail
    private static final int STATE_RESET = 10; // reset

    /**
     * Only initTransfer sets STATE_IDLE; the first response received in that state calls startOta.
     */
    private int state = STATE_IDLE;
    private int checksum;
    /**
     * Indexes initPackets while in STATE_INIT and dataPackets while in STATE_WRITE; each phase
     * change sets it back to 0.
     */
    private int blockIndex; // the packet index
    /**
     * Progress denominator. It is zero until initTransfer runs, and handleResponse drops every
     * response while it is zero.
     */
    private int totalBlocks; // all total packet count
    private int responseCount; // the packet count

    /**
     * Exactly two entries after initTransfer: the start command and the length command.
     */
    private ArrayList<String> initPackets = new ArrayList<>();
    private ArrayList<String> dataPackets = new ArrayList<>();
    private ArrayList<String> extraPackets = new ArrayList<>();
    /**
     * Filled by sendEndCommand and sent in STATE_VERIFY; lastCommand holds the reset command sent
     * in STATE_RESET.
     */
    private String commandPacket = null;
    private String lastCommand = null;

    private IOtaCallback callback;
    /**
     * Cleared by each load so that the post-connect runnable requests the MTU; onMtuChanged sets
     * it on success.
     */
    private boolean mtuNegotiated;
    private int negotiatedMtu;
    /**
     * Static, so a chunk size accepted by one instance's initTransfer also applies to all others.
     */
    private static int chunkSize = 120;//每次发送数据包的字节数
    private BluetoothGatt gatt;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Counts acks since the firmware-revision read or the last reset in sendPacket; once it passes
     * 2, onPacketAck supplies a synthetic 00 response when no notification data is waiting.
     */
    private int pendingCount;
    /**
     * pendingSend, writeDone and pendingData form a handshake: handleResponse runs only once a
     * write has completed and a response (real or synthetic) is pending.
     */
    private boolean pendingSend = false;
    private boolean writeDone;
    private byte[] pendingData;
    private int progress;
    /**
     * -1 means the image came from a .bin file. 0 and 1 come from the first line of a text image
     * and choose the characteristic pair in discoverOtaCharacteristics.
     */
    private int fileType = -1;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs
     * this object; the constructing thread must have one.
     */
    private Handler handler = new Handler();
    /**
     * Every packet write is posted with this delay; it is 0 unless setDelay is called.
     */
    private long delay;
    private BluetoothGattCharacteristic dataCharacteristic;
    private BluetoothGattCharacteristic controlCharacteristic;
    private int requestMtu; //请求MTU
    /**
     * Chooses the first init packet ("01" versus "014D") and, when true, makes loadOtaFile reject
     * .bin files.
     */
    private boolean binaryMode;
    /**
     * Closes first, so gatt is null when onError runs and no disconnect is attempted.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            closeGatt();
            onError("connect time out");
        }
    };

    /**
     * Callbacks arrive off the main thread; each step of the connection chain is reposted to the
     * main looper after 100 ms.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // closeGatt nulls the field, so events from a connection that is already closed are
            // ignored here.
            if (OtaUpdater.this.gatt == null) {
                logMessage("gatt null");
                return;
            }
            logMessage("onConnectionStateChange status = " + status + " state = " + newState);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handler.removeCallbacks(timeoutTask);
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    notifyConnectionState(3);


                    // Requests the MTU only once per load. onMtuChanged sets mtuNegotiated, and
                    // loadOtaFile and startFromStream clear it.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mtuNegotiated) {
                                logMessage("requestMtu");
                                gatt.requestMtu(requestMtu);
                            }
                        }
                    }, 100);

                    return;
                } else if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                    return;
                }
            } else if (newState != BluetoothProfile.STATE_DISCONNECTED) {
                gatt.disconnect();
                notifyConnectionState(2);
                return;
            }
            // Reached only for STATE_DISCONNECTED, whatever the status.
            finishOta();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (OtaUpdater.this.gatt == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both run in sequence: the characteristic lookup fills the fields that
                        // enableNotifications needs after the revision read completes.
                        discoverOtaCharacteristics();
                        readFirmwareRevision();
                    }
                }, 100);
            } else {
                gatt.disconnect();
                notifyConnectionState(2);
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (OtaUpdater.this.gatt == null) {
                return;
            }
            logMessage("onCharacteristicRead status = " + status + "data = " + BytesUtils.bytesToHex(characteristic.getValue()));
            if (status != BluetoothGatt.GATT_SUCCESS) {
                onError("get firmware fail");
                return;
            }
            // Only the firmware-revision read continues the chain; other successful reads are
            // logged and dropped.
            if (characteristic.getUuid().equals(MeshUuids.firmwareRevisionCharacteristic)) {
                String fw = characteristic.getStringValue(0);
                onFirmwareRevisionRead(fw);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableNotifications();
                    }
                }, 100);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (OtaUpdater.this.gatt == null) {
                return;
            }
            // Both characteristics must be known before a write can be matched to the transfer.
            if (controlCharacteristic == null) {
                return;
            }
            if (dataCharacteristic == null) {
                return;
            }
            logMessage("onCharacteristicWrite status = " + status + " ,data = " + BytesUtils.bytesToHex(characteristic.getValue()));
            if (characteristic.getUuid().equals(controlCharacteristic.getUuid()) || characteristic.getUuid().equals(dataCharacteristic.getUuid())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // Records the completion half of the onPacketAck handshake before counting the
                    // ack.
                    markWriteDone();
                    onPacketAck();
                } else {
                    onError("write ota data failed");
                }
            } else {
                logMessage("not ota data");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            logMessage("onDescriptorWrite status = " + status + " descriptor = " + descriptor.getCharacteristic().getUuid().toString());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A confirmed notification subscription acts as the first "00" response; with
                // state STATE_IDLE this starts the transfer.
                byte[] data = new byte[]{0x00};
                handleResponse(data);
            } else {
                onError("ota (notify) error");
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            logMessage("onDescriptorRead");
            byte[] data = descriptor.getValue();
            // Reached when enableNotifications fell back to reading the descriptor; it starts the
            // transfer only if notifications already read as enabled.
            if (status == BluetoothGatt.GATT_SUCCESS && Arrays.equals(data, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                byte[] data2 = new byte[]{0x00};
                handleResponse(data2);
            } else {
                onError("ota (notify) error");
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Stored only on success; a failed MTU exchange disconnects instead of continuing
                // to service discovery.
                mtuNegotiated = true;
                negotiatedMtu = mtu;
                logMessage("onMtuChanged " + mtu);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gatt.discoverServices();
                    }
                }, 100);

            } else {
                gatt.disconnect();
                notifyConnectionState(2);
            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only notifications from dataCharacteristic count as device responses.
            if (OtaUpdater.this.gatt == null || dataCharacteristic == null) {
                return;
            }
            if (!characteristic.getUuid().equals(dataCharacteristic.getUuid())) {
                logMessage("not ota data");
                return;
            }
            byte[] data = characteristic.getValue();
            logMessage("onCharacteristicChanged data = " + BytesUtils.bytesToHex(data) + " , " + characteristic.getUuid());
            // The notification supplies the response half of the handshake; handleResponse waits
            // until a write completion is also seen.
            setPendingData(data);
            markPendingSend();
            onPacketAck();
        }
    };

    /**
     * binary sets binaryMode; see that field.
     */
    public OtaUpdater( boolean binary) {
        binaryMode = binary;
    }

    /**
     * Must run after hex is filled, because the packet count and the length command are derived
     * from it.
     */
    private void initTransfer(int chunk) {
        state = STATE_IDLE;
        // Seed value for the running checksum that buildDataPackets updates.
        checksum = 0xFFFFFFFF;
        blockIndex = 0;
        responseCount = 0;
        initPackets.clear();
        dataPackets.clear();
        extraPackets.clear();
        commandPacket = null;
        chunkSize = chunk;
        // Falls back to 120 unless the size is a positive multiple of 20, so 100 is kept but 0 or
        // 130 become 120.
        if ((chunkSize <= 0) || ((chunkSize % 20) != 0)) {
            chunkSize = 120;
        }

        // Counts only whole chunks. Example: 2000 hex characters (1000 bytes) with chunk 120 gives
        // 2000 / 240 = 8, so totalBlocks = 11.
        int packetCount = hex.toString().length() / (chunkSize * 2);
        totalBlocks = packetCount + 3; //total packet count

        // Byte count as 8 hex digits, sent little-endian. Example: 1000 bytes gives "000003E8", so
        // the second init packet is "02E8030000".
        String lenHex = String.format("%08X", (hex.toString().length()) / 2); //length hex string
        initPackets.add(binaryMode ? "01" : "014D");
        initPackets.add("02" + reverseHexBytes(lenHex));
    }

    private void notifyState(int prev, int cur) {
        if (callback != null) {
            callback.onOtaStateChanged(prev, cur);
        }
    }

    private void notifyProgress(int percent, int finished, int total) {

        if (callback != null) {
            callback.onOtaProgressChanged(percent, finished, total);
        }
    }

    private void connect(Context context, String pMac) {
        connectGatt(context, pMac, gattCallback);
    }

    /**
     * Reports connection state 1 once the connect call has been issued; success or failure arrives
     * later through gattCallback.
     */
    private void connectGatt(Context context, String mac, BluetoothGattCallback gattCallback) {
        BluetoothDevice device;
        initAdapter();
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which ends
            // here as an error report.
            device = bluetoothAdapter.getRemoteDevice(mac);
        } catch (Exception ex) {
            onError("Illegal mac address");
            return;
        }
        // Forces the LE transport on API 23 and later, where the four-argument connectGatt exists.
        gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
                : device.connectGatt(context, false, gattCallback);

        handler.postDelayed(timeoutTask, CONNECT_TIME_OUT);

        notifyConnectionState(1);
    }

    private void initAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
    }


    /**
     * Used by startFromStream; parse errors are reported here, whereas startFromFile reports its
     * own message.
     */
    private boolean loadStream(InputStream stream, int chunk) {

        if (parseOtaStream(stream)) {
            initTransfer(chunk);
        } else {
            onError("incorrect ota file!");
            return false;
        }
        return true;
    }

    /**
     * Resets fileType and the MTU flags before parsing, so a reused instance starts a fresh
     * negotiation.
     */
    private boolean loadOtaFile(String path, int chunk) {
        fileType = -1;
        mtuNegotiated = false;
        requestMtu = 168;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Everything after the last dot, matched case-sensitively, so "FW.HEX" is rejected.
        String fileExtension = getExtension(path);
        if (fileExtension.equals("hex")) {
            if (readHexFile(path)) {
                initTransfer(chunk);
            } else {
                return false;
            }
        } else if (!binaryMode && fileExtension.equals("bin")) {
            if (readBinaryFile(path)) {
                initTransfer(chunk);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;

    }

    /**
     * size is the chunk size passed on to initTransfer; no connection is attempted unless the file
     * loads.
     */
    public void startFromFile(Context context, String pMac, String path, int size) {
        if (loadOtaFile(path, size)) {
            connect(context, pMac);
        } else {
            onError("incorrect ota file");
        }
    }

    /**
     * .hex file
     */
    private boolean readHexFile(String path) {
        // Exceptions from opening or parsing the file, including runtime ones, turn into false
        // here.
        InputStream stream;
        try {
            File file = new File(path);
            stream = new FileInputStream(file);

            return parseOtaStream(stream);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * .bin file
     */
    private boolean readBinaryFile(String path) {
        // fileType stays -1 on this path, so discoverOtaCharacteristics tries the primary
        // characteristic pair first and then the alternative pair.
        try {
            byte[] buff = new byte[256];
            InputStream stream = new FileInputStream(path);
            hex.setLength(0);
            int len;
            // Reads up to 256 bytes at a time and hex-encodes only the bytes read, so a short
            // final read adds no padding.
            while ((len = stream.read(buff)) > 0) {
                String hex1;
                byte[] data = null;
                if (len == 256) {
                    hex1 = BytesUtils.bytesToHex(buff);//line hex date
                } else {
                    data = new byte[len];
                    System.arraycopy(buff, 0, data, 0, len);
                    hex1 = BytesUtils.bytesToHex(data);//line hex date
                }
                hex.append(hex1);
            }
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * parse Ota stream 解析ota固件
     */
    private boolean parseOtaStream(InputStream stream) {
        String line;
        // An empty stream yields "", which matches no header and returns false.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            line = reader.readLine();
            if (line == null) {
                line = "";
            }

            StringBuilder recordText = new StringBuilder(); //hex record text
            // Header lines of this kind are dropped and only choose fileType; an Intel hex first
            // line is kept as the first record.
            if (line.startsWith("#20735B1"))
            {
                fileType = 1;
            } else if (line.startsWith(":"))   //Intel Hex Format
            {
                recordText.append(line);
                fileType = 0;
            } else if (line.startsWith("#20735B0")) {
                fileType = 0;
            } else {
                reader.close();
                stream.close();
                return false;
            }

            /*读取剩下所有的行*/
            while ((line = reader.readLine()) != null) {
                // Lines are concatenated without separators; parseHexRecords relies on each
                // record's own length field to split them again.
                recordText.append(line);
            }

            /*关闭流*/
            reader.close();
            stream.close();
            parseHexRecords(recordText.toString());//解析所有的行
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The special processing of each line
     *
     * @param recordText
     */
    private void parseHexRecords(String recordText) {
        // Joining records this way leaves one continuous run of fixed-layout records.
        String hexText = recordText.replaceAll(":", "").replaceAll("\\s", "");

        // Drops the first 14 characters, which is exactly one record with a two-byte payload (2
        // length + 4 address + 2 type + 4 data + 2 checksum).
        String line = hexText.substring(14); //skip header

        hex.setLength(0);
        String lineType = "00";
        uiLoop:
        while (line.length() > 0) {
            // Payload length in bytes, from the record's first two hex characters.
            int dataLength = Integer.valueOf(line.substring(0, 2), 16).intValue();
            String data = null;

            // Characters 2 to 5 are the address; it is never read, so records are concatenated in
            // file order.
            lineType = line.substring(6, 8);//line type
            switch (lineType) {
                // An end-of-file record stops parsing; any text after it is ignored.
                case "01": {//end line
                    break uiLoop;
                }
                case "00":/*In addition to the "00" and "04", the same as processing is ok.*/
                case "04":
                default: {
                    // Example: a record with length 0x10 has payload characters 8 to 40.
                    data = line.substring(8, dataLength * 2 + 8);//line hex date
                    break;
                }
            }
            // Skips header, payload and the two checksum characters (the 0x10 example advances by
            // 42); record checksums are not checked.
            line = line.substring(dataLength * 2 + 8 + 2); //step to Check


            // Type 04 payloads are never appended; every other type's payload is.
            if ("04".equals(lineType)) {

                continue; //Skipping "04" Type
            }
            hex.append(data);

        }
    }

    public void setCallback(IOtaCallback callback) {
        this.callback = callback;
    }

    /**
     * Get the extension of the file
     *
     * @param path 文件路径
     * @return 扩展名
     */
    private String getExtension(String path) {
        // Without a dot, lastIndexOf returns -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * Switching byte big-endian order
     *
     * @param hex 16进制字符串
     * @return 字节顺序已经调转的16进制字符串
     */
    private String reverseHexBytes(String hex) {
        // Expects exactly 8 characters. Example: "000003E8" becomes "E8030000".
        if (hex.length() == 0) {
            return null;
        }
        String b1 = hex.substring(0, 2);
        String b2 = hex.substring(2, 4);
        String b3 = hex.substring(4, 6);
        String b4 = hex.substring(6, 8);

        return b4 + b3 + b2 + b1;
    }

    private void log(String msg) {
        Log.i(LOG_TAG, msg);
    }

    /**
     * Codes used in this class: 1 when connecting starts, 2 after a failure-driven disconnect, 3
     * when connected, 4 when the connection is closed in finishOta.
     */
    private void notifyConnectionState(int state) {
        if (callback != null) {
            callback.onBluetoothConnectState(state);
        }
    }

    /**
     * The successful read is what triggers enableNotifications, so a device without this
     * characteristic never starts the transfer.
     */
    private void readFirmwareRevision() {

        if (gatt == null) {
            return;
        }
        BluetoothGattService dis = gatt.getService(MeshUuids.deviceInfoService);
        if (dis == null) {
            onError("ota not support");
            return;
        }

        BluetoothGattCharacteristic dec2 = dis.getCharacteristic(MeshUuids.firmwareRevisionCharacteristic);
        if (dec2 == null) {
            onError("ota not support");
            return;
        }
        gatt.readCharacteristic(dec2);
    }

    /**
     * Both fields are cleared first, so a later lookup never keeps characteristics from an earlier
     * connection.
     */
    private void discoverOtaCharacteristics() {
        if (gatt == null) {
            return;
        }
        BluetoothGattService ota = gatt.getService(MeshUuids.otaService);
        if (ota == null) {
            onError("Not support ota");
            return;
        }
        dataCharacteristic = null;
        controlCharacteristic = null;

        // -1 tries the primary pair and moves to the alternative pair only when both primary
        // lookups return null.
        switch (fileType) {
            case -1:
                dataCharacteristic = ota.getCharacteristic(MeshUuids.otaDataCharacteristic);
                controlCharacteristic = ota.getCharacteristic(MeshUuids.otaControlCharacteristic);
                // fall back to the alternative characteristics
                if (dataCharacteristic == null && controlCharacteristic == null) {
                    dataCharacteristic = ota.getCharacteristic(MeshUuids.otaDataCharacteristicAlt);
                    controlCharacteristic = ota.getCharacteristic(MeshUuids.otaControlCharacteristicAlt);
                }
                break;
            case OTA_DATA_HEX:
                dataCharacteristic = ota.getCharacteristic(MeshUuids.otaDataCharacteristic);
                controlCharacteristic = ota.getCharacteristic(MeshUuids.otaControlCharacteristic);
                break;
            case OTA_DATA_BIN:
                dataCharacteristic = ota.getCharacteristic(MeshUuids.otaDataCharacteristicAlt);
                controlCharacteristic = ota.getCharacteristic(MeshUuids.otaControlCharacteristicAlt);
                break;
            default:
                break;
        }

        // A half-found pair also fails, since every later step writes to both characteristics.
        if (dataCharacteristic == null || controlCharacteristic == null) {

            onError("The file does not match the Device !");
        }

    }

    /**
     * Shared by both write paths; completion comes back through onCharacteristicWrite.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic dataChar, byte[] data) {
        if (gatt == null) {
            return;
        }

        if (dataChar == null) {
            onError("ota not support");
            return;
        }

        dataChar.setValue(data);
        gatt.writeCharacteristic(dataChar);
    }

    private void enableNotifications() {
        if (dataCharacteristic == null) {
            onError("ota not support");
            return;
        }

        BluetoothGattDescriptor descriptor =
                dataCharacteristic.getDescriptor(MeshUuids.clientConfigDescriptor);

        if (descriptor == null) {
            onError("ota not support");
            return;
        }

        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // If the descriptor write cannot be started, the descriptor is read instead and
        // onDescriptorRead decides whether to proceed.
        if (!gatt.writeDescriptor(descriptor)) {
            gatt.readDescriptor(descriptor);
        }
        // Enables local delivery of notifications, which onCharacteristicChanged needs as device
        // responses.
        gatt.setCharacteristicNotification(dataCharacteristic, true);
    }

    /**
     * Reached only from a DISCONNECTED event; it closes and nulls gatt so that later callbacks are
     * ignored.
     */
    private void finishOta() {

        notifyConnectionState(4);

        closeGatt();

        // loadOtaFile and startFromStream set this back to 168.
        requestMtu = 0;

    }

    private void closeGatt() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
    }

    private void writeDataCharacteristic(byte[] data) {
        writeCharacteristic(dataCharacteristic, data);

    }

    private void writeControlCharacteristic(byte[] data) {
        writeCharacteristic(controlCharacteristic, data);
    }

    /**
     * Compares the whole hex text, so a multi-byte response never matches "00".
     */
    private boolean matches(byte[] res, String hexStr) {
        String resHex = BytesUtils.bytesToHex(res);
        return resHex.equals(hexStr);
    }

    /**
     * Each call counts one response toward progress before the state decides what to send next;
     * STATE_VERIFY_FAIL, STATE_RESET and STATE_SUCCESS send nothing further.
     */
    public void handleResponse(byte[] res) {
        if (totalBlocks == 0) {
            return;
        }
        if (res == null) {
            onError("ota verify error");
            return;
        }
        String resHex = BytesUtils.bytesToHex(res);
        responseCount += 1;
        // Integer percentage. Example: 4 responses out of 11 blocks gives 36.
        progress = responseCount * 100 / totalBlocks;
        notifyProgress(progress, responseCount, totalBlocks);
        switch (state) {
            case STATE_IDLE: {
                startOta();
                break;
            }
            case STATE_INIT: {

                if (matches(res, "00")) {
                    // With two init packets, the response to index 1 moves on to the data phase;
                    // the response to index 0 sends the length command.
                    if (blockIndex >= (initPackets.size() - 1)) {
                        startDataTransfer();
                    } else {
                        blockIndex += 1;
                        processState();
                    }
                } else {
                    // A response of "08" gets its own error text; any other non-"00" value is
                    // reported with its hex.
                    if (matches(res, "08")) {
                        onError("Memory in target is too small");
                    } else {
                        onError("ota init error :" + resHex);
                    }
                }
                break;
            }
            case STATE_VERIFY: {
                log("verifyData state = " + state + " ,data = " + resHex);
                onVerifyResult(matches(res, "00"));
                break;
            }
            case STATE_VERIFY_FAIL: {
                break;

            }
            case STATE_WRITE: {

                if (matches(res, "00")) {
                    blockIndex += 1;
                    // The response to the last chunk triggers the end command instead of another
                    // data packet.
                    if (blockIndex >= dataPackets.size()) {
                        sendEndCommand();
                    } else {
                        processState();
                    }
                } else {
                    onError("ota write error :" + resHex);
                }
                break;
            }
            case STATE_RESET: {
                break;

            }

            default:
                break;
        }
    }

    /**
     * Same as startFromFile, but the data comes from an already open stream, which parseOtaStream
     * closes.
     */
    public void startFromStream(Context context, String pMac, InputStream stream, int size) {
        mtuNegotiated = false;
        requestMtu = 168;
        if (loadStream(stream, size)) {
            connect(context, pMac);
        }
    }

    /**
     * Entered from the first response in STATE_IDLE; it sends initPackets[0].
     */
    private void startOta() {

        state = STATE_INIT;
        notifyState(STATE_IDLE, STATE_INIT);
        processState();
    }

    /**
     * Sends the packet for the current state and index; it is called again from handleResponse
     * after every accepted response.
     */
    private void processState() {
        switch (state) {
            case STATE_INIT: {

                log("ota init");
                sendPacket(initPackets.get(blockIndex), true);
                break;
            }
            case STATE_WRITE: {

                sendPacket(dataPackets.get(blockIndex), false);
                break;
            }
            case STATE_VERIFY: {

                sendPacket(commandPacket, true);
                break;
            }
            case STATE_SUCCESS: {

                log("success ");
                break;
            }
            case STATE_RESET: {

                // The reset command waits an extra 10 ms on top of the delay applied in
                // sendPacket.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendPacket(lastCommand, true);
                    }
                }, 10);
                break;
            }
            default: {
                log("processState unknown state = " + state);
                break;
            }
        }
    }

    /**
     * Splits hex into chunkSize-byte packets, the last one possibly shorter. Example: 1000 bytes
     * with chunk 120 gives 8 full packets and one of 40 bytes.
     */
    private void buildDataPackets() {
        String hexText = hex.toString();
        while (hexText.length() > 0) {
            StringBuffer line = new StringBuffer();
            int nextIndex = hexText.length() < chunkSize * 2 ? hexText.length() : chunkSize * 2;
            line.append(hexText.substring(0, nextIndex));


            // The checksum runs over the bytes of every chunk in order, starting from the seed set
            // in initTransfer.
            checksum = BytesUtils.updateCrc32(checksum, BytesUtils.hexToBytes(line.toString()), line.length() / 2);
            dataPackets.add(line.toString());
            hexText = hexText.substring(nextIndex);

        }
        // Applied once, after the last chunk, to give the value that sendEndCommand sends.
        checksum = BytesUtils.reverseAndInvert(checksum);
    }

    /**
     * When isControl is true, the bytes go through writeDataCharacteristic; otherwise they go
     * through writeControlCharacteristic.
     */
    private void sendPacket(final String hex, final boolean isControl) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = BytesUtils.hexToBytes(hex);
                logMessage("write data " + hex);
                if (isControl) {
                    // Each packet sent with isControl true resets the ack counter once it has
                    // passed 2.
                    if (pendingCount > 2) {
                        pendingCount = 0;
                    }

                    writeDataCharacteristic(bytes);

                } else {
                    writeControlCharacteristic(bytes);
                }
            }
        }, delay);
    }

    /**
     * The data packets are built only here, after the init phase, so the checksum covers exactly
     * the packets that are sent.
     */
    private void startDataTransfer() {
        blockIndex = 0;
        buildDataPackets();
        state = STATE_WRITE;
        notifyState(STATE_INIT, STATE_WRITE);
        processState();
    }


    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setBinaryMode(boolean binaryMode) {
        this.binaryMode = binaryMode;
    }

    private void logMessage(String msg) {
        log(msg);
    }

    public void onFirmwareRevisionRead(String fw) {
        pendingCount = 0;
        if (callback != null) {
            callback.onFirmwareRevisionRead(fw);
        }
    }

    /**
     * Called on every write completion and every notification. Once more than two acks have been
     * counted and no notification data is waiting, a synthetic 00 response is queued.
     */
    public void onPacketAck() {
        pendingCount += 1;
        byte[] data = new byte[]{0x00};

        if (pendingCount > 2 && pendingData == null) {
            pendingSend = true;
            pendingData = data;
        }
        // Both halves must be present. After dispatch, the flags and data are cleared so that the
        // next packet needs a new pair.
        if (pendingSend && writeDone) {
            pendingSend = false;
            writeDone = false;
            handleResponse(pendingData);
            pendingData = null;
        }
    }

    /**
     * Example: a checksum of 0x12345678 is formatted as "12345678" and reversed byte-wise, giving
     * the command "0378563412".
     */
    private void sendEndCommand() {
        blockIndex = 0;
        state = STATE_VERIFY;
        notifyState(STATE_WRITE, STATE_VERIFY);
        String cksm = String.format("%08x", checksum & 0xffffffff);
        commandPacket = CMD_END + new StringBuffer()
                .append(cksm.substring(6, 8))
                .append(cksm.substring(4, 6))
                .append(cksm.substring(2, 4))
                .append(cksm.substring(0, 2))
                .toString();
        processState();
    }

    /**
     * Success only logs in processState; failure moves to STATE_VERIFY_FAIL, where further
     * responses are ignored, and then disconnects through onError.
     */
    private void onVerifyResult(boolean success) {
        blockIndex = 0;
        if (success) {
            state = STATE_SUCCESS;
            notifyState(STATE_VERIFY, STATE_SUCCESS);
            processState();
        } else {
            state = STATE_VERIFY_FAIL;
            onError("ota verify error");
        }
    }

    /**
     * Public and not tied to the current state; the state change is reported before the state
     * field is overwritten.
     */
    public void sendResetCommand() {
        blockIndex = 0;
        notifyState(state, STATE_RESET);
        state = STATE_RESET;
        lastCommand = CMD_RESET;
        processState();
    }

    /**
     * Set by successful writes to either OTA characteristic and consumed by onPacketAck.
     */
    public void markWriteDone() {
        writeDone = true;
    }

    public void markPendingSend() {
        pendingSend = true;
    }

    /**
     * Holds the latest notification value until onPacketAck hands it to handleResponse.
     */
    public void setPendingData(byte[] data) {
        pendingData = data;
    }

    /**
     * Reports first, then disconnects; the resulting DISCONNECTED event reaches finishOta, which
     * closes the connection.
     */
    public void onError(String message) {

        if (callback != null) {
            callback.otaError(message);
        }
        if (gatt != null) {
            gatt.disconnect();
        }
    }
}
