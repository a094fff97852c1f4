/*
 * Reports updater.running, so jobs gated by it stop qualifying once fail, cancelUpdate or
 * finishUpdate clears the flag.
 */
package com.obrofen.android.ble.ota;

import com.obrofen.android.ble.job.GattJob;

class RunningCondition implements GattJob.Condition {
	final SpotaUpdater updater;

	RunningCondition(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public boolean isMet() {
		return updater.running;
	}
}
