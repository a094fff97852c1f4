/*
 * Holds the meter clock as a Date, decoded from one Tx23 reply or three Tx22 replies, all of which
 * stay in the raw frames.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.Date;
import java.util.List;

/**
 * The meter clock (Tx23, or Tx22 three times).
 */
public class SystemClockRecord extends AbstractRecord {
	private final Date mSystemClock;

	public SystemClockRecord(List<int[]> rawCmds, Date systemClock) {
		super(rawCmds);
		mSystemClock = systemClock;
	}

	@Override
	public String toString() {
		return "SystemClockRecord{" + "systemClock=" + mSystemClock + "}";
	}
}
