/*
 * Handles the reply to a login or user-info request. On status 1 it copies the target info into a
 * new UserInfo, updates the SDK's message count and login flags, and clears the managed devices.
 * It then caches the user in ObjectCache and as JSON in the service config, and either starts the
 * service or schedules a device list reset. Every path posts a LoginResponseEvent on the default
 * EventBus.
 */
package com.obrofen.ecg.sdk;

import android.os.Handler;

import com.obrofen.ecg.sdk.event.LoginResponseEvent;
import com.obrofen.ecg.sdk.model.UserInfo;
import com.obrofen.ecg.sdk.model.response.UserInfoResponseVo;
import com.obrofen.ecg.sdk.util.DeviceListFactory;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.util.GsonUtil;
import com.obrofen.volley.sdk.ObrofenVolley;

class LoginResponseListener2 extends OnLoadFinishListener {
    final ObrofenEcgSdkService service;

    LoginResponseListener2(ObrofenEcgSdkService service) {
        this.service = service;
    }

    //处理登陆返回的结果
    public void handleUserInfoResponse(UserInfoResponseVo result) {
        if (result != null && result.result.status == 1) {
            // The new UserInfo shares the response's indicateList reference rather than copying
            // its elements.
            UserInfo userInfo = new UserInfo();
            userInfo.id = result.targetInfo.userId;
            userInfo.address = result.targetInfo.address;
            userInfo.avatar = result.targetInfo.avatar;
            userInfo.birthday = result.targetInfo.birthday;
            userInfo.bloodType = result.targetInfo.bloodType;
            userInfo.email = result.targetInfo.email;
            userInfo.groupId = result.targetInfo.groupId;
            userInfo.height = result.targetInfo.height;
            userInfo.indicateList = result.targetInfo.indicateList;
            userInfo.name = result.targetInfo.name;
            userInfo.phone = result.targetInfo.phone;
            userInfo.sex = result.targetInfo.sex;
            userInfo.targetId = result.targetInfo.targetId;
            userInfo.weight = result.targetInfo.weight;

            ObrofenECGSDK.getInstance().setMsgNum(result.targetInfo.msgCount);
            ObrofenECGSDK.getInstance().setUserLogged(true);
            // Devices of any previous user are cleared before the new user is cached.
            ObrofenECGSDK.getEcgSdkService().clearManagedDevices();
            ObjectCache.getInstance(ObrofenECGSDK.getContext()).put("cache_login_user", userInfo);
            // The same user is also kept as JSON text under the same key in the service config.
            // When the service is already running, a Handler created on the calling thread, which
            // needs a Looper, runs ResetDeviceListRunnable 1000 ms later.
            service.config.setString("cache_login_user", GsonUtil.objectToJson(userInfo));
            //登陆成功后，讲登陆成功的状态设置为true
            ObrofenVolley.getInstance().setUserLogged(true);
            //判断服务是否在运行
            if (!ObrofenEcgSdkService.isRunning) {
                //没有启动，启动service
                DeviceListFactory.startService(ObrofenECGSDK.getContext());
            } else {
                //service已经在运行了，延迟发送重置设备列表事件
                new Handler().postDelayed(new ResetDeviceListRunnable(this), 1000);
            }
            // The success event is posted right away, before the delayed reset runs.
            org.greenrobot.eventbus.EventBus.getDefault()
                  .post(new LoginResponseEvent(result.result.status, result.result.message, result.result.errorCode,
                          result.result.errorMessage));
        } else if (result != null) {
            // A non-success status passes the server's status, messages and error fields straight
            // through.
            org.greenrobot.eventbus.EventBus.getDefault()
                  .post(new LoginResponseEvent(result.result.status, result.result.message, result.result.errorCode,
                          result.result.errorMessage));
        } else {
            // A null result is reported as status 0 with a fixed failure message.
            org.greenrobot.eventbus.EventBus.getDefault()
                  .post(new LoginResponseEvent(0, "获取个人信息失败，请检查网络！", 0, ""));
        }
    }

    @Override
    public void onLoadFinish(Object result) {
        // Throws ClassCastException if the loader delivers any other type.
        UserInfoResponseVo vo = (UserInfoResponseVo)result;
        handleUserInfoResponse(vo);
    }
}
