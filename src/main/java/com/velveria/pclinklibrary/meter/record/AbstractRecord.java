/*
 * Base class holding the raw reply frames a record was parsed from; subclasses pass them up and
 * add the decoded fields.
 */
package com.velveria.pclinklibrary.meter.record;

import java.util.List;

/**
 * Base of every record read from a meter. It keeps the reply frames the record was parsed from.
 */
public abstract class AbstractRecord {
	/**
	 * Stored and returned as the same list object, so callers share it with whoever built the
	 * record.
	 */
	protected final List<int[]> mRawCmds;

	protected AbstractRecord(List<int[]> rawCmds) {
		mRawCmds = rawCmds;
	}

	public List<int[]> getRawCmds() {
		return mRawCmds;
	}
}
