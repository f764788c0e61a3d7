/*
 * Callbacks for an over-the-air update: errors, state changes, transfer progress, the firmware
 * revision read, and Bluetooth connection state.
 */
package com.caltemex.le.mesh.meshframework;

public interface IOtaCallback {

    public  void otaError (String msg);

    public  void onOtaStateChanged(int oldState, int newState);

    public  void onOtaProgressChanged(int progress, int totalSize,int downloaded);

    public  void onFirmwareRevisionRead(String revision);

    public  void onBluetoothConnectState(int state);




}
