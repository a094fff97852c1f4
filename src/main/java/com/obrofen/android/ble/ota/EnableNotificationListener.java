/*
 * Listener for step 1: any outcome other than SUCCESS ends the update through fail. A success does
 * nothing, because step 2 is gated on it.
 */
package com.obrofen.android.ble.ota;

import com.obrofen.android.ble.job.GattJob;

class EnableNotificationListener implements GattJob.CompletionListener {
	final SpotaUpdater updater;

	EnableNotificationListener(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCompleted(GattJob job) {
		if (job.getState() != GattJob.State.SUCCESS) {
			updater.fail("Step 1 - Enable notification failed: state=" + job.getState() + ", gattStatus="
					+ job.getGattStatus());
		}
	}
}
