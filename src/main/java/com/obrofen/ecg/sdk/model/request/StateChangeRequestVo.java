/*
 * Java-serializable request that reports a device id, a new DeviceState value, a record id and a
 * start time.
 */
package com.obrofen.ecg.sdk.model.request;

import com.obrofen.ecg.sdk.enums.DeviceState;

import java.io.Serializable;

public class StateChangeRequestVo implements Serializable {

	public String						deviceId;
	public DeviceState					deviceStatus;
	public String						recordId;
	public String						startTime;

}
