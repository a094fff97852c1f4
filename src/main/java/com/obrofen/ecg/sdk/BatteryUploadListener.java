/*
 * Receives the result of a battery upload request and only logs it. Status 1 logs success, any
 * other status logs failure with the server message, and a null response logs failure with no
 * message.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.vo.BaseResponseVo;

class BatteryUploadListener extends OnLoadFinishListener {

    final ObrofenEcgSdkService service;

    BatteryUploadListener(ObrofenEcgSdkService service) {
        this.service = service;
    }

    @Override
    public void onLoadFinish(Object object) {
        // The cast assumes the loader delivers a BaseResponseVo; any other type throws
        // ClassCastException here.
        handleBatteryResult((BaseResponseVo) object);
    }

    public void handleBatteryResult(BaseResponseVo baseResponseVo) {
        if(baseResponseVo != null && baseResponseVo.result.status == 1) {
            LogUtil.debug("up battery success");
        } else {
            if(baseResponseVo != null) {
                LogUtil.debug("up battery failure:" + baseResponseVo.result.message);
            } else {
                LogUtil.debug("up battery failure:");
            }
        }
    }
}
