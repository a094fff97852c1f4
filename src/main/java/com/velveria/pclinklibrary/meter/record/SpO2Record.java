/*
 * Holds one oximeter reading's time, saturation percentage and pulse as the parser gave them. With
 * no getters, the values reach callers only through toString and the raw frames.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.Date;
import java.util.List;

/**
 * One oxygen saturation reading (%) with its pulse.
 */
public class SpO2Record extends AbstractRecord {
	private final Date mMeasureTime;
	private final int mSpO2;
	private final int mPulse;

	public SpO2Record(List<int[]> rawCmds, Date measureTime, int spO2, int pulse) {
		super(rawCmds);
		mMeasureTime = measureTime;
		mSpO2 = spO2;
		mPulse = pulse;
	}

	@Override
	public String toString() {
		return "SpO2Record{" + "measureTime=" + mMeasureTime + ", " + "spO2=" + mSpO2 + ", " + "pulse=" + mPulse + "}";
	}
}
