// Stand-in for the native mesh core (no source and no library exist): plain packets over the GATT bearer, no mesh cryptography.
package com.caltemex.le.mesh.meshcore;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

/*
 * Framing. Every packet is one GATT value: byte 0 is the frame type, the rest its fields. Numbers
 * are little-endian (u16 = 2 bytes, u32 = 4 bytes). Packets to the lamp go out through
 * IMeshNativeCallback.onProvGattPktReceivedCallback / onProxyGattPktReceivedCallback (the service
 * writes them to Data In); packets from the lamp (Data Out notifications) come in through
 * SendGattProvisionPacket / SendGattProxyPacket.
 *
 * Provisioning bearer (service 0x1827, Data In 0x2ADB, Data Out 0x2ADC):
 *   0x01 LINK_OPEN     app -> lamp  uuid[16] (the device UUID; all zero when reached by its GATT address)
 *   0x02 CAPABILITIES  lamp -> app  elements u8, algorithms u16, pubKeyType u8, staticOobType u8,
 *                                   outputOobSize u8, outputOobAction u16, inputOobSize u8, inputOobAction u16
 *   0x03 START         app -> lamp  algorithm u8, pubKeyType u8, authMethod u8, authAction u8, authSize u8
 *   0x04 DATA          app -> lamp  netKey[16], netKeyIndex u16, flags u8, ivIndex u32, unicast u16, deviceKey[16]
 *   0x05 COMPLETE      lamp -> app  (no fields): the lamp now is node `unicast` with that device key
 *   0x06 FAILED        lamp -> app  reason u8
 *
 * Proxy bearer (service 0x1828, Data In 0x2ADD, Data Out 0x2ADE):
 *   0x10 ACCESS        both ways    src u16, dst u16, keyIndex u16 (0xFFFF: the node's device key),
 *                                   ttl u8, seq u32, then one access message: its opcode (1 byte 0xxxxxxx,
 *                                   2 bytes 10xxxxxx xxxxxxxx big-endian, or 3 bytes 11xxxxxx + company
 *                                   u16 for vendor messages) and its parameters laid out as in the Mesh
 *                                   Profile / Mesh Model specifications (Config, Generic OnOff/Level,
 *                                   Light HSL, vendor). No segmentation: a message fits one packet.
 *
 * Answers from the lamp are decoded by opcode into the IMeshNativeCallback calls; the argument
 * order of each call is written at its decoder below.
 */
public class MeshNativeHelper {

    private static final String TAG = "MeshNativeHelper";

    public static final int FRAME_LINK_OPEN = 0x01;
    public static final int FRAME_CAPABILITIES = 0x02;
    public static final int FRAME_START = 0x03;
    public static final int FRAME_DATA = 0x04;
    public static final int FRAME_COMPLETE = 0x05;
    public static final int FRAME_FAILED = 0x06;
    public static final int FRAME_ACCESS = 0x10;

    public static final int DEVICE_KEY_INDEX = 0xFFFF;

    private static final MeshNativeHelper instance = new MeshNativeHelper();

    private IMeshNativeCallback callback;
    private byte[] netKey = new byte[16];
    private short netKeyIndex;
    private int ivIndex;
    private int seqNum;
    private short localAddress = 1;
    private int ttl = 63;
    private int mtu = 23;
    private boolean proxyUp;
    private int provLinkId;
    private short provUnicast;
    private byte[] provDeviceKey;

    public static MeshNativeHelper getInstance() {
        return instance;
    }

    /**
     * Nothing is segmented here, so there is no reassembly state to drop.
     */
    public static void resetTransportLayer() {
        Log.d(TAG, "resetTransportLayer");
    }

    public void setCallback(IMeshNativeCallback callback) {
        this.callback = callback;
    }

    /**
     * The network the packets belong to: its key goes to a lamp while it is provisioned, the IV
     * index and sequence number go on from the stored ones.
     */
    public void setNetwork(byte[] netKey, short netKeyIndex, int ivIndex, int seqNum, short localAddress) {
        this.netKey = netKey;
        this.netKeyIndex = netKeyIndex;
        this.ivIndex = ivIndex;
        this.seqNum = seqNum;
        this.localAddress = localAddress;
    }

    public int getSequenceNumber() {
        return seqNum;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getTtl() {
        return ttl;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public void proxyConnected(int connId, short mtu) {
        this.mtu = mtu;
        proxyUp = true;
    }

    public void disconnect(int connId) {
        proxyUp = false;
        provDeviceKey = null;
    }

    // ---- provisioning ----

    public void provisionConnect(short unicast, int connId, UUID devUuid, byte attentionDuration, byte linkType) {
        provLinkId = connId;
        provUnicast = unicast;
        provDeviceKey = null;
        Packet p = new Packet(FRAME_LINK_OPEN);
        p.u64(devUuid.getMostSignificantBits()).u64(devUuid.getLeastSignificantBits());
        sendProvision(p.bytes());
    }

    public void provisionProcessStart(byte algorithm, byte pubKeyType, byte authMethod, byte authAction, byte authSize, int linkId) {
        sendProvision(new Packet(FRAME_START).u8(algorithm).u8(pubKeyType).u8(authMethod).u8(authAction).u8(authSize).bytes());
        provDeviceKey = new byte[16];
        new SecureRandom().nextBytes(provDeviceKey);
        sendProvision(new Packet(FRAME_DATA).raw(netKey).u16(netKeyIndex).u8(0).u32(ivIndex)
                .u16(provUnicast).raw(provDeviceKey).bytes());
    }

    /**
     * A packet from the lamp on the provisioning Data Out characteristic.
     */
    public void SendGattProvisionPacket(byte[] data, int len) {
        if (callback == null || len < 1) {
            return;
        }
        Reader r = new Reader(data, len);
        switch (r.u8()) {
            case FRAME_CAPABILITIES:
                // (linkId, elements, algorithms, pubKeyType, staticOobType, outputOobSize,
                // outputOobAction, inputOobSize, inputOobAction)
                callback.onProvisionDeviceCapabilities(provLinkId, (byte) r.u8(), (short) r.u16(), (byte) r.u8(),
                        (byte) r.u8(), (byte) r.u8(), (short) r.u16(), (byte) r.u8(), (short) r.u16());
                break;
            case FRAME_COMPLETE:
                // (linkId, unicast, status 0, device key)
                callback.onProvisionEnd(provLinkId, provUnicast, (byte) 0, provDeviceKey);
                break;
            case FRAME_FAILED:
                callback.onProvisionEnd(provLinkId, provUnicast, (byte) r.u8(), null);
                break;
            default:
                Log.w(TAG, "unknown provisioning frame " + data[0]);
        }
    }

    // ---- configuration messages (device key) ----

    public void composDataGetMsg(short dst, byte page) {
        sendAccess(dst, DEVICE_KEY_INDEX, 0x8008, new Packet().u8(page).bytes());
    }

    public void AppkeyAddMsg(short dst, short netKeyIdx, short appKeyIdx, byte[] appKey) {
        int packed = (netKeyIdx & 0xFFF) | ((appKeyIdx & 0xFFF) << 12);
        sendAccess(dst, DEVICE_KEY_INDEX, 0x00, new Packet().u8(packed).u16(packed >> 8).raw(appKey).bytes());
    }

    public void modelAppBindMsg(short dst, short elemAddr, int modelId, short appKeyIdx) {
        sendAccess(dst, DEVICE_KEY_INDEX, 0x803D, modelId(new Packet().u16(elemAddr).u16(appKeyIdx), modelId).bytes());
    }

    /**
     * addOrDelete: 0 adds the subscription, 1 deletes it.
     */
    public void modelSubscriptionChange(int addOrDelete, short dst, short elemAddr, short modelId, short groupAddr) {
        sendAccess(dst, DEVICE_KEY_INDEX, addOrDelete == 0 ? 0x801B : 0x801C,
                new Packet().u16(elemAddr).u16(groupAddr).u16(modelId).bytes());
    }

    public void modelSubscriptionGet(short dst, short elemAddr, int modelId) {
        sendAccess(dst, DEVICE_KEY_INDEX, modelId > 0xFFFF ? 0x802B : 0x8029,
                modelId(new Packet().u16(elemAddr), modelId).bytes());
    }

    /**
     * pubAddr holds the publish address low byte first; retransmitInterval is in milliseconds.
     */
    public void modelPublicationSet(short dst, short elemAddr, int modelId, byte[] pubAddr, short appKeyIdx, byte credFlag,
                                    byte ttl, byte period, byte retransmitCount, short retransmitInterval) {
        int address = (pubAddr[0] & 0xFF) | ((pubAddr[1] & 0xFF) << 8);
        int steps = Math.max(0, retransmitInterval / 50 - 1) & 0x1F;
        sendAccess(dst, DEVICE_KEY_INDEX, 0x03, modelId(new Packet().u16(elemAddr).u16(address)
                .u16((appKeyIdx & 0xFFF) | ((credFlag & 1) << 12)).u8(ttl).u8(period)
                .u8((retransmitCount & 0x7) | (steps << 3)), modelId).bytes());
    }

    public void nodeReset(short dst) {
        sendAccess(dst, DEVICE_KEY_INDEX, 0x8049, new byte[0]);
    }

    // ---- model messages (application key) ----

    /**
     * Any model message: opcode as in the specifications (vendor: 0xC0..0xFF op in the top byte
     * and the company id in the low 16 bits), parameters already laid out.
     */
    public void sendModelMessage(short dst, short appKeyIdx, int opcode, byte[] params) {
        sendAccess(dst, appKeyIdx & 0xFFFF, opcode, params);
    }

    // ---- proxy bearer ----

    private void sendAccess(short dst, int keyIndex, int opcode, byte[] params) {
        if (dst == localAddress && callback != null) {
            answerLocally(opcode, params);
            return;
        }
        if (!proxyUp || callback == null) {
            Log.w(TAG, "no proxy, message " + Integer.toHexString(opcode) + " not sent");
            return;
        }
        seqNum++;
        Packet p = new Packet(FRAME_ACCESS).u16(localAddress).u16(dst).u16(keyIndex).u8(ttl).u32(seqNum);
        if (opcode > 0xFFFF) {
            p.u8(opcode >> 16).u16(opcode);
        } else if (opcode > 0xFF) {
            p.u8(opcode >> 8).u8(opcode);
        } else {
            p.u8(opcode);
        }
        byte[] frame = p.raw(params).bytes();
        if (frame.length > mtu - 3) {
            Log.w(TAG, "packet longer than the MTU allows: " + frame.length);
        }
        callback.onProxyGattPktReceivedCallback(frame, frame.length);
    }

    /**
     * The app's own node: its configuration server answers here, without a packet. It has one
     * element with the client models the app uses.
     */
    private void answerLocally(int opcode, byte[] params) {
        Reader r = new Reader(params);
        switch (opcode) {
            case 0x8008: {
                Packet composition = new Packet().u16(0).u16(0).u16(0).u16(0).u16(0).u16(0).u8(LOCAL_MODELS.length).u8(0);
                for (int model : LOCAL_MODELS) {
                    composition.u16(model);
                }
                byte[] data = composition.bytes();
                callback.onDeviceCompositionDataStatus(localAddress, (byte) r.u8(), data, (short) data.length);
                break;
            }
            case 0x00: {
                int packed = r.u8() | (r.u16() << 8);
                callback.onAppKeyStatus(localAddress, (byte) 0, (short) (packed >> 12), (short) (packed & 0xFFF));
                break;
            }
            case 0x803D: {
                short element = (short) r.u16();
                short appKeyIndex = (short) r.u16();
                callback.onModelAppStatus(localAddress, (byte) 0, element, r.modelId(), appKeyIndex);
                break;
            }
            default:
                Log.w(TAG, "local node ignores " + Integer.toHexString(opcode));
        }
    }

    private static final int[] LOCAL_MODELS = {0x1001, 0x1003, 0x1005, 0x1008, 0x1302, 0x1309};

    private void sendProvision(byte[] frame) {
        if (callback != null) {
            callback.onProvGattPktReceivedCallback(frame, frame.length);
        }
    }

    /**
     * A packet from the lamp on the proxy Data Out characteristic.
     */
    public void SendGattProxyPacket(byte[] data, int len) {
        if (callback == null || len < 13 || data[0] != FRAME_ACCESS) {
            return;
        }
        Reader r = new Reader(data, len);
        r.u8();
        short src = (short) r.u16();
        short dst = (short) r.u16();
        r.u16();
        r.u8();
        r.u32();
        decode(src, dst, r.opcode(), r);
    }

    private void decode(short src, short dst, int opcode, Reader r) {
        switch (opcode) {
            case 0x02: { // Composition Data Status: (src, page, data, data length)
                byte page = (byte) r.u8();
                byte[] composition = r.rest();
                callback.onDeviceCompositionDataStatus(src, page, composition, (short) composition.length);
                break;
            }
            case 0x8003: { // AppKey Status: (src, status, appKeyIndex, netKeyIndex)
                byte status = (byte) r.u8();
                int packed = r.u8() | (r.u16() << 8);
                callback.onAppKeyStatus(src, status, (short) (packed >> 12), (short) (packed & 0xFFF));
                break;
            }
            case 0x803E: { // Model App Status: (src, status, element, model, appKeyIndex)
                byte status = (byte) r.u8();
                short element = (short) r.u16();
                short appKeyIndex = (short) r.u16();
                callback.onModelAppStatus(src, status, element, r.modelId(), appKeyIndex);
                break;
            }
            case 0x801F: { // Model Subscription Status: (src, status, element, model, address)
                byte status = (byte) r.u8();
                short element = (short) r.u16();
                short address = (short) r.u16();
                callback.onModelSubscriptionStatus(src, status, element, r.modelId(), address);
                break;
            }
            case 0x802A:
            case 0x802C: { // Model Subscription List: (src, status, element, model, addresses)
                byte status = (byte) r.u8();
                short element = (short) r.u16();
                int model = opcode == 0x802C ? r.u32() : r.u16();
                int[] addresses = new int[r.left() / 2];
                for (int i = 0; i < addresses.length; i++) {
                    addresses[i] = r.u16();
                }
                callback.onModelSubscriptionList(src, status, element, model, addresses);
                break;
            }
            case 0x8019: { // Model Publication Status: (element, status, publish address, appKeyIndex,
                // credential flag, ttl, period as byte, retransmit, model)
                int status = r.u8();
                int element = r.u16();
                int address = r.u16();
                int index = r.u16();
                int publishTtl = r.u8();
                int period = r.u8();
                int retransmit = r.u8();
                callback.onModelPublicationStatus(element, status, address, index & 0xFFF, (index >> 12) & 1,
                        publishTtl, (byte) period, retransmit, r.modelId());
                break;
            }
            case 0x804A: // Node Reset Status: (src)
                callback.onNodeReset(src);
                break;
            case 0x06: { // Heartbeat Publication Status: (src, status, destination, countLog, periodLog,
                // ttl, features low, features high, 0, 0, netKeyIndex)
                byte status = (byte) r.u8();
                short destination = (short) r.u16();
                int countLog = r.u8();
                short periodLog = (short) r.u8();
                byte hbTtl = (byte) r.u8();
                int features = r.u16();
                callback.heartbeatPubStatus(src, status, destination, countLog, periodLog, hbTtl,
                        (byte) features, (byte) (features >> 8), (byte) 0, (byte) 0, (short) r.u16());
                break;
            }
            case 0x8204: { // Generic OnOff Status: (src, dst, present, target, remaining, 0)
                byte present = (byte) r.u8();
                byte target = r.left() > 0 ? (byte) r.u8() : present;
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.onoffStatus(src, dst, present, target, remaining, 0);
                break;
            }
            case 0x8208: { // Generic Level Status: (src, present, remaining, 0, 0, target)
                short present = (short) r.u16();
                short target = r.left() > 1 ? (short) r.u16() : present;
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.levelStatus(src, present, remaining, (byte) 0, (byte) 0, target);
                break;
            }
            case 0x8278:
            case 0x827A: { // Light HSL Status / Target Status: (src, dst, remaining, lightness, hue, saturation, opcode)
                short lightness = (short) r.u16();
                short hue = (short) r.u16();
                short saturation = (short) r.u16();
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.hslStatus(src, dst, remaining, lightness, hue, saturation, opcode);
                break;
            }
            case 0x8271: { // Light HSL Hue Status: (src, dst, remaining, present, target, 0)
                short present = (short) r.u16();
                short target = r.left() > 1 ? (short) r.u16() : present;
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.hueStatus(src, dst, remaining, present, target, 0);
                break;
            }
            case 0x8275: { // Light HSL Saturation Status: (src, dst, remaining, present, target, 0)
                short present = (short) r.u16();
                short target = r.left() > 1 ? (short) r.u16() : present;
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.saturationStatus(src, dst, remaining, present, target, 0);
                break;
            }
            case 0x827C: { // Light HSL Default Status: (src, dst, 0, lightness, hue, saturation)
                short lightness = (short) r.u16();
                short hue = (short) r.u16();
                callback.defaultStatus(src, dst, (byte) 0, lightness, hue, (short) r.u16());
                break;
            }
            case 0x827E: { // Light HSL Range Status: (src, dst, status, 0, hue min, hue max, saturation min, saturation max)
                byte status = (byte) r.u8();
                short hueMin = (short) r.u16();
                short hueMax = (short) r.u16();
                short saturationMin = (short) r.u16();
                callback.rangeStatus(src, dst, status, (byte) 0, hueMin, hueMax, saturationMin, (short) r.u16());
                break;
            }
            case 0x824E: { // Light Lightness Status, as the Generic Level bound to it (lightness - 32768)
                int present = r.u16();
                int target = r.left() > 1 ? r.u16() : present;
                byte remaining = r.left() > 0 ? (byte) r.u8() : 0;
                callback.levelStatus(src, (short) (present - 32768), remaining, (byte) 0, (byte) 0, (short) (target - 32768));
                break;
            }
            case 0x825E: { // Scene Status: (src, dst, status, current, target, remaining, 0)
                byte status = (byte) r.u8();
                short current = (short) r.u16();
                short target = r.left() > 1 ? (short) r.u16() : current;
                short remaining = (short) r.u8();
                callback.sceneStatus(src, dst, status, current, target, remaining, 0);
                break;
            }
            case 0x8245: { // Scene Register Status: (src, dst, status, current, count, scenes, 0)
                byte status = (byte) r.u8();
                short current = (short) r.u16();
                short[] scenes = new short[r.left() / 2];
                for (int i = 0; i < scenes.length; i++) {
                    scenes[i] = (short) r.u16();
                }
                callback.sceneRegisterStatus(src, dst, status, current, (short) scenes.length, scenes, (short) 0);
                break;
            }
            case 0x824A: // Scheduler Status: (src, dst, 0, bit field of the entries in use)
                callback.schedulerStatus(src, dst, (byte) 0, (short) r.u16());
                break;
            case 0x5D: { // Time Status: (src, dst, subsecond, TAI seconds, uncertainty, time authority,
                // TAI-UTC delta, time zone offset, 0)
                long tai = (r.u32() & 0xFFFFFFFFL) | ((long) r.u8() << 32);
                short subsecond = (short) r.u8();
                short uncertainty = (short) r.u8();
                int authorityDelta = r.u16();
                callback.timeStatus(src, dst, (byte) subsecond, tai, uncertainty, (short) (authorityDelta & 1),
                        (short) (authorityDelta >> 1), (short) r.u8(), (short) 0);
                break;
            }
            case 0x5F: { // Scheduler Action Status: (src, dst, entry index, the 10-byte entry, 0)
                byte[] entry = r.rest();
                if (entry.length == 10) {
                    callback.schedulerActionStatus(src, dst, (byte) (entry[0] & 0xF), entry, (short) 0);
                }
                break;
            }
            default:
                if ((opcode & 0xC00000) == 0xC00000) {
                    // vendor message: (src, company id, vendor opcode, parameters, dst)
                    callback.vendorStatus(src, (short) (opcode & 0xFFFF), (byte) ((opcode >> 16) & 0x3F), r.rest(), dst);
                } else {
                    Log.w(TAG, "unhandled opcode " + Integer.toHexString(opcode));
                }
        }
    }

    public static Packet modelId(Packet p, int modelId) {
        return modelId > 0xFFFF ? p.u16(modelId >> 16).u16(modelId) : p.u16(modelId);
    }

    /**
     * Little-endian packet writer (the simulated mesh lamp writes its frames with it too).
     */
    public static final class Packet {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Packet() {
        }

        public Packet(int type) {
            out.write(type);
        }

        public Packet u8(int v) {
            out.write(v & 0xFF);
            return this;
        }

        public Packet u16(int v) {
            return u8(v).u8(v >> 8);
        }

        public Packet u32(int v) {
            return u16(v).u16(v >> 16);
        }

        public Packet u64(long v) {
            return u32((int) v).u32((int) (v >> 32));
        }

        public Packet raw(byte[] b) {
            out.write(b, 0, b.length);
            return this;
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }

    /**
     * Little-endian packet reader; reading past the end gives 0. The simulated lamps read with it too.
     */
    public static final class Reader {
        private final byte[] data;
        private final int len;
        private int pos;

        public Reader(byte[] data) {
            this(data, data.length);
        }

        public Reader(byte[] data, int len) {
            this.data = data;
            this.len = Math.min(len, data.length);
        }

        int left() {
            return len - pos;
        }

        public int u8() {
            return pos < len ? data[pos++] & 0xFF : 0;
        }

        public int u16() {
            return u8() | (u8() << 8);
        }

        public int u32() {
            return u16() | (u16() << 16);
        }

        /** An access message opcode: one, two or three bytes, as its top bits say. */
        public int opcode() {
            int opcode = u8();
            if ((opcode & 0xC0) == 0xC0) {
                opcode = (opcode << 16) | u16();
            } else if ((opcode & 0x80) != 0) {
                opcode = (opcode << 8) | u8();
            }
            return opcode;
        }

        public int modelId() {
            return left() >= 4 ? (u16() << 16) | u16() : u16();
        }

        public byte[] raw(int n) {
            byte[] b = new byte[n];
            for (int i = 0; i < n; i++) {
                b[i] = (byte) u8();
            }
            return b;
        }

        public byte[] rest() {
            byte[] b = Arrays.copyOfRange(data, pos, len);
            pos = len;
            return b;
        }
    }
}
