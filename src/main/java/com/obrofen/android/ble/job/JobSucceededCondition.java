/*
 * Met only while the given job's state is SUCCESS, which lets one job be chained after another.
 */
package com.obrofen.android.ble.job;

public class JobSucceededCondition implements GattJob.Condition {
	private final GattJob job;

	public JobSucceededCondition(GattJob job) {
		this.job = job;
	}

	@Override
	public boolean isMet() {
		return job.getState() == GattJob.State.SUCCESS;
	}
}
