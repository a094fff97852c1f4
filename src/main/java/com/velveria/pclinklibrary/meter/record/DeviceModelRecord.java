/*
 * Holds the model data decoded from the Tx24 reply: project code, revision letter and the meter's
 * user type. The revision has no getter and shows only in toString.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.MeterUsers;

import java.util.List;

/**
 * The meter model from the Tx24 reply: project code (e.g. "4279"), revision letter and user type.
 */
public class DeviceModelRecord extends AbstractRecord {
	private final String mProjectCode;
	private final String mRevisionNo;
	/**
	 * The user set the meter supports, as decoded by the parser.
	 */
	private final MeterUsers mUser;

	public DeviceModelRecord(List<int[]> rawCmds, String projectCode, String revisionNo, MeterUsers user) {
		super(rawCmds);
		mProjectCode = projectCode;
		mRevisionNo = revisionNo;
		mUser = user;
	}

	public String getProjectCode() {
		return mProjectCode;
	}

	public MeterUsers getUser() {
		return mUser;
	}

	@Override
	public String toString() {
		return "DeviceModelRecord{" + "projectCode=" + mProjectCode + ", " + "revisionNo=" + mRevisionNo + ", " + "user=" + mUser + "}";
	}
}
