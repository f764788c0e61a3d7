package event;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Posted on EventBus when a direct-lamp scan ends, with every device it saw.
 */
public class BleSearchEvent {
    public List<BleDevice> bleDevices;

    public BleSearchEvent(List<BleDevice> bleDevices) {
        this.bleDevices = bleDevices;
    }
}
