/*
 * Listener for step 3: any outcome other than SUCCESS ends the update through fail. On success the
 * step 4 job, gated on this one, can go ahead.
 */
package com.obrofen.android.ble.ota;

import com.obrofen.android.ble.job.GattJob;

class SetGpioMapListener implements GattJob.CompletionListener {
	final SpotaUpdater updater;

	SetGpioMapListener(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCompleted(GattJob job) {
		if (job.getState() != GattJob.State.SUCCESS) {
			updater.fail("Step 3 - Set GPIO Map failed: state=" + job.getState() + ", gattStatus="
					+ job.getGattStatus());
		}
	}
}
