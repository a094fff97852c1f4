/*
 * A single listener shared by every chunk write. Any outcome other than SUCCESS fails the update,
 * naming currentBlock as it reads when the callback runs.
 */
package com.obrofen.android.ble.ota;

import com.obrofen.android.ble.job.GattJob;

class SendBlockFailListener implements GattJob.CompletionListener {
	final SpotaUpdater updater;

	SendBlockFailListener(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCompleted(GattJob job) {
		if (job.getState() != GattJob.State.SUCCESS) {
			updater.fail("Fail to send block#" + updater.currentBlock);
		}
	}
}
