/*
 * Listener for step 2: any outcome other than SUCCESS ends the update through fail. On success
 * nothing happens here, and step 3 begins when NotificationHandler sees a GPIO map request.
 */
package com.obrofen.android.ble.ota;

import com.obrofen.android.ble.job.GattJob;

class InitMemTypeListener implements GattJob.CompletionListener {
	final SpotaUpdater updater;

	InitMemTypeListener(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCompleted(GattJob job) {
		if (job.getState() != GattJob.State.SUCCESS) {
			updater.fail("Step 2 - Init mem type failed: state=" + job.getState() + ", gattStatus="
					+ job.getGattStatus());
		}
	}
}
