package entity;

/**
 * A mesh lamp in a mesh group with its last settings, one row of LIGHT_SETTING.
 */
public class GroupDeviceInfo {
    public Long id;
    public int groupId;
    public String mac;
    public int lightBrightness;
    public int lightColorTemperature;
    public int lightFrequency;
    public int lightModel;

    public GroupDeviceInfo() {
    }

    public GroupDeviceInfo(Long id, int groupId, String mac, int lightBrightness, int lightColorTemperature,
                           int lightFrequency, int lightModel) {
        this.id = id;
        this.groupId = groupId;
        this.mac = mac;
        this.lightBrightness = lightBrightness;
        this.lightColorTemperature = lightColorTemperature;
        this.lightFrequency = lightFrequency;
        this.lightModel = lightModel;
    }
}
