/*
 * Holds the shared connection and OTA state of a firmware-update adapter as an int code, together
 * with the context, callback and lock that subclasses use. State codes are grouped by base value:
 * 0x0100 for initialization, 0x0200 plus a step for the preparing sequence, 0x0400 onward once
 * prepared, 0x0800 for disconnect outcomes and 0x1000 for abort. Subclasses write state and report
 * through DfuHelperCallback, and notifyWaiters wakes threads waiting on lock.
 */
package com.realsil.sdk.dfu.utils;

import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.model.DfuProgressInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;
import com.realsil.sdk.dfu.model.Throughput;

public abstract class BaseDfuAdapter {
    // connection states
    public static final int STATE_INIT = 0x0100;
    public static final int STATE_INIT_BINDING_SERVICE = STATE_INIT + 1;
    public static final int STATE_INIT_OK = STATE_INIT + 2;

    public static final int STATE_PREPARING = 0x0200;//512
    public static final int STATE_PREPARED = 0x0400;//1024
    public static final int STATE_OTA_PROCESSING = STATE_PREPARED + 1;
    public static final int STATE_OTA_IDLE = STATE_PREPARED + 2;

    public static final int STATE_PENDING_ABORT = 0x1000;//4096
    public static final int STATE_ABORTED = 0x1001;//4097

    public static final int STATE_DISCONNECTING = 0x0800;   //2048
    public static final int STATE_DISCONNECTED = 0x0801;    //2049
    public static final int STATE_CONNECT_FAILED = 0x0802;  //2050

    public static final int STATE_HID_CONNECTING = STATE_PREPARING + 1;
    public static final int STATE_HID_PENDING_REMOVE_BOND = STATE_PREPARING + 2;
    public static final int STATE_HID_PENDING_CREATE_BOND = STATE_PREPARING + 3;
    public static final int STATE_CONNECTING = STATE_PREPARING + 4;//516
    public static final int STATE_PROCESS_PAIRING_REQUEST = STATE_PREPARING + 5;
    public static final int STATE_PENDDING_DISCOVERY_SERVICE = STATE_PREPARING + 6;
    public static final int STATE_DISCOVERY_SERVICE = STATE_PREPARING + 7; //519
    public static final int STATE_READ_DEVICE_INFO = STATE_PREPARING + 8;
    public static final int STATE_READ_PROTOCOL_TYPE = STATE_PREPARING + 9;

    public static final int STATE_READ_IMAGE_INFO = STATE_PREPARING + 10;
    public static final int STATE_READ_BATTERY_INFO = STATE_PREPARING + 11;//523

    public Context context;
    /**
     * Starts at STATE_INIT, so isInitalized is false until a subclass moves state to STATE_INIT_OK
     * or beyond.
     */
    public int state = STATE_INIT;

    public boolean enabled = true;

    public DfuHelperCallback dfuHelperCallback;
    public Object lock = new Object();

    /**
     * Every method has an empty body, so a listener overrides only the events it cares about.
     */
    public static abstract class DfuHelperCallback {

        public void onTargetInfoChanged(OtaDeviceInfo info) {
        }

        public void onStateChanged(int newState) {
        }

        public void onError(int errorCode, int op) {
        }

        public void onProcessStateChanged(int process, Throughput throughput) {
        }

        public void onProgressChanged(DfuProgressInfo dfuProgressInfo) {
        }
    }

    public void notifyWaiters() {
        try {
            synchronized (lock) {
                // notifyAll must be called while holding lock's monitor, and it releases every
                // thread blocked in lock.wait(), not just one.
                lock.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ZLogger.e(e.toString());
        }
    }

    /**
     * 返回当前状态
     */
    public int getState() {
        return state;
    }

    public boolean isInitalized() {
        // Compares numerically: STATE_INIT (0x0100) and STATE_INIT_BINDING_SERVICE (0x0101) give
        // false, while STATE_INIT_OK (0x0102) and every preparing, prepared, disconnect and abort
        // code, all larger, give true.
        return state >= STATE_INIT_OK;
    }

    /**
     * 是否处于preparing到prepared之间的任意状态
     */
    public boolean isPreparing() {
        // Tests only the 0x0200 bit. STATE_CONNECTING 0x0204 & 0x0200 = 0x0200 gives true, while
        // STATE_PREPARED 0x0400, STATE_OTA_PROCESSING 0x0401 and STATE_DISCONNECTED 0x0801 mask to
        // 0 and give false.
        int state = this.state & STATE_PREPARING;
        return state == STATE_PREPARING;
    }
}
