package com.caltemex.le.mesh.meshframework;

import java.util.UUID;

/**
 * Uuids and constants
 */


class MeshUuids {

    public static boolean enabled = true;

    public static byte modeByte = 0x40;

    public static byte resetByte = (byte) 0x80;


    //Provisioning service
    public final static UUID meshProvisioningService = UUID.fromString("00001827-0000-1000-8000-00805f9b34fb");

    //Provisioning service data in
    public final static UUID meshProvisioningDataIn = UUID.fromString("00002ADB-0000-1000-8000-00805f9b34fb");

    //Provisioning service data out
    public final static UUID meshProvisioningDataOut = UUID.fromString("00002ADC-0000-1000-8000-00805f9b34fb");

    //Client Characteristic Configuration
    public final static UUID clientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    //Proxy service
    public final static UUID meshProxyService = UUID.fromString("00001828-0000-1000-8000-00805f9b34fb");

    //Proxy service data in
    public final static UUID meshProxyDataIn = UUID.fromString("00002ADD-0000-1000-8000-00805f9b34fb");

    //Proxy service data out
    public final static UUID meshProxyDataOut = UUID.fromString("00002ADE-0000-1000-8000-00805f9b34fb");

    /**
     * 0x180A is the Device Information service, and 0x2A26 below is its firmware revision
     * characteristic. OtaUpdater requires both before enabling OTA notifications and reports "ota
     * not support" if either is absent.
     */
    public final static UUID deviceInfoService = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB");

    //Firmware revision characteristic
    public final static UUID firmwareRevisionCharacteristic = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB");

    static {
        UUID.fromString("00002A24-0000-1000-8000-00805F9B34FB");
    }

    //ota service
    public final static UUID otaService = UUID.fromString("9E5D1E47-5C13-43A0-8635-82AD38A1386F"); //ota service

    //ota data characteristics uuid
    public final static UUID otaDataCharacteristic = UUID.fromString("E3DD50BF-F7A7-4E99-838E-570A086C666B");

    //ota control characteristics uuid
    public final static UUID otaControlCharacteristic = UUID.fromString("92E86C7A-D961-4091-B74F-2409E72EFE36");

    //alternative ota data characteristics uuid
    public final static UUID otaDataCharacteristicAlt = UUID.fromString("E3DD50BF-F7A7-4E99-838E-570A086C66B1");

    //alternative ota control characteristics uuid
    public final static UUID otaControlCharacteristicAlt = UUID.fromString("92E86C7A-D961-4091-B74F-2409E72EFEB1");

}
