package event;

import com.clj.fastble.data.BleDevice;

/**
 * Posted on EventBus for each step of a direct-lamp connection. code is 100 connecting, 200
 * connected, 201 disconnected, 400 failed; device is null while connecting.
 */
public class BleConnectEvent {
    public int code;
    public BleDevice device;

    public BleConnectEvent(int code, BleDevice device) {
        this.code = code;
        this.device = device;
    }
}
