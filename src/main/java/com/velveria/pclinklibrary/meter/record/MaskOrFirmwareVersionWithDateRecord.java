/*
 * Holds the mask version, firmware version and build date decoded from the Tx29 reply. Only the
 * mask version has a getter; the other two appear only in toString.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.Date;
import java.util.List;

/**
 * Mask and firmware versions of the meter and the date it was built (Tx29).
 */
public class MaskOrFirmwareVersionWithDateRecord extends AbstractRecord {
	private final int mMaskVersion;
	private final int mFirmwareVersion;
	/**
	 * The Date object is kept as passed, so later changes to it by the caller show through here.
	 */
	private final Date mCreateDate;

	public MaskOrFirmwareVersionWithDateRecord(List<int[]> rawCmds, int maskVersion, int firmwareVersion, Date createDate) {
		super(rawCmds);
		mMaskVersion = maskVersion;
		mFirmwareVersion = firmwareVersion;
		mCreateDate = createDate;
	}

	public int getMaskVersion() {
		return mMaskVersion;
	}

	@Override
	public String toString() {
		return "MaskOrFirmwareVersionWithDateRecord{" + "maskVersion=" + mMaskVersion + ", " + "firmwareVersion=" + mFirmwareVersion + ", " + "createDate=" + mCreateDate + "}";
	}
}
