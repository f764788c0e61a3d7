/*
 * Wraps an Android BluetoothDevice together with the raw scan record it was found with, and keeps
 * a display name taken from that record. The name is read once in the constructor and can later be
 * replaced with setName, while getName falls back to the device's own name when none is stored.
 * Equality and hashing depend only on the wrapped device, so two wrappers for the same device
 * match even if their scan records differ.
 */
package com.caltemex.le.mesh.meshframework;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.util.UUID;

public class MeshBluetoothDevice {

    public BluetoothDevice mBtDevice;
    public UUID uuid;
    public byte[] scanRecord;

    private String name;

    public MeshBluetoothDevice(BluetoothDevice device) {
        mBtDevice = device;
        uuid = new UUID(0, 0);
    }

    public MeshBluetoothDevice(BluetoothDevice device, byte[] scanRecord) {
        mBtDevice = device;
        uuid = new UUID(0, 0);
        this.scanRecord = scanRecord;
        // The parse runs while name is still null, so its getName() fallback reaches
        // mBtDevice.getName().
        name = parseAdvertisedName(scanRecord);
    }

    // Uses the leading printable ASCII bytes of the record as the name;
    // an empty record falls back to getName().
    private String parseAdvertisedName(byte[] scanRecord) {
        boolean noPrintableBytes = true;
        int i;
        // Counts leading bytes in 0x20..0x7E; for {0x41, 0x42, 0x00} the loop stops at i = 2 and
        // the name becomes "AB".
        for (i = 0; i < scanRecord.length; i++) {
            if (scanRecord[i] < 0x20 || scanRecord[i] > 0x7E) {
                break;
            }
            noPrintableBytes = false;
        }
        if (i == scanRecord.length) {
            // every byte is printable
            i = -1;
        }
        String name2;
        if (i == -1) {
            if (noPrintableBytes) {
                name2 = getName();
            } else {
                name2 = new String(scanRecord);
            }
        } else {
            byte[] nameBytes;
            nameBytes = new byte[i];
            System.arraycopy(scanRecord, 0, nameBytes, 0, i);
            name2 = new String(nameBytes);
        }
        return name2;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof MeshBluetoothDevice){
            // Compares only the wrapped devices; uuid, scanRecord and name are ignored, matching
            // hashCode.
            return mBtDevice.equals(((MeshBluetoothDevice)o).mBtDevice);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mBtDevice == null ? 0 : mBtDevice.hashCode();
    }

    public String getName() {
        return name == null ? mBtDevice.getName() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @NonNull
    public String toString(){
        if(mBtDevice != null) {
            if (scanRecord == null)
                return mBtDevice.toString();
            // Re-parses the record on each call instead of using the stored name, so a value given
            // to setName does not show here.
            return mBtDevice.toString() + "\n" + parseAdvertisedName(scanRecord);
        }
        else
            return uuid.toString();

    }

}
