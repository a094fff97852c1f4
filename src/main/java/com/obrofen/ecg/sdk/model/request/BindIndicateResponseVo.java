/*
 * Response body that extends BaseResponseVo with the user's indicator list and a list of CareMe
 * entries.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.ecg.sdk.model.CareMe;
import com.obrofen.ecg.sdk.model.IndicatorEntity;
import com.obrofen.volley.async.vo.BaseResponseVo;

import java.util.List;

public class BindIndicateResponseVo extends BaseResponseVo {

	public List<IndicatorEntity>	indicateList;
	public List<CareMe>				careIList;

}
