/*
 * Holds a mesh lamp's reported values, set once in the constructor.
 */
package entity;

/**
 * The state a mesh lamp last reported in a group (not stored).
 */
public class LightState {
    public int brightness;
    public int colorTemperature;
    /**
     * switchState and deviceId have no getters and are read as fields.
     */
    public int switchState;
    public int deviceId;
    public int effectMode;
    public int effectIndex;

    public LightState(int brightness, int colorTemperature, int switchState, int deviceId, int effectMode,
                      int effectIndex) {
        this.brightness = brightness;
        this.colorTemperature = colorTemperature;
        this.switchState = switchState;
        this.deviceId = deviceId;
        this.effectMode = effectMode;
        this.effectIndex = effectIndex;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getColorTemperature() {
        return colorTemperature;
    }

    public int getEffectMode() {
        return effectMode;
    }

    public int getEffectIndex() {
        return effectIndex;
    }
}
