/*
 * Applies a login result. On status 1 it filters and caches the logged-in user, rebuilds the
 * device list, pushes the user's profile to the SDK service, re-sets its managed devices and then
 * posts a BindDeviceResponseEvent. Failures post the same event with the server's result, or with
 * status 0 when no response arrived. User data comes from the static ObrofenEcgSdkService.userVo,
 * not from the response object.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.enums.Gender;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.util.DeviceListFactory;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.vo.BaseResponseVo;
import com.obrofen.volley.async.vo.ResultInfo;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class LoginResponseListener extends OnLoadFinishListener {

    final ObrofenEcgSdkService service;

    LoginResponseListener(ObrofenEcgSdkService service) {
        this.service = service;
    }

    @Override
    public void onLoadFinish(Object object) {
        handleLoginResult((BaseResponseVo) object);
    }

    public void handleLoginResult(BaseResponseVo baseResponseVo) {
        if(baseResponseVo != null && baseResponseVo.result.status == 1) {
            // An entry with indicate id I000003 is dropped before the user is cached and before
            // buildDevices reads the list.
            for(int i=0;i<ObrofenEcgSdkService.userVo.indicateList.size();i++){
                if(ObrofenEcgSdkService.userVo.indicateList.get(i).getIndicateId().equals("I000003")){
                    ObrofenEcgSdkService.userVo.indicateList.remove(i);
                }
            }
            ObjectCache.getInstance(ObrofenECGSDK.getContext()).put("cache_login_user", ObrofenEcgSdkService.userVo);


            // Managed devices are cleared first and set again at the end from whatever list
            // ObrofenECGSDK holds at that point.
            ObrofenECGSDK.getEcgSdkService().clearManagedDevices();

            DeviceListFactory.buildDevices(ObrofenEcgSdkService.userVo.targetId, ObrofenEcgSdkService.userVo.indicateList);

            // Age is the current calendar year minus the birth year, ignoring month and day, and
            // it stays 0 when the birthday does not parse.
            int age = 0;


            SimpleDateFormat dateformat1=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat dateformat2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date1=dateformat1.parse(ObrofenEcgSdkService.userVo.birthday);
                age=new Date().getYear()-date1.getYear();

            } catch (ParseException e) {

            }
            // Height and weight are parsed as doubles and truncated, so "172.9" becomes 172; a
            // non-numeric value throws NumberFormatException out of this handler.
            ObrofenECGSDK.getEcgSdkService().setUserInfo(Gender.getCode(ObrofenEcgSdkService.userVo.sex), age,
                    (int)Double.parseDouble(ObrofenEcgSdkService.userVo.height), (int)Double.parseDouble(ObrofenEcgSdkService.userVo.weight));
            ObrofenECGSDK.getEcgSdkService().setManagedDevices(ObrofenECGSDK.getInstance().getDeviceList());

            ResultInfo resultInfo = baseResponseVo.result;
            EventBus.getDefault().post(new BindDeviceResponseEvent(resultInfo.status, resultInfo.message, resultInfo.errorCode, resultInfo.errorMessage));
        } else if(baseResponseVo != null) {
            ResultInfo resultInfo = baseResponseVo.result;
            EventBus.getDefault().post(new BindDeviceResponseEvent(resultInfo.status, resultInfo.message, resultInfo.errorCode, resultInfo.errorMessage));
        } else {
            // No response at all posts status 0 with a fixed message and empty error text.
            EventBus.getDefault().post(new BindDeviceResponseEvent(0, "解除失败，请检查网络！", 0, ""));
        }
    }
}
