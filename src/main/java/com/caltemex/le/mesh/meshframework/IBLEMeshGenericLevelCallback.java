package com.caltemex.le.mesh.meshframework;

/**
 * Gets called when Generic Level messages are received.
 */
public interface IBLEMeshGenericLevelCallback {
    /**
     * Receives the opcode and data length of a Generic Level status.
     */
    void genericLevelStatus(int opCode, int dataLen, int netKeyIndex, int devAddr);
}
