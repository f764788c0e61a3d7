/*
 * Callback contract with one void method per kind of report, covering status reports, provisioning
 * steps, found devices and received packets. Each method gets the values of one report as Java
 * primitives or arrays and returns nothing, so an implementation must keep any state it needs
 * itself. Most parameters are short or byte, which Java treats as signed: a 16-bit value such as
 * 0xC000 arrives as -16384. Mask it with 0xFFFF, and a byte with 0xFF, before comparing it with
 * int addresses or counts.
 */
package com.caltemex.le.mesh.meshcore;

import java.util.UUID;

public interface IMeshNativeCallback {

    void defaultStatus(short opCode, short index, byte arg3, short currentValue, short targetValue, short remainTime);

    void heartbeatPubStatus(short arg1, byte netKeyIndex, short addr, int destAddr, short arg6, byte arg7, byte arg8, byte arg9, byte minFriendTimout, byte arg11, short elementaddr);

    void hslStatus(short addr, short opCode, byte type, short lightnessState, short hueTarget, short saturationTarget, int d6);

    void hueStatus(short arg1, short arg2, byte present, short targetHue, short duration, int sceneIndex);

    void levelStatus(short srcAddr, short opCodeHigh, byte transitionTime, byte present, byte targetWord, int type);

    void onAppKeyStatus(short arg1, byte arg2, short appKeyIndex, short arg4);

    void onDeviceCompositionDataStatus(short arg1, byte page, byte[] compositionData, short arg4);

    void onDeviceFound(UUID arg1, short arg2, int arg3);

    void onLinkStatus(int arg1, short reason, byte arg3, byte appKeyIndex);

    void onModelAppStatus(short unicastAddr, byte type, short arg3, int appKeyIndex, short arg5);

    /**
     * Most values here arrive as int and need no masking, but retransmitInterval is still a signed
     * byte.
     */
    void onModelPublicationStatus(int srcAddr, int appKeyIndex, int credentialFlag, int ttl, int period, int retransmitCounte, byte retransmitInterval, int netKeyIndex, int modelId);

    /**
     * subscriptions comes as an int array, so its entries need no sign masking, unlike the short
     * and byte parameters beside it.
     */
    void onModelSubscriptionList(short subscriptionType, byte sourceAddress, short status, int arg4, int[] subscriptions);

    void onModelSubscriptionStatus(short sourceAddr, byte appKeyIndex, short status, int modelId, short elementAddrHigh);

    void onNodeReset(short status);

    /**
     * The payload comes with a separate length. Read up to length rather than payload.length
     * unless the two are known to match.
     */
    void onProvGattPktReceivedCallback(byte[] payload, int length);

    void onProvisionDeviceCapabilities(int linkId, byte type, short index, byte start, byte address, byte arg6, short arg7, byte arg8, short pid);

    void onProvisionEnd(int linkId, short type, byte arg2, byte[] arg3);

    void onProxyGattPktReceivedCallback(byte[] payload, int length);

    void onoffStatus(short opCode, short index, byte removedOnOff, byte onOff, byte targetOnOff, int value);

    void rangeStatus(short type, short sceneId, byte arg3, byte arg4, short statusCode, short index, short currentScene, short targetScene);

    void saturationStatus(short opCode, short attribute, byte arg3, short duration, short arg5, int delay);

    void sceneRegisterStatus(short opCode, short arg2, byte status, short arg4, short statusCode, short[] arg6, short arg7);

    void sceneStatus(short size, short status, byte index, short present, short targetScene, short count, int delay);

    void schedulerActionStatus(short arg1, short sourceAddress, byte appKeyIndex, byte[] schedule, short destAddress);

    void schedulerStatus(short arg1, short arg2, byte status, short destAddress);

    void timeStatus(short arg1, short arg2, byte arg3, long taiSeconds, short tai, short subSecond, short arg6, short uncertainty, short timeAuthority);

    void vendorStatus(short destAddr, short vendorModelId, byte vendorOpCode, byte[] payload, short elementAddr);

}
