/*
 * Holds the two integers decoded from an oximeter's Tx21 status reply. There are no getters, so
 * the values are readable only through toString or the raw frames.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.List;

/**
 * Status of an oximeter (Tx21): global flag and status code.
 */
public class SpO2DeviceStatusRecord extends AbstractRecord {
	private final int mGlobalFlag;
	private final int mStatusCode;

	public SpO2DeviceStatusRecord(List<int[]> rawCmds, int globalFlag, int statusCode) {
		super(rawCmds);
		mGlobalFlag = globalFlag;
		mStatusCode = statusCode;
	}

	@Override
	public String toString() {
		return "SpO2DeviceStatusRecord{" + "globalFlag=" + mGlobalFlag + ", " + "statusCode=" + mStatusCode + "}";
	}
}
