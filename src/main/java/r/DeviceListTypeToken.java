package r;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import entity.Device;

/**
 * The type of the JSON lamp list in MTGROUP.
 */
public class DeviceListTypeToken extends TypeToken<List<Device>> {
    public DeviceListTypeToken() {
    }
}
