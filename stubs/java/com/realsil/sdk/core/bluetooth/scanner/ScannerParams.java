// Stand-in for the Realtek SDK scan settings (com.realsil.sdk.core.bluetooth.scanner.ScannerParams).
package com.realsil.sdk.core.bluetooth.scanner;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import com.realsil.sdk.core.bluetooth.scanner.compat.CompatScanFilter;

import java.util.ArrayList;
import java.util.List;

public class ScannerParams implements Parcelable {
    private boolean nameNullable = true;
    private boolean connectable = false;
    private String nameFilter;
    private String addressFilter;
    private int rssiFilter = ExtendedBluetoothDevice.NO_RSSI;
    private int scanMechanism = ScannerPresenter.SCAN_MODE_DUAL;
    private List<CompatScanFilter> scanFilters = new ArrayList<>();

    public ScannerParams() {
    }

    /** false: devices without a name are left out */
    public void setNameNullable(boolean nameNullable) {
        this.nameNullable = nameNullable;
    }

    /** true: advertisements that take no connection are left out */
    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    /** kept: names containing this text (any case); null or empty keeps all */
    public void setNameFilter(String nameFilter) {
        this.nameFilter = nameFilter;
    }

    /** kept: addresses starting with this text (any case); null or empty keeps all */
    public void setAddressFilter(String addressFilter) {
        this.addressFilter = addressFilter;
    }

    /** kept: devices heard at least this strong (dBm) */
    public void setRssiFilter(int rssiFilter) {
        this.rssiFilter = rssiFilter;
    }

    /** the scan mode the presenter starts with (ScannerPresenter.SCAN_MODE_*) */
    public void setScanMechanism(int scanMechanism) {
        this.scanMechanism = scanMechanism;
    }

    /** LE advertisements must match one of these */
    public void setScanFilters(List<CompatScanFilter> scanFilters) {
        this.scanFilters = scanFilters != null ? scanFilters : new ArrayList<>();
    }

    boolean isNameNullable() {
        return nameNullable;
    }

    boolean isConnectable() {
        return connectable;
    }

    String getNameFilter() {
        return nameFilter;
    }

    String getAddressFilter() {
        return addressFilter;
    }

    int getRssiFilter() {
        return rssiFilter;
    }

    int getScanMechanism() {
        return scanMechanism;
    }

    List<CompatScanFilter> getScanFilters() {
        return scanFilters;
    }

    protected ScannerParams(Parcel in) {
        nameNullable = in.readInt() != 0;
        connectable = in.readInt() != 0;
        nameFilter = in.readString();
        addressFilter = in.readString();
        rssiFilter = in.readInt();
        scanMechanism = in.readInt();
        for (int n = in.readInt(); n > 0; n--) {
            scanFilters.add(new CompatScanFilter.Builder()
                    .setServiceUuid(in.readParcelable(ParcelUuid.class.getClassLoader())).build());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nameNullable ? 1 : 0);
        dest.writeInt(connectable ? 1 : 0);
        dest.writeString(nameFilter);
        dest.writeString(addressFilter);
        dest.writeInt(rssiFilter);
        dest.writeInt(scanMechanism);
        dest.writeInt(scanFilters.size());
        for (CompatScanFilter filter : scanFilters) {
            dest.writeParcelable(filter.getServiceUuid(), flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScannerParams> CREATOR = new Creator<ScannerParams>() {
        @Override
        public ScannerParams createFromParcel(Parcel in) {
            return new ScannerParams(in);
        }

        @Override
        public ScannerParams[] newArray(int size) {
            return new ScannerParams[size];
        }
    };
}
