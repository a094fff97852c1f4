/*
 * Holds one decoded glucose reading, filled through the single constructor. Only the time, glucose
 * value and first type have getters; the other fields show only in toString.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.BloodGlucoseType;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;

import java.util.Date;
import java.util.List;

/**
 * One stored blood glucose reading (mg/dL).
 */
public class BloodGlucoseRecord extends AbstractRecord {
	private final Date mMeasureTime;
	private final User mUser;
	private final boolean mIsTransmitted;
	/**
	 * Stored as given, with no unit conversion in this class.
	 */
	private final int mGlucoseValue;
	private final int mCodeNo;
	private final BloodGlucoseType mType;
	/**
	 * A second type kept apart from mType; getType never returns it, only toString prints it.
	 */
	private final BloodGlucoseType mType2;
	private final int mAmbientValue;

	public BloodGlucoseRecord(List<int[]> rawCmds, Date measureTime, User user, boolean isTransmitted, int glucoseValue,
			int codeNo, BloodGlucoseType type, BloodGlucoseType type2, int ambientValue) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mUser = user;
		mIsTransmitted = isTransmitted;
		mGlucoseValue = glucoseValue;
		mCodeNo = codeNo;
		mType = type;
		mType2 = type2;
		mAmbientValue = ambientValue;
	}

	public Date getMeasureTime() {
		return mMeasureTime;
	}

	public int getGlucoseValue() {
		return mGlucoseValue;
	}

	public BloodGlucoseType getType() {
		return mType;
	}

	@Override
	public String toString() {
		// Prints every decoded field but not the raw frames.
		return "BloodGlucoseRecord{time=" + mMeasureTime + ", user=" + mUser + ", glucose=" + mGlucoseValue
				+ ", type=" + mType + ", type2=" + mType2 + ", code=" + mCodeNo + ", ambient=" + mAmbientValue
				+ ", transmitted=" + mIsTransmitted + "}";
	}
}
