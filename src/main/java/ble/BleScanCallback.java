package ble;

import com.clj.fastble.data.BleDevice;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.BleSearchEvent;

/**
 * Posts the devices a scan found as one BleSearchEvent when the scan ends.
 */
public class BleScanCallback extends com.clj.fastble.callback.BleScanCallback {
    @Override
    public void onScanStarted(boolean success) {
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        EventBus.getDefault().post(new BleSearchEvent(scanResultList));
    }
}
