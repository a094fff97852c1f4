/*
 * Response value object that adds a single TargetInfo to the fields of BaseResponseVo.
 */
package com.obrofen.ecg.sdk.model.response;

import com.obrofen.ecg.sdk.model.TargetInfo;
import com.obrofen.volley.async.vo.BaseResponseVo;

public class UserInfoResponseVo extends BaseResponseVo {

    public TargetInfo targetInfo;
}
