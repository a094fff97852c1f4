/*
 * Handles the server's reply to a bind request. On success it stores the returned indicator list
 * on the shared static user record and re-caches that user. It then rebuilds the device list and
 * pushes the user's sex, age, height and weight to the ECG service, along with the SDK's device
 * list. Every outcome posts a BindDeviceResponseEvent on the default EventBus. onLoadFinish is the
 * entry point; it casts the loader result and delegates to handleBindIndicateResponse.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.enums.Gender;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.model.request.BindIndicateResponseVo;
import com.obrofen.ecg.sdk.util.DeviceListFactory;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.volley.async.OnLoadFinishListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class BindIndicateListener extends OnLoadFinishListener
{
    
    final ObrofenEcgSdkService mService;
    
    BindIndicateListener(ObrofenEcgSdkService service)
    {
        mService = service;
    }
    
    public void handleBindIndicateResponse(BindIndicateResponseVo result)
    {
        // Status 1 is the only success code. A non-null result is assumed to carry a non-null
        // result.result, which is also dereferenced on the failure path.
        if(result!=null && result.result.status==1)
        {
            ObrofenEcgSdkService.userVo.indicateList = result.indicateList;
            ObjectCache.getInstance(ObrofenECGSDK.getContext())
                    .put("cache_login_user", ObrofenEcgSdkService.userVo);
            
            // Runs before the service is handed ObrofenECGSDK's device list at the end of this
            // branch.
            DeviceListFactory.buildDevices(ObrofenEcgSdkService.userVo.targetId,result.indicateList);
            
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            
            Date birthday=null;
            int age=0;
            try
            {
                 // An unparseable birthday is swallowed here, which leaves birthday null and the
                 // age at 0.
                 birthday=sdf.parse(ObrofenEcgSdkService.userVo.birthday);
            }
            catch (ParseException e)
            {
                //ignore
            }
            
            if(birthday!=null)
            {
                Date currDate=new Date();
                // Only calendar years are subtracted; month and day are ignored. A birthday late
                // in year N therefore gives age 1 early in year N+1.
                age=currDate.getYear()-birthday.getYear();
            }
            else
            {
                age=0;
            }

            // Height and weight are strings parsed as doubles and truncated toward zero, so
            // "175.9" becomes 175. A non-numeric string throws NumberFormatException out of this
            // handler.
            ObrofenECGSDK.getEcgSdkService().setUserInfo(Gender.getCode(ObrofenEcgSdkService.userVo.sex),
                    age,
                    (int)Double.parseDouble(ObrofenEcgSdkService.userVo.height),
                    (int)Double.parseDouble(ObrofenEcgSdkService.userVo.weight));
            
            ObrofenECGSDK.getEcgSdkService().setManagedDevices(ObrofenECGSDK.getInstance().getDeviceList());
            // The success path posts the event only after user info and devices have been pushed
            // to the service.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BindDeviceResponseEvent(result.result.status,
                    result.result.message, result.result.errorCode, result.result.errorMessage));
            
        }
        else
        {
            if(result!=null)
            {
                org.greenrobot.eventbus.EventBus.getDefault().post(new BindDeviceResponseEvent(result.result.status,
                        result.result.message, result.result.errorCode, result.result.errorMessage));
            }
            else
            {
                // A null result, such as from a failed request, is reported as status 0 with a
                // fixed failure message and empty error text.
                org.greenrobot.eventbus.EventBus.getDefault().post(new BindDeviceResponseEvent(0,"绑定失败，请检查网络！", 0,""));
            }
        }
    }
    
    @Override
    public void onLoadFinish(Object result)
    {
        // Throws ClassCastException if the loader delivers any other type.
        BindIndicateResponseVo vo = (BindIndicateResponseVo) result;
        handleBindIndicateResponse(vo);
    }
}
