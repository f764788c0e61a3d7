package com.drarebex.rtk.ota;

/**
 * <pre>
 *     desc   : ota 回调
 * </pre>
 */
public interface RtkOtaCallback {

    /**
     * OTA 状态回调 <br/>
     * 见 {@link RtkOta.OtaState}
     * @param state ota 状态
     */
    void onOtaState(RtkOta.OtaState state);

    /**
     * OTA 进度
     * @param progress 进度
     */
    void onOtaProgress(int progress);

    /**
     * OTA 错误
     * @param state ota 状态
     */
    void onOtaError(RtkOta.OtaState state);
}
