// Stand-in for the Realtek SDK advertisement parser (com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord): Android's ScanRecord.
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.le.ScanRecord;
import android.os.ParcelUuid;

import java.util.List;

public class SpecScanRecord {
    private final ScanRecord record;

    private SpecScanRecord(ScanRecord record) {
        this.record = record;
    }

    /** null for null or unreadable bytes */
    public static SpecScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
        return record == null ? null : new SpecScanRecord(record);
    }

    public List<ParcelUuid> getServiceUuids() {
        return record.getServiceUuids();
    }

    public String getDeviceName() {
        return record.getDeviceName();
    }
}
