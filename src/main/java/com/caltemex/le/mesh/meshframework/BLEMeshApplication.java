/*
 * Pairs an integer id with a byte array, both set once by the constructor; getData returns the
 * array reference as stored.
 */
package com.caltemex.le.mesh.meshframework;

public class BLEMeshApplication {
    private int appId;
    private byte[] data;

    public BLEMeshApplication(int keyId, byte[] key, String name) {
        this.appId = keyId;
        this.data = key;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getId() {
        return this.appId;
    }
}
