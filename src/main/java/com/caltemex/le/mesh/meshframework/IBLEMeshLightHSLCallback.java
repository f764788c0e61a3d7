/*
 * Callbacks for Light HSL status messages; each passes the opcode, data length, net key index and
 * device address, and lightHslStatus and lightRangeStatus add a data value.
 */
package com.caltemex.le.mesh.meshframework;

/**
 * Gets called when Light HSL messages are received.
 */
public interface IBLEMeshLightHSLCallback {
    void lightDefaultStatus(int opCode, int dataLen, int netKeyIndex, int devAddr);
    void lightHueStatus(int opCode, int dataLen, int netKeyIndex, int devAddr);
    void lightHslStatus(int opCode, int dataLen, int netKeyIndex, int devAddr, int data);
    void lightRangeStatus(byte on_off, int opCode, int dataLen, int netKeyIndex, int devAddr, int data);
    void lightSaturationStatus(int opCode, int dataLen, int netKeyIndex, int devAddr);
}
