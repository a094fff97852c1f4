/*
 * Holds one decoded blood-pressure reading, built by one of two constructors. The first takes
 * every flag explicitly and sets the current user to the requested user. The second, for readings
 * that carry a stored user number, derives arrhythmia from the IHB value and fixes transmitted and
 * evening to false. Getters cover time, the three main values, IHB and current user; the rest show
 * only in toString.
 */
package com.velveria.pclinklibrary.meter.record;

import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.IHB;
import com.velveria.pclinklibrary.constant.PCLinkLibraryEnum.User;

import java.util.Date;
import java.util.List;

/**
 * One stored blood pressure reading (mmHg, pulse per minute).
 */
public class BloodPressureRecord extends AbstractRecord {
	private final Date mMeasureTime;
	private final User mUser;
	private final int mSystolic;
	private final int mDiastolic;
	private final int mMap;
	private final int mPulse;
	private final boolean mIsArrhythmia;
	private final boolean mIsTransmitted;
	private final boolean mIsAverage;
	private final boolean mIsEvening;
	private final IHB mIhb;
	/** User number the meter stored with the reading (V3 meters); otherwise the requested user. */
	private final User mCurrentUser;

	public BloodPressureRecord(List<int[]> rawCmds, Date measureTime, User user, int systolic, int diastolic, int map,
			int pulse, boolean isArrhythmia, boolean isTransmitted, boolean isAverage, boolean isEvening, IHB ihb) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mUser = user;
		mSystolic = systolic;
		mDiastolic = diastolic;
		mMap = map;
		mPulse = pulse;
		mIsArrhythmia = isArrhythmia;
		mIsTransmitted = isTransmitted;
		mIsAverage = isAverage;
		mIsEvening = isEvening;
		mIhb = ihb;
		// No stored user is given here, so the current user falls back to the requested one.
		mCurrentUser = user;
	}

	public BloodPressureRecord(List<int[]> rawCmds, Date measureTime, User user, int systolic, int diastolic, int map,
			int pulse, boolean isAverage, IHB ihb, User currentUser) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mUser = user;
		mSystolic = systolic;
		mDiastolic = diastolic;
		mMap = map;
		mPulse = pulse;
		// Any IHB other than Normal counts as arrhythmia: Normal gives false, every other value,
		// and also a null ihb, gives true.
		mIsArrhythmia = ihb != IHB.Normal;
		// This form has no transmitted or evening flags, so both are always false.
		mIsTransmitted = false;
		mIsAverage = isAverage;
		mIsEvening = false;
		mIhb = ihb;
		mCurrentUser = currentUser;
	}

	public Date getMeasureTime() {
		return mMeasureTime;
	}

	public int getSystolicValue() {
		return mSystolic;
	}

	public int getDiastolicValue() {
		return mDiastolic;
	}

	public int getPulseValue() {
		return mPulse;
	}

	public IHB getIhb() {
		return mIhb;
	}

	public User getCurrentUser() {
		return mCurrentUser;
	}

	@Override
	public String toString() {
		return "BloodPressureRecord{time=" + mMeasureTime + ", user=" + mUser + ", sys=" + mSystolic + ", dia="
				+ mDiastolic + ", map=" + mMap + ", pulse=" + mPulse + ", arrhythmia=" + mIsArrhythmia + ", ihb="
				+ mIhb + ", average=" + mIsAverage + ", evening=" + mIsEvening + ", transmitted=" + mIsTransmitted
				+ ", currentUser=" + mCurrentUser + "}";
	}
}
