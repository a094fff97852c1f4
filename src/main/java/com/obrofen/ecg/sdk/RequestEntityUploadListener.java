/*
 * Handles the server reply for an upload request that sends no file: a status of 1 deletes the
 * stored request row, and any other reply or a Volley error clears the request's exec flag and
 * updates the row.
 */
package com.obrofen.ecg.sdk;

import com.android.volley.VolleyError;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.vo.BaseResponseVo;

/**
 * 请求回调
 */
class RequestEntityUploadListener extends OnLoadFinishListener {

    final ObrofenEcgSdkService.UploadRequestThread task;

    RequestEntityUploadListener(ObrofenEcgSdkService.UploadRequestThread task) {
        this.task = task;
    }

    public void handleResult(BaseResponseVo vo) {
        // A null reply or any status other than 1 is treated as failure.
        if (vo != null && vo.result.status == 1) {
            LogUtil.debug("Request Type:" + task.request.getType() + " executed successfully!");
            task.service.mUploadRequestEntityDao.delete(task.request);
        } else {
            LogUtil.debug("Request Type:" + task.request.getType() + " executed fail!");
            task.request.setIsExec(0);
            task.service.mUploadRequestEntityDao.update(task.request);
        }
    }

    @Override
    public void onLoadFailed(VolleyError error) {
        LogUtil.debug("Request Type:" + task.request.getType() + " executed fail!");
        task.request.setIsExec(0);
        task.service.mUploadRequestEntityDao.update(task.request);
    }

    @Override
    public void onLoadFinish(Object obj) {
        // The cast throws ClassCastException if the finished load delivers anything but a
        // BaseResponseVo.
        handleResult((BaseResponseVo) obj);
    }
}
