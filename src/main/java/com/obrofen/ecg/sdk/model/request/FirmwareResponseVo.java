/*
 * Response body that extends BaseResponseVo with one FirmwareEntity holding the firmware version
 * data.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.ecg.sdk.model.FirmwareEntity;
import com.obrofen.volley.async.vo.BaseResponseVo;

public class FirmwareResponseVo extends BaseResponseVo {

	public FirmwareEntity firmwareVerVo;

}
