/*
 * Starts Realtek DFU firmware updates over one shared OtaCore built from an Android Context, and
 * forwards init, abort and destroy to that core's dfuAdapter. startOta checks the OtaParams,
 * resets the core's per-run fields, loads the image description through the Realtek SDK with IC,
 * version and section-size checks turned off, logs the version of the first image found, and then
 * asks the core to connect to the device's MAC. Failures are wrapped in OtaState codes and passed
 * to core.notifyState, and the caller's RtkOtaCallback is stored on the core beforehand to receive
 * them.
 */
package com.drarebex.rtk.ota;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import b.OtaCore;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.g.d_2;
import com.realsil.sdk.dfu.image.BaseBinInputStream;
import com.realsil.sdk.dfu.image.BinIndicator;
import com.realsil.sdk.dfu.image.ImageVersionWrapper;
import com.realsil.sdk.dfu.image.LoadParams;
import com.realsil.sdk.dfu.image.SubFileInfo;
import com.realsil.sdk.dfu.model.BinInfo;

import java.util.List;

/**
 * <pre>
 *     desc   : Realtek OTA 入口
 * </pre>
 */
public class RtkOta {

    /**
     * Both location values are checked against params.fileLocation and against each sub-file's own
     * fileLocation when a pack file is opened.
     */
    public static final int LOCATION_SDCARD = 0;
    public static final int LOCATION_ASSETS = 1;

    /**
     * Every public method here goes through this one core, so one RtkOta serves one device session
     * at a time.
     */
    public OtaCore otaCore;

    public RtkOta(Context context) {
        otaCore = new OtaCore(context);
    }

    /**
     * 初始化
     */
    public void init() {
        OtaCore core = otaCore;
        core.dfuAdapter.initialize(core);
    }

    /**
     * 开始OTA
     * @param params OTA 参数
     * @param callback OTA 回调
     */
    public void startOta(OtaParams params, RtkOtaCallback callback) {
        OtaCore core = otaCore;
        // The callback is stored before validation so that a params error below reaches this
        // call's callback and not an earlier one.
        core.callback = callback;
        OtaState state;
        if (params == null) {
            state = new OtaState(OtaState.STATE_PARAMS_ERROR, "params can't be null");
        } else if (TextUtils.isEmpty(params.mac)) {
            state = new OtaState(OtaState.STATE_PARAMS_ERROR, "device mac can't be null");
        } else if (TextUtils.isEmpty(params.filePath)) {
            state = new OtaState(OtaState.STATE_PARAMS_ERROR, "ota file path can't be null");
        } else {
            // 非法的文件位置按 SD 卡处理
            if (params.fileLocation != LOCATION_SDCARD && params.fileLocation != LOCATION_ASSETS) {
                // This changes the caller's own OtaParams object: a fileLocation of 5, for
                // example, is rewritten to 0 and then kept on core.otaParams.
                params.fileLocation = LOCATION_SDCARD;
            }
            // The previous run's binInfo and started flag are cleared before loading, so if the
            // load throws, binInfo stays null and otaStarted stays false.
            core.binInfo = null;
            core.otaStarted = false;
            core.otaParams = params;
            // The IC type value 3 and the "bin" suffix are handed to the SDK as they are, and the
            // file is found through the checked location.
            LoadParams.Builder builder = new LoadParams.Builder()
                    .with(core.context)
                    .setPrimaryIcType(3)
                    .setFilePath(params.filePath)
                    .fileLocation(params.fileLocation)
                    .setOtaDeviceInfo(core.otaDeviceInfo)
                    .setFileSuffix("bin")
                    .setIcCheckEnabled(false)
                    .setVersionCheckEnabled(false)
                    .setSectionSizeCheckEnabled(false);
            try {
                BinInfo binInfo = d_2.loadImageBinInfo(builder.build());
                core.binInfo = binInfo;
                // A pack file is read through its sub-file list, and only the first entry is
                // opened for version logging; an empty list skips logging but still connects.
                if (binInfo.isPackFile) {
                    List<SubFileInfo> subFileInfos = binInfo.subFileInfos;
                    if (subFileInfos.size() >= 1) {
                        SubFileInfo subFileInfo = subFileInfos.get(0);
                        BaseBinInputStream inputStream;
                        // The stream source follows the sub-file's own location, which may differ
                        // from params.fileLocation.
                        if (subFileInfo.fileLocation == LOCATION_ASSETS) {
                            inputStream = subFileInfo.getAssetsBinInputStream(core.context, subFileInfo.icType);
                        } else {
                            inputStream = subFileInfo.getBinInputStream(subFileInfo.icType);
                        }
                        if (inputStream != null) {
                            ImageVersionWrapper wrapper = new ImageVersionWrapper.Builder()
                                    .setOtaVersion(inputStream.otaVersion)
                                    .setImageVersion(subFileInfo.version)
                                    .setFormatWithBinId(subFileInfo.icType, subFileInfo.binId)
                                    .build();
                            String formatedVersion = wrapper.getFormatedVersion();
                            Log.i("LFM", " otaFileVersion = " + wrapper.toString());
                            Log.i("LFM", " otaFileVersion format = " + formatedVersion);
                        }
                    }
                } else {
                    BaseBinInputStream inputStream = null;
                    List<BaseBinInputStream> binInputStreams = binInfo.mBinInputStreams;
                    // A null or empty stream list leaves inputStream null, so logging is skipped
                    // and control still reaches connectDevice.
                    if (binInputStreams != null && binInputStreams.size() > 0) {
                        inputStream = core.binInfo.mBinInputStreams.get(0);
                    }
                    if (inputStream != null) {
                        BinIndicator.parseSubBinId(core.binInfo.icType, inputStream.getBinId());
                        ImageVersionWrapper wrapper = new ImageVersionWrapper.Builder()
                                .setOtaVersion(inputStream.otaVersion)
                                .setImageVersion(core.binInfo.version)
                                .setFormatWithBinId(core.binInfo.icType, inputStream.getBinId())
                                .build();
                        wrapper.getFormatedVersion();
                        Log.i("LFM", "file version = " + wrapper.toString());
                    }
                }
                // The device is connected only after the image loads without a DfuException; the
                // version logging above has no effect on whether this line runs.
                core.connectDevice(params.mac);
            } catch (DfuException e) {
                e.printStackTrace();
                // The SDK exception message becomes the OtaState message, and getMessage turns a
                // null message into "".
                core.notifyState(new OtaState(OtaState.STATE_START_ERROR, e.getMessage()));
            }
            // Every path that gets past validation returns here and skips the state notification below.
            // A DfuException is reported as STATE_START_ERROR, and connectDevice is not reached.
            return;
        }
        // Only the three validation failures reach this line, each as STATE_PARAMS_ERROR.
        core.notifyState(state);
    }

    /**
     * 终止OTA
     */
    public void abortOta() {
        // Abort and destroy go straight to the adapter and do not reset the binInfo or otaStarted
        // fields that startOta sets.
        otaCore.dfuAdapter.abort();
    }

    /**
     * 销毁
     */
    public void destroy() {
        otaCore.dfuAdapter.destroy();
    }

    /**
     * ota 参数
     */
    public static class OtaParams {
        public String mac;
        public String filePath;
        public int reconnectTimes;
        public int fileLocation;

        /**
         * No checks are made here; a null mac or filePath is caught only when startOta runs.
         */
        public OtaParams(String mac, String filePath, int reconnectTimes, int fileLocation){
            this.mac = mac;
            this.filePath = filePath;
            this.reconnectTimes = reconnectTimes;
            this.fileLocation = fileLocation;
        }

        /**
         * Fields that are never set keep Java defaults: null strings, which startOta rejects, and
         * 0 for fileLocation, which means LOCATION_SDCARD.
         */
        public static final class Builder {
            public String mac;
            public String filePath;
            public int reconnectTimes;
            public int fileLocation;

            public Builder setMac(String mac) {
                this.mac = mac;
                return this;
            }

            public Builder setFilePath(String filePath) {
                this.filePath = filePath;
                return this;
            }

            public Builder setReconnectTimes(int reconnectTimes) {
                this.reconnectTimes = reconnectTimes;
                return this;
            }

            public Builder setFileLocation(int fileLocation) {
                this.fileLocation = fileLocation;
                return this;
            }

            public OtaParams build() {
                return new OtaParams(mac, filePath, reconnectTimes, fileLocation);
            }
        }
    }

    /**
     * Codes 1 to 6 cover connection, start and params failures, while success and abort use the
     * separate values 0x102 (258) and 0x103 (259).
     */
    public static class OtaState {
        /** 正在连接 */
        public final static int STATE_CONNECTING = 1;
        /** 连接超时 */
        public final static int STATE_CONNECT_TIMEOUT = 2;
        /** 启动 OTA 异常 */
        public final static int STATE_START_ERROR = 3;
        /** 设备断开 */
        public final static int STATE_DISCONNECTED = 4;
        /** OTA 异常，OTA 失败 */
        public final static int STATE_OTA_ERROR = 5;
        /** OTA 参数异常 */
        public final static int STATE_PARAMS_ERROR = 6;

        /** OTA 成功 */
        public final static int STATE_OTA_SUCCESS = 0x102;
        /** OTA 终止 */
        public final static int STATE_OTA_ABORTED = 0x103;

        public int code;
        public String message;

        public OtaState(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getState() {
            return code;
        }

        public String getMessage() {
            // Callers get "" for a null message, but toString below prints the raw field, so a
            // null shows as "msg :null".
            return message == null ? "" : message;
        }

        @Override
        public String toString() {
            return "code = " +code +",msg :" +message;
        }
    }
}
