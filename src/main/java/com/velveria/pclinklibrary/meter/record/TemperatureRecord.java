/*
 * Holds one decoded temperature reading: time, user, object type, whether it was already
 * transmitted, and the object and ambient temperatures. The doubles are stored as given, with no
 * rounding, and are printed only in toString.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.ObjectType;

import java.util.Date;
import java.util.List;

/**
 * One stored temperature reading (degrees Celsius) with the ambient temperature.
 */
public class TemperatureRecord extends AbstractRecord {
	private final Date mMeasureTime;
	private final User mUser;
	private final ObjectType mObjectType;
	private final boolean mIsTransmitted;
	/**
	 * A double, so readings in tenths of a degree keep their fraction.
	 */
	private final double mObjectTemp;
	private final double mAmbientTemp;

	public TemperatureRecord(List<int[]> rawCmds, Date measureTime, User user, ObjectType objectType, boolean isTransmitted, double objectTemp, double ambientTemp) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mUser = user;
		mObjectType = objectType;
		mIsTransmitted = isTransmitted;
		mObjectTemp = objectTemp;
		mAmbientTemp = ambientTemp;
	}

	@Override
	public String toString() {
		return "TemperatureRecord{" + "measureTime=" + mMeasureTime + ", " + "user=" + mUser + ", " + "objectType=" + mObjectType + ", " + "isTransmitted=" + mIsTransmitted + ", " + "objectTemp=" + mObjectTemp + ", " + "ambientTemp=" + mAmbientTemp + "}";
	}
}
