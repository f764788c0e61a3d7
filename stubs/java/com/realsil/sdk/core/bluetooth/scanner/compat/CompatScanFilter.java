// Stand-in for the Realtek SDK scan filter (com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter).
package com.realsil.sdk.core.bluetooth.scanner.compat;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;

public class CompatScanFilter {
    private final ParcelUuid serviceUuid;

    private CompatScanFilter(ParcelUuid serviceUuid) {
        this.serviceUuid = serviceUuid;
    }

    public ParcelUuid getServiceUuid() {
        return serviceUuid;
    }

    /** the same filter for BluetoothLeScanner */
    public ScanFilter toScanFilter() {
        return new ScanFilter.Builder().setServiceUuid(serviceUuid).build();
    }

    public static class Builder {
        private ParcelUuid serviceUuid;

        public Builder setServiceUuid(ParcelUuid serviceUuid) {
            this.serviceUuid = serviceUuid;
            return this;
        }

        public CompatScanFilter build() {
            return new CompatScanFilter(serviceUuid);
        }
    }
}
