package com.caltemex.le.mesh.meshframework;

/**
 * Gets called when Generic On Off messages are received.
 */
public interface IBLEMeshGenericOnOffCallback {
    /**
     * Receives the on/off byte and data length of a Generic OnOff status.
     */
    void genericOnOffStatus(byte on_off, byte causeApp, int dataLen, int netKeyIndex);
}
