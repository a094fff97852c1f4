/*
 * Holds the telemedical profile decoded from five Tx16 replies as nine strings: gateway type and
 * id, device type and id, the APN, and four server addresses for posting and fetching data and
 * time. Every value is kept as given and exposed only through toString.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.List;

/**
 * Telemedical gateway profile of the meter (five Tx16 frames).
 */
public class TeleMedicalProfileRecord extends AbstractRecord {
	private final String mGatewayType;
	private final String mGatewayId;
	private final String mDeviceType;
	private final String mDeviceId;
	/**
	 * Access point name, kept as the parser gave it.
	 */
	private final String mApn;
	/**
	 * The four address fields pair data or time with post or get; they are independent strings and
	 * none is checked here.
	 */
	private final String mDataPostAddress;
	private final String mTimePostAddress;
	private final String mDataGetsAddress;
	private final String mTimeGetsAddress;

	public TeleMedicalProfileRecord(List<int[]> rawCmds, String gatewayType, String gatewayId, String deviceType, String deviceId, String apn, String dataPostAddress, String timePostAddress, String dataGetsAddress, String timeGetsAddress) {
		super(rawCmds);
		mGatewayType = gatewayType;
		mGatewayId = gatewayId;
		mDeviceType = deviceType;
		mDeviceId = deviceId;
		mApn = apn;
		mDataPostAddress = dataPostAddress;
		mTimePostAddress = timePostAddress;
		mDataGetsAddress = dataGetsAddress;
		mTimeGetsAddress = timeGetsAddress;
	}

	@Override
	public String toString() {
		return "TeleMedicalProfileRecord{" + "gatewayType=" + mGatewayType + ", " + "gatewayId=" + mGatewayId + ", " + "deviceType=" + mDeviceType + ", " + "deviceId=" + mDeviceId + ", " + "apn=" + mApn + ", " + "dataPostAddress=" + mDataPostAddress + ", " + "timePostAddress=" + mTimePostAddress + ", " + "dataGetsAddress=" + mDataGetsAddress + ", " + "timeGetsAddress=" + mTimeGetsAddress + "}";
	}
}
