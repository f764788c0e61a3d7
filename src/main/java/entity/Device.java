package entity;

/**
 * A directly connected lamp, one row of MTDEVICE; MTGROUP keeps lists of these as JSON.
 */
public class Device {
    public Long id;
    public String deviceName;
    public String deviceUUID;
    public String deviceMac;

    public Device() {
    }

    public Device(Long id, String deviceName, String deviceUUID, String deviceMac) {
        this.id = id;
        this.deviceName = deviceName;
        this.deviceUUID = deviceUUID;
        this.deviceMac = deviceMac;
    }
}
