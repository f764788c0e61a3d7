// Stands in for a mesh lamp: it lives on the host side of Robolectric's Bluetooth shadows, advertises, takes provisioning and proxy connections in the mesh core stand-in's framing and keeps its light state.
package lamps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.CRC32;

import com.caltemex.le.mesh.meshcore.MeshNativeHelper;
import com.caltemex.le.mesh.meshcore.MeshNativeHelper.Packet;
import com.caltemex.le.mesh.meshcore.MeshNativeHelper.Reader;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

/**
 * A mesh lamp with an address, a name and a device UUID. Powered, it advertises every second to the
 * running scans whose filters it passes: unprovisioned, with the mesh provisioning service 0x1827
 * (its UUID in the service data, manufacturer data 0x81 under id 1014); provisioned, with the mesh
 * proxy service 0x1828 (and its network id). It takes GATT links; one opened while unprovisioned
 * offers both services (Data In 0x2ADB / 0x2ADD, Data Out 0x2ADC / 0x2ADE), so a link that
 * provisioned it goes on as a proxy link, and one opened once provisioned offers the proxy service
 * only, as a provisioned node does; the last link that wrote provisioning or proxy data carries the
 * answers.
 * <p>
 * On the provisioning bearer it speaks the core stand-in's frames (MeshNativeHelper): LINK_OPEN is
 * answered with CAPABILITIES (one element, no OOB), DATA makes it node {@code unicast} of that
 * network and is answered with COMPLETE. On the proxy bearer it takes ACCESS frames and, being the
 * proxy, hands each to every powered lamp of the same network whose unicast address, group
 * subscription or 0xFFFF it matches; their answers come back on this link's Data Out.
 * <p>
 * Messages it answers (Mesh Profile / Model specification layouts): Config Composition Data Get,
 * AppKey Add, Model App Bind, Model Subscription Add / Delete / Get, Model Publication Set, Node
 * Reset (it answers, forgets the network, drops the link and advertises 0x1827 again); Generic OnOff Get / Set, Generic Level Set / Delta / Move, Light Lightness Get / Set, Light
 * HSL Get / Set / Hue / Saturation / Target / Default / Range; Scene Store / Recall / Delete / Get /
 * Register Get; Scheduler Get / Action Set / Action Get; Time Get / Set. Vendor messages (company
 * 1014, BleMeshVendorClient's commands): 0x24 custom data, 0x22 BT MAC, 0x23 UUID, 0x28 heartbeat
 * publication, 0x2A time (taken, no answer), 0x2E / 0x2F countdown (it counts down and then
 * switches the light off), 0x30 battery, 0x33 firmware version, 0x34 / 0x35 mood, 0x36 / 0x37 /
 * 0x38 vendor schedules. Custom data, as the app's screens write
 * it: {@code 01 03 01 bb} brightness %, {@code 01 03 02 0p} power, {@code 01 03 04 kk kk} colour
 * temperature, {@code 01 03 06 rr gg bb} colour, {@code 01 01 ll ss hh} HSL frame, {@code 02 03 03 ee}
 * effect, {@code 00 00 01} "who are you": answered with {@code 01 00} and the ASCII text
 * model_hardware_firmware version; other custom data is echoed back as its status.
 * <p>
 * Every link also offers the device information service (firmware revision 0x2A26) and the OTA
 * service that OtaUpdater speaks (see {@link #takeOta}).
 * <p>
 * {@link #silent} makes a lamp that takes links and writes but answers nothing.
 */
public class MeshLamp {
    static final UUID PROVISIONING_SERVICE = uuid16(0x1827);
    static final UUID PROVISIONING_IN = uuid16(0x2ADB);
    static final UUID PROVISIONING_OUT = uuid16(0x2ADC);
    static final UUID PROXY_SERVICE = uuid16(0x1828);
    static final UUID PROXY_IN = uuid16(0x2ADD);
    static final UUID PROXY_OUT = uuid16(0x2ADE);
    static final UUID CCCD = uuid16(0x2902);
    static final UUID DEVICE_INFORMATION = uuid16(0x180A);
    static final UUID FIRMWARE_REVISION = uuid16(0x2A26);
    static final UUID OTA_SERVICE = UUID.fromString("9E5D1E47-5C13-43A0-8635-82AD38A1386F");
    static final UUID OTA_DATA = UUID.fromString("E3DD50BF-F7A7-4E99-838E-570A086C666B");
    static final UUID OTA_CONTROL = UUID.fromString("92E86C7A-D961-4091-B74F-2409E72EFE36");
    /** The largest image the lamp takes. */
    static final int OTA_CAPACITY = 256 * 1024;
    static final int COMPANY_ID = 1014;

    /** Every lamp that is switched on: the mesh the proxy hands messages to. */
    static final List<MeshLamp> POWERED = new ArrayList<>();

    public final String address;
    public final String name;
    public final UUID uuid;
    /** Model and hardware version, as the "who are you" answer carries them with firmwareVersion. */
    public String model = "MESHLAMP";
    public String hardware = "1.0";

    public boolean powered;
    /** The provisioning / proxy link is up. */
    public boolean connected;
    /** Takes links and writes, answers nothing. */
    public boolean silent;
    /** Answers each Model App Bind with an error status. */
    public boolean refusesBinds;

    // node
    public boolean provisioned;
    public int unicast;
    public byte[] netKey;
    public byte[] deviceKey;
    public byte[] appKey;
    public int appKeyIndex = -1;
    /** Bound models and, per model id, the groups it is subscribed to and its publish address. */
    public final Set<Integer> boundModels = new TreeSet<>();
    public final Map<Integer, Set<Integer>> subscriptions = new HashMap<>();
    public final Map<Integer, Integer> publications = new HashMap<>();

    // light
    public boolean power = true;
    /** Light Lightness 0..65535; Generic Level is lightness - 32768. */
    public int lightness = 0xFFFF;
    public int brightness = 100;
    public int colorTemperature = 4000;
    public int hue;
    public int saturation;
    public int red;
    public int green;
    public int blue;
    /** The effect number the last effect command chose, 0 none. */
    public int effect;
    /** The effect's mode (1 the first); no command sets it. */
    public int effectMode = 1;
    public int defaultLightness = 0xFFFF;
    public int defaultHue;
    public int defaultSaturation;
    public int hueMax = 0xFFFF;
    public int saturationMax = 0xFFFF;
    public int mood;
    public int countdown;
    public int battery = 87;
    public String firmwareVersion = "1.2.0";
    public long taiSeconds;
    /** Scene number to the state it stored: {power, lightness, hue, saturation, effect}. */
    public final Map<Integer, int[]> scenes = new HashMap<>();
    /** Scheduler entries (10 bytes each) by index, vendor schedules by number. */
    public final Map<Integer, byte[]> schedules = new HashMap<>();
    public final Map<Integer, byte[]> vendorSchedules = new HashMap<>();
    /** The last custom data the lamp took. */
    public byte[] customData;
    /** Heartbeats published so far; the publication runs while heartbeatCount is not 0. */
    public int heartbeats;
    public int heartbeatCount;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanResult advertisement;
    /** The link that carries provisioning and proxy traffic; OTA comes on links of its own. */
    private BluetoothGatt gatt;
    private Link link;
    private final List<Link> links = new ArrayList<>();
    private ByteArrayOutputStream image;
    private int imageLength;
    /** The last image taken whole (length and CRC right); the lamp then restarts and runs it. */
    public byte[] firmwareImage;
    private int seq;
    private int heartbeatTo;
    private final Runnable heartbeat = this::beat;
    private final Runnable advertising = this::beacon;
    private final Runnable tick = this::tick;

    public MeshLamp(String address, String name, UUID uuid) {
        this.address = address;
        this.name = name;
        this.uuid = uuid;
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04X-0000-1000-8000-00805F9B34FB", id));
    }

    /** Powers the lamp: it advertises and takes links. */
    public void switchOn() {
        powered = true;
        if (!POWERED.contains(this)) {
            POWERED.add(this);
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        advertise();
    }

    /** Cuts the power: the link drops, scans no longer see it and the mesh loses it. */
    public void switchOff() {
        powered = false;
        POWERED.remove(this);
        handler.removeCallbacks(heartbeat);
        handler.removeCallbacks(advertising);
        handler.removeCallbacks(tick);
        dropLinks();
    }

    private void dropLinks() {
        for (Link l : new ArrayList<>(links)) {
            if (l.up) {
                ((ShadowBluetoothGatt) Shadow.extract(l.g)).notifyDisconnection(address);
            }
        }
    }

    private static ShadowBluetoothLeScanner scanner() {
        return Shadow.extract(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
    }

    /**
     * Sends the advertisement to every running scan whose filters it passes, now and then every
     * second while powered (after the scan call returns, as a radio would).
     */
    private void beacon() {
        if (!powered || advertisement == null) {
            return;
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(scanner().getActiveScans())) {
            if (scan.scanCallback() == null) {
                continue;
            }
            boolean passes = scan.scanFilters() == null || scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters() != null ? scan.scanFilters() : new ArrayList<ScanFilter>()) {
                passes |= filter.matches(advertisement);
            }
            if (passes) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
            }
        }
        handler.postDelayed(advertising, 1000);
    }

    /** Unprovisioned: 0x1827 with the device UUID; provisioned: 0x1828 with the network id. */
    private void advertise() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x02, 0x01, 0x06}, 0, 3);
        int service = provisioned ? 0x1828 : 0x1827;
        out.write(new byte[]{0x03, 0x03, (byte) service, (byte) (service >> 8)}, 0, 4);
        if (!provisioned) {
            out.write(new byte[]{0x15, 0x16, 0x27, 0x18}, 0, 4);
            out.write(uuidBytes(uuid), 0, 16);
            out.write(new byte[]{0x00, 0x00}, 0, 2);
            out.write(new byte[]{0x04, (byte) 0xFF, (byte) COMPANY_ID, (byte) (COMPANY_ID >> 8), (byte) 0x81}, 0, 5);
        } else {
            out.write(new byte[]{0x0C, 0x16, 0x28, 0x18, 0x00}, 0, 5);
            out.write(netKey, 0, 8);
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        advertisement = new ScanResult(device, ScanRecord.parseFromBytes(out.toByteArray()), -50, SystemClock.elapsedRealtimeNanos());
        handler.removeCallbacks(advertising);
        handler.post(advertising);
    }

    private static byte[] uuidBytes(UUID uuid) {
        byte[] b = new byte[16];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (uuid.getMostSignificantBits() >> (56 - 8 * i));
            b[8 + i] = (byte) (uuid.getLeastSignificantBits() >> (56 - 8 * i));
        }
        return b;
    }

    private static BluetoothGattCharacteristic characteristic(UUID id, boolean notify) {
        // the OTA data characteristic also takes the commands it answers
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id, notify
                ? BluetoothGattCharacteristic.PROPERTY_NOTIFY | (OTA_DATA.equals(id) ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0)
                : BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notify) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    /**
     * A phone opens a GATT link: a powered lamp offers the mesh services (the proxy service alone
     * once provisioned), the device information (firmware revision) and the OTA service, and comes
     * up.
     */
    private void accept(BluetoothGatt newGatt) {
        if (!powered) {
            return;
        }
        ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        Link l = new Link(newGatt, shadowGatt.getGattCallback());
        for (UUID[] ids : new UUID[][]{{PROVISIONING_SERVICE, PROVISIONING_IN, PROVISIONING_OUT},
                {PROXY_SERVICE, PROXY_IN, PROXY_OUT}, {OTA_SERVICE, OTA_CONTROL, OTA_DATA}}) {
            if (provisioned && ids[0] == PROVISIONING_SERVICE) {
                continue;
            }
            BluetoothGattService service = new BluetoothGattService(ids[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(characteristic(ids[1], false));
            BluetoothGattCharacteristic out = characteristic(ids[2], true);
            service.addCharacteristic(out);
            shadowGatt.addDiscoverableService(service);
            shadowGatt.allowCharacteristicNotification(out);
            if (ids[0] == PROVISIONING_SERVICE) {
                l.provisioningOut = out;
            } else if (ids[0] == PROXY_SERVICE) {
                l.proxyOut = out;
            } else {
                l.otaOut = out;
            }
        }
        BluetoothGattService information = new BluetoothGattService(DEVICE_INFORMATION, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic revision = new BluetoothGattCharacteristic(FIRMWARE_REVISION,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        revision.setValue(firmwareVersion);
        information.addCharacteristic(revision);
        shadowGatt.addDiscoverableService(information);
        shadowGatt.setGattCallback(l);
        links.add(l);
        if (link == null || !link.up) {
            link = l;
            gatt = newGatt;
        }
        handler.post(() -> {
            if (powered && !shadowGatt.isClosed()) {
                shadowGatt.notifyConnection(address);
            }
        });
    }

    /** Sends a frame to the phone as a notification of Data Out, after the write that caused it. */
    private void notifyPhone(BluetoothGattCharacteristic out, byte[] frame) {
        final BluetoothGatt g = gatt;
        final Link l = link;
        handler.post(() -> {
            if (l != null && l.up && g == gatt && l == link) {
                out.setValue(frame);
                l.phone.onCharacteristicChanged(g, out);
            }
        });
    }

    // ---------------------------------------------------------------- provisioning bearer

    private void takeProvisioning(byte[] v) {
        Reader r = new Reader(v);
        switch (r.u8()) {
            case 0x01: // LINK_OPEN
                if (!provisioned) {
                    notifyPhone(link.provisioningOut, new Packet(0x02).u8(1).u16(1).u8(0).u8(0).u8(0).u16(0).u8(0).u16(0).bytes());
                }
                break;
            case 0x04: { // DATA
                if (provisioned) {
                    notifyPhone(link.provisioningOut, new Packet(0x06).u8(0x08).bytes());
                    break;
                }
                netKey = r.raw(16);
                r.u16();
                r.u8();
                r.u32();
                unicast = r.u16();
                deviceKey = r.raw(16);
                provisioned = true;
                advertise();
                notifyPhone(link.provisioningOut, new Packet(0x05).bytes());
                break;
            }
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- proxy bearer

    private void takeProxy(byte[] v) {
        if (!provisioned || v.length < 11 || v[0] != 0x10) {
            return;
        }
        Reader r = new Reader(v);
        r.u8();
        int src = r.u16();
        int dst = r.u16();
        int keyIndex = r.u16();
        r.u8();
        r.u32();
        int opcode = r.opcode();
        byte[] params = r.rest();
        for (MeshLamp lamp : new ArrayList<>(POWERED)) {
            if (lamp.provisioned && Arrays.equals(lamp.netKey, netKey) && lamp.addressedBy(dst)) {
                lamp.take(this, src, dst, keyIndex, opcode, params);
            }
        }
    }

    private boolean addressedBy(int dst) {
        if (dst == unicast || dst == 0xFFFF) {
            return true;
        }
        for (Set<Integer> groups : subscriptions.values()) {
            if (groups.contains(dst)) {
                return true;
            }
        }
        return false;
    }

    /** Answers through the proxy lamp's link: an ACCESS frame from this node to the phone. */
    private void answer(MeshLamp proxy, int to, int keyIndex, int opcode, byte[] params) {
        if (silent || !proxy.connected) {
            return;
        }
        Packet p = new Packet(0x10).u16(unicast).u16(to).u16(keyIndex).u8(63).u32(++seq);
        if (opcode > 0xFFFF) {
            p.u8(opcode >> 16).u16(opcode);
        } else if (opcode > 0xFF) {
            p.u8(opcode >> 8).u8(opcode);
        } else {
            p.u8(opcode);
        }
        proxy.notifyPhone(proxy.link.proxyOut, p.raw(params).bytes());
    }

    private static boolean vendor(int opcode) {
        return (opcode & 0xC00000) == 0xC00000;
    }

    /** One access message for this node. */
    private void take(MeshLamp proxy, int src, int dst, int keyIndex, int opcode, byte[] params) {
        if (vendor(opcode)) {
            takeVendor(proxy, src, keyIndex, (opcode >> 16) & 0x3F, params);
            return;
        }
        Reader r = new Reader(params);
        Packet a = new Packet();
        int reply = -1;
        switch (opcode) {
            // ---- configuration (device key)
            case 0x8008: { // Composition Data Get -> Composition Data Status
                a.u8(r.u8()).u16(COMPANY_ID).u16(1).u16(1).u16(0x0A).u16(0x0003).u16(0).u8(sigModels.length).u8(1);
                for (int m : sigModels) {
                    a.u16(m);
                }
                a.u16(COMPANY_ID).u16(0x0000);
                reply = 0x02;
                break;
            }
            case 0x00: { // AppKey Add -> AppKey Status
                int packed = r.u8() | (r.u16() << 8);
                appKey = r.raw(16);
                appKeyIndex = packed >> 12;
                a.u8(0).u8(packed).u16(packed >> 8);
                reply = 0x8003;
                break;
            }
            case 0x803D: { // Model App Bind -> Model App Status
                int element = r.u16();
                int index = r.u16();
                int model = r.modelId();
                int status = index == appKeyIndex && !refusesBinds ? 0 : 0x03;
                if (status == 0) {
                    boundModels.add(model);
                }
                MeshNativeHelper.modelId(a.u8(status).u16(element).u16(index), model);
                reply = 0x803E;
                break;
            }
            case 0x801B:
            case 0x801C: { // Model Subscription Add / Delete -> Model Subscription Status
                int element = r.u16();
                int group = r.u16();
                int model = r.modelId();
                Set<Integer> groups = subscriptions.computeIfAbsent(model, k -> new LinkedHashSet<>());
                if (opcode == 0x801B) {
                    groups.add(group);
                } else {
                    groups.remove(group);
                }
                MeshNativeHelper.modelId(a.u8(0).u16(element).u16(group), model);
                reply = 0x801F;
                break;
            }
            case 0x8029: { // SIG Model Subscription Get -> List
                int element = r.u16();
                int model = r.u16();
                a.u8(0).u16(element).u16(model);
                for (int group : subscriptions.getOrDefault(model, new LinkedHashSet<>())) {
                    a.u16(group);
                }
                reply = 0x802A;
                break;
            }
            case 0x03: { // Model Publication Set -> Model Publication Status
                int element = r.u16();
                int address = r.u16();
                int index = r.u16();
                int ttl = r.u8();
                int period = r.u8();
                int retransmit = r.u8();
                int model = r.modelId();
                publications.put(model, address);
                MeshNativeHelper.modelId(a.u8(0).u16(element).u16(address).u16(index).u8(ttl).u8(period).u8(retransmit), model);
                reply = 0x8019;
                break;
            }
            case 0x8049: // Node Reset -> Node Reset Status, then the lamp is unprovisioned again
                answer(proxy, src, keyIndex, 0x804A, new byte[0]);
                handler.post(this::reset);
                return;
            // ---- generic on/off, level, lightness
            case 0x8202:
            case 0x8203:
                power = r.u8() == 1;
                effect = 0;
                // fall through
            case 0x8201:
                a.u8(power ? 1 : 0);
                reply = opcode == 0x8203 ? -1 : 0x8204;
                break;
            case 0x8206:
            case 0x8207:
                setLightness((short) r.u16() + 32768);
                reply = opcode == 0x8207 ? -1 : 0x8208;
                a.u16(lightness - 32768);
                break;
            case 0x8209:
            case 0x820A:
            case 0x820B:
            case 0x820C: {
                int delta = opcode <= 0x820A ? r.u32() : (short) r.u16();
                setLightness(lightness + delta);
                reply = (opcode & 1) == 0 ? -1 : 0x8208;
                a.u16(lightness - 32768);
                break;
            }
            case 0x824C:
            case 0x824D:
                setLightness(r.u16());
                // fall through
            case 0x824B:
                a.u16(lightness);
                reply = opcode == 0x824D ? -1 : 0x824E;
                break;
            // ---- light HSL
            case 0x8276:
            case 0x8277:
                setLightness(r.u16());
                hue = r.u16();
                saturation = r.u16();
                effect = 0;
                // fall through
            case 0x826D:
            case 0x8279:
                a.u16(lightness).u16(hue).u16(saturation);
                reply = opcode == 0x8277 ? -1 : opcode == 0x8279 ? 0x827A : 0x8278;
                break;
            case 0x826F:
            case 0x8270:
                hue = Math.min(r.u16(), hueMax);
                // fall through
            case 0x826E:
                a.u16(hue);
                reply = opcode == 0x8270 ? -1 : 0x8271;
                break;
            case 0x8273:
            case 0x8274:
                saturation = Math.min(r.u16(), saturationMax);
                // fall through
            case 0x8272:
                a.u16(saturation);
                reply = opcode == 0x8274 ? -1 : 0x8275;
                break;
            case 0x827F:
            case 0x8280:
                defaultLightness = r.u16();
                defaultHue = r.u16();
                defaultSaturation = r.u16();
                // fall through
            case 0x827B:
                a.u16(defaultLightness).u16(defaultHue).u16(defaultSaturation);
                reply = opcode == 0x8280 ? -1 : 0x827C;
                break;
            case 0x8281:
            case 0x8282:
                r.u16();
                hueMax = r.u16();
                r.u16();
                saturationMax = r.u16();
                // fall through
            case 0x827D:
                a.u8(0).u16(0).u16(hueMax).u16(0).u16(saturationMax);
                reply = opcode == 0x8282 ? -1 : 0x827E;
                break;
            // ---- scenes
            case 0x8246:
            case 0x8247:
                scenes.put(r.u16(), new int[]{power ? 1 : 0, lightness, hue, saturation, effect});
                reply = opcode == 0x8247 ? -1 : 0x8245;
                sceneRegister(a);
                break;
            case 0x829E:
            case 0x829F:
                scenes.remove(r.u16());
                reply = opcode == 0x829F ? -1 : 0x8245;
                sceneRegister(a);
                break;
            case 0x8244:
                sceneRegister(a);
                reply = 0x8245;
                break;
            case 0x8242:
            case 0x8243: {
                int number = r.u16();
                int[] s = scenes.get(number);
                if (s != null) {
                    power = s[0] == 1;
                    lightness = s[1];
                    hue = s[2];
                    saturation = s[3];
                    effect = s[4];
                }
                a.u8(s != null ? 0 : 2).u16(number);
                reply = opcode == 0x8243 ? -1 : 0x825E;
                break;
            }
            // ---- scheduler and time
            case 0x8249: { // Scheduler Get -> Scheduler Status (bit field of the entries in use)
                int bits = 0;
                for (Map.Entry<Integer, byte[]> e : schedules.entrySet()) {
                    if (((e.getValue()[6] >> 4) & 0xF) != 0xF) {
                        bits |= 1 << e.getKey();
                    }
                }
                a.u16(bits);
                reply = 0x824A;
                break;
            }
            case 0x60:
            case 0x61: {
                byte[] entry = r.raw(10);
                schedules.put(entry[0] & 0xF, entry);
                a.raw(entry);
                reply = opcode == 0x61 ? -1 : 0x5F;
                break;
            }
            case 0x8248: {
                byte[] entry = schedules.get(r.u8() & 0xF);
                if (entry == null) {
                    return;
                }
                a.raw(entry);
                reply = 0x5F;
                break;
            }
            case 0x5C:
                taiSeconds = r.u32() & 0xFFFFFFFFL | ((long) r.u8() << 32);
                // fall through
            case 0x8237:
                a.u32((int) taiSeconds).u8((int) (taiSeconds >> 32)).u8(0).u8(0).u16(37 << 1).u8(64);
                reply = 0x5D;
                break;
            default:
                return;
        }
        if (reply >= 0) {
            answer(proxy, src, keyIndex, reply, a.bytes());
        }
    }

    private static final int[] SIG_MODELS = {0x0000, 0x1000, 0x1001, 0x1002, 0x1300, 0x1307, 0x1203, 0x1206, 0x1200};
    /** The SIG models its composition lists. */
    public int[] sigModels = SIG_MODELS;

    private void sceneRegister(Packet a) {
        a.u8(0).u16(0);
        for (int number : new TreeSet<>(scenes.keySet())) {
            a.u16(number);
        }
    }

    private void setLightness(int value) {
        lightness = Math.max(0, Math.min(0xFFFF, value));
        power = lightness > 0;
        brightness = lightness * 100 / 0xFFFF;
    }

    private void reset() {
        provisioned = false;
        unicast = 0;
        netKey = null;
        deviceKey = null;
        appKey = null;
        appKeyIndex = -1;
        boundModels.clear();
        subscriptions.clear();
        publications.clear();
        heartbeatCount = 0;
        handler.removeCallbacks(heartbeat);
        dropLinks();
        if (powered) {
            advertise();
        }
    }

    // ---------------------------------------------------------------- vendor messages

    private void takeVendor(MeshLamp proxy, int src, int keyIndex, int command, byte[] p) {
        Reader r = new Reader(p);
        Packet a = new Packet();
        switch (command) {
            case 0x24:
                customData = p;
                byte[] status = custom(p);
                if (status != null) {
                    a.raw(status);
                }
                break;
            case 0x22:
                for (String part : address.split(":")) {
                    a.u8(Integer.parseInt(part, 16));
                }
                break;
            case 0x23:
                a.raw(uuidBytes(uuid));
                break;
            case 0x28: { // heartbeat publication: source u16, period u16, count u8, ttl u8, features u8, netKeyIndex u16
                r.u16();
                r.u16();
                heartbeatCount = r.u8();
                heartbeatTo = src;
                handler.removeCallbacks(heartbeat);
                if (heartbeatCount != 0) {
                    handler.post(heartbeat);
                }
                return;
            }
            case 0x2A:
                return;
            case 0x2E: { // countdown: command u8 (1 start, 2 pause, 3 cancel), target u16, seconds u16
                int countdownCommand = r.u8();
                r.u16();
                int seconds = r.u16();
                handler.removeCallbacks(tick);
                if (countdownCommand == 1) {
                    countdown = seconds;
                    handler.postDelayed(tick, 1000);
                } else if (countdownCommand == 3) {
                    countdown = 0;
                }
                a.u8(countdownCommand).u16(countdown);
                break;
            }
            case 0x2F:
                a.u16(countdown);
                break;
            case 0x30:
                a.u8(battery);
                break;
            case 0x33:
                a.raw(firmwareVersion.getBytes(StandardCharsets.US_ASCII));
                break;
            case 0x34:
                mood = r.u8();
                break;
            case 0x35:
                a.u8(mood);
                break;
            case 0x36:
                vendorSchedules.put(r.u8(), p);
                break;
            case 0x37:
                for (int number : new TreeSet<>(vendorSchedules.keySet())) {
                    a.u8(number);
                }
                break;
            case 0x38:
                vendorSchedules.remove(r.u8());
                break;
            default:
                return;
        }
        answer(proxy, src, keyIndex, ((0xC0 | command) << 16) | COMPANY_ID, a.bytes());
    }

    /** Takes a custom data command; returns its status (null: none). */
    private byte[] custom(byte[] p) {
        int[] c = new int[8];
        for (int i = 0; i < c.length && i < p.length; i++) {
            c[i] = p[i] & 0xFF;
        }
        if (c[0] == 0x00 && c[1] == 0x00 && c[2] == 0x01) {
            byte[] text = (model + "_" + hardware + "_" + firmwareVersion).getBytes(StandardCharsets.US_ASCII);
            byte[] answer = new byte[text.length + 2];
            answer[0] = 0x01;
            System.arraycopy(text, 0, answer, 2, text.length);
            return answer;
        }
        if (c[0] == 0x01 && c[1] == 0x03) {
            switch (c[2]) {
                case 0x01:
                    brightness = Math.min(100, c[3]);
                    lightness = brightness * 0xFFFF / 100;
                    break;
                case 0x02:
                    power = c[3] == 1;
                    break;
                case 0x04:
                    colorTemperature = c[3] << 8 | c[4];
                    effect = 0;
                    break;
                case 0x06:
                    red = c[3];
                    green = c[4];
                    blue = c[5];
                    effect = 0;
                    break;
                default:
                    break;
            }
        } else if (c[0] == 0x01 && c[1] == 0x01) {
            power = true;
            brightness = Math.min(100, c[2]);
            lightness = brightness * 0xFFFF / 100;
            saturation = c[3];
            hue = c[4] << 8 | c[5];
            effect = 0;
        } else if (c[0] == 0x02 && c[1] == 0x03 && c[2] == 0x03) {
            effect = c[3];
        } else if (c[0] == 0x02 && c[1] == 0x02 && c[2] == 0x01) {
            // the state: power, effect, colour temperature in hundreds of kelvin, brightness, effect mode
            return new byte[]{0x02, 0x02, (byte) (power ? 1 : 0), (byte) effect, (byte) (colorTemperature / 100),
                    (byte) brightness, (byte) effectMode, 0x00};
        }
        return p;
    }

    /** A running countdown: one second less; at 0 the light goes off. */
    private void tick() {
        if (--countdown > 0) {
            handler.postDelayed(tick, 1000);
        } else {
            power = false;
        }
    }

    /** One heartbeat to the node that set the publication, then the next in 3 s. */
    private void beat() {
        if (!powered || !provisioned || heartbeatCount == 0) {
            return;
        }
        heartbeats++;
        MeshLamp proxy = null;
        for (MeshLamp lamp : POWERED) {
            if (lamp.connected && lamp.provisioned && Arrays.equals(lamp.netKey, netKey)) {
                proxy = lamp;
            }
        }
        if (proxy != null) {
            answer(proxy, heartbeatTo, appKeyIndex, ((0xC0 | 0x0A) << 16) | COMPANY_ID, new byte[]{(byte) (power ? 1 : 0)});
        }
        handler.postDelayed(heartbeat, 3000);
    }

    // ---------------------------------------------------------------- OTA (OtaUpdater's service)

    /**
     * Commands come on the OTA data characteristic and are answered there ({@code 00} good,
     * {@code 08} too large, {@code 01} bad image): {@code 01} / {@code 01 4D} begin, {@code 02} +
     * image length u32, {@code 03} + CRC-32 u32 of the image, {@code 07} restart. The image comes
     * in chunks on the control characteristic. After a good image the lamp restarts (its links drop)
     * and runs the new version: the text after "VER:" in the image.
     */
    private void takeOta(Link l, UUID id, byte[] v) {
        if (OTA_CONTROL.equals(id)) {
            if (image != null) {
                image.write(v, 0, v.length);
            }
            return;
        }
        if (v.length == 0) {
            return;
        }
        Reader r = new Reader(v);
        int answer = 0;
        switch (r.u8()) {
            case 0x01:
                image = new ByteArrayOutputStream();
                break;
            case 0x02:
                imageLength = r.u32();
                answer = imageLength < 0 || imageLength > OTA_CAPACITY ? 0x08 : 0;
                break;
            case 0x03: {
                byte[] taken = image != null ? image.toByteArray() : new byte[0];
                CRC32 crc = new CRC32();
                crc.update(taken, 0, taken.length);
                boolean good = taken.length == imageLength && (int) crc.getValue() == r.u32();
                answer = good ? 0 : 0x01;
                if (good) {
                    firmwareImage = taken;
                    handler.postDelayed(this::restart, 500);
                }
                image = null;
                break;
            }
            case 0x07:
                handler.postDelayed(this::restart, 10);
                break;
            default:
                return;
        }
        l.otaOut.setValue(new byte[]{(byte) answer});
        l.phone.onCharacteristicChanged(l.g, l.otaOut);
    }

    /** The lamp restarts: links drop, it runs the image it took and advertises again. */
    private void restart() {
        dropLinks();
        String text = firmwareImage != null ? new String(firmwareImage, StandardCharsets.ISO_8859_1) : "";
        int at = text.indexOf("VER:");
        if (at >= 0) {
            int end = at + 4;
            while (end < text.length() && text.charAt(end) > 0x20 && text.charAt(end) < 0x7F) {
                end++;
            }
            firmwareVersion = text.substring(at + 4, end);
        }
        if (powered) {
            advertise();
        }
    }

    /** Sits between the phone's GATT client and the air: sees the link state and the writes. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt g;
        final BluetoothGattCallback phone;
        boolean up;
        BluetoothGattCharacteristic provisioningOut;
        BluetoothGattCharacteristic proxyOut;
        BluetoothGattCharacteristic otaOut;

        Link(BluetoothGatt g, BluetoothGattCallback phone) {
            this.g = g;
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            up = newState == BluetoothProfile.STATE_CONNECTED;
            if (!up) {
                links.remove(this);
            }
            if (this == link) {
                connected = up;
            }
            phone.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            phone.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            phone.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            UUID id = characteristic.getUuid();
            if (value != null && !silent && (OTA_DATA.equals(id) || OTA_CONTROL.equals(id))) {
                // the answer is in before the write completes, so OtaUpdater pairs it with this write
                takeOta(this, id, value);
            }
            phone.onCharacteristicWrite(g, characteristic, status);
            if (value == null || silent) {
                return;
            }
            if (PROVISIONING_IN.equals(id) || PROXY_IN.equals(id)) {
                link = this;
                gatt = g;
                connected = up;
            }
            if (PROVISIONING_IN.equals(id)) {
                takeProvisioning(value);
            } else if (PROXY_IN.equals(id)) {
                takeProxy(value);
            }
        }
    }
}
