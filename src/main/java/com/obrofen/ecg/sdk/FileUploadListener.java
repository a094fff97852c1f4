/*
 * Handles the server reply for an upload that sent a file: a status of 1 deletes the local file
 * and the stored request row, and any other reply or a Volley error clears the request's exec flag
 * and saves the row again.
 */
package com.obrofen.ecg.sdk;

import com.android.volley.VolleyError;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.util.LogUtil;
import com.obrofen.volley.async.vo.BaseResponseVo;

import java.io.File;

/**
 * 请求回调
 */
class FileUploadListener extends OnLoadFinishListener {

    /**
     * Request thread whose request and service DAO every callback reads and changes.
     */
    final ObrofenEcgSdkService.UploadRequestThread task;
    final File file;

    FileUploadListener(ObrofenEcgSdkService.UploadRequestThread task, File file) {
        this.task = task;
        this.file = file;
    }


    public void handleResult(BaseResponseVo vo) {
        // Only status 1 counts as success; a null reply falls to the failure branch.
        if (vo != null && vo.result.status == 1) {
            LogUtil.debug("Request Type:" + task.request.getType() + " executed successfully!");
            file.delete();
            task.service.mUploadRequestEntityDao.delete(task.request);
        } else {
            LogUtil.debug("Request Type:" + task.request.getType() + " executed fail!");
            // Setting isExec back to 0 and updating keeps the row stored with its flag cleared
            // instead of removing it.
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
        // Casts the reply to BaseResponseVo; a reply of any other type throws ClassCastException
        // here.
        handleResult((BaseResponseVo) obj);
    }
}
