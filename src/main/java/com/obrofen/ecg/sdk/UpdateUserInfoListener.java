/*
 * Applies a user profile edit once the server accepts it. On status 1 it copies the editable
 * fields from the requested profile onto the cached one and re-caches it. Every outcome posts an
 * UpdateUserInfoResponseEvent on the default EventBus. The cached object is changed in place, so
 * every holder of that reference sees the new values.
 */
package com.obrofen.ecg.sdk;

import com.obrofen.ecg.sdk.event.UpdateUserInfoResponseEvent;
import com.obrofen.ecg.sdk.model.UserInfo;
import com.obrofen.ecg.sdk.util.ObjectCache;
import com.obrofen.volley.async.OnLoadFinishListener;
import com.obrofen.volley.async.vo.BaseResponseVo;

class UpdateUserInfoListener extends OnLoadFinishListener
{
    
    final ObrofenEcgSdkService mService;
    /**
     * This instance is changed in place on success.
     */
    final UserInfo mCachedUserInfo;
    /**
     * This instance supplies the values; it is only read.
     */
    final UserInfo mUserInfoToUpdate;
    
    UpdateUserInfoListener(ObrofenEcgSdkService service, UserInfo cachedUserInfo, UserInfo userInfoToUpdate)
    {
        mService = service;
        mCachedUserInfo = cachedUserInfo;
        mUserInfoToUpdate = userInfoToUpdate;
    }
    
    public void handleUpdateResponse(BaseResponseVo result)
    {
        if (result != null && result.result.status == 1)
        {
            // Only name, sex, birthday, height, weight, blood type and address are copied. Id,
            // phone, email, avatar and the other fields keep their cached values.
            mCachedUserInfo.name = mUserInfoToUpdate.name;
            mCachedUserInfo.sex = mUserInfoToUpdate.sex;
            mCachedUserInfo.birthday = mUserInfoToUpdate.birthday;
            mCachedUserInfo.height = mUserInfoToUpdate.height;
            mCachedUserInfo.weight = mUserInfoToUpdate.weight;
            mCachedUserInfo.bloodType = mUserInfoToUpdate.bloodType;
            mCachedUserInfo.address = mUserInfoToUpdate.address;
            
            // Only the ObjectCache entry is refreshed here; the JSON copy in the service config
            // written at login is left as it was.
            ObjectCache.getInstance(ObrofenECGSDK.getContext())
                    .put("cache_login_user", mCachedUserInfo);
            
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoResponseEvent(result.result.status,
                    result.result.message, result.result.errorCode, result.result.errorMessage));
        }
        else
        {
            if(result!=null)
            {
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoResponseEvent(result.result.status,
                        result.result.message, result.result.errorCode, result.result.errorMessage));
            }
            else
            {
                // A null result is reported as status 0 with a fixed failure message and empty
                // error text.
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoResponseEvent(0,"获取个人信息失败，请检查网络！",0,""));
            }
        }
    }
    
    @Override
    public void onLoadFinish(Object result)
    {
        // Throws ClassCastException if the loader delivers any other type.
        BaseResponseVo vo = (BaseResponseVo) result;
        handleUpdateResponse(vo);
    }
}
