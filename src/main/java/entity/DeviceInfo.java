package entity;

/**
 * Name of a mesh lamp by its node id, one row of DEVICE_INFO.
 */
public class DeviceInfo {
    public Long id;
    public int deviceId;
    public String deviceName;

    public DeviceInfo() {
    }

    public DeviceInfo(Long id, int deviceId, String deviceName) {
        this.id = id;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }
}
