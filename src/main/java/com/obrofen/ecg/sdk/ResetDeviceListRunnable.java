/*
 * Posts a sticky ResetDeviceListEvent when run, so a subscriber that registers after the post
 * still receives it. LoginResponseListener2 schedules it 1000 ms after a login while the service
 * is already running.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.event.ResetDeviceListEvent;
import com.obrofen.volley.async.util.LogUtil;

/**
 * 重置设备列表Runnable
 *
 */
class ResetDeviceListRunnable implements Runnable {

    final LoginResponseListener2 loginListener;

    ResetDeviceListRunnable(LoginResponseListener2 loginResponseListener2) {
        loginListener = loginResponseListener2;
    }

    @Override
    public void run() {
        LogUtil.debug("ResetDeviceListEvent");
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new ResetDeviceListEvent());
    }
}
