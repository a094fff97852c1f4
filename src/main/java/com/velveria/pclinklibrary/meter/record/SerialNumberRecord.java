/*
 * Holds the serial number as one string, built by the parser from either the Tx27 and Tx28 pair or
 * the Tx86 reply.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.List;

/**
 * The meter serial number, 16 hex digits (Tx27 + Tx28, or Tx86).
 */
public class SerialNumberRecord extends AbstractRecord {
	private final String mSerialNumber;

	public SerialNumberRecord(List<int[]> rawCmds, String serialNumber) {
		super(rawCmds);
		mSerialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return mSerialNumber;
	}

	@Override
	public String toString() {
		return "SerialNumberRecord{" + "serialNumber=" + mSerialNumber + "}";
	}
}
