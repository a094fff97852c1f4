/*
 * Listener for step 4. On success it starts sending block data; on any other outcome it fails the
 * update with the job's state and GATT status.
 */
package com.obrofen.android.ble.ota;

import android.util.Log;

import com.obrofen.android.ble.job.GattJob;

class SetPatchLengthListener implements GattJob.CompletionListener {
	final SpotaUpdater updater;

	SetPatchLengthListener(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onCompleted(GattJob job) {
		if (job.getState() == GattJob.State.SUCCESS) {
			Log.d(SpotaUpdater.TAG, "Step 5 - Sending blocks...");

			// This is set before the first block so that NotificationHandler acts on the block
			// requests that follow.
			updater.sendingBlocks = true;
			updater.sendBlock2();
		}
		else {
			updater.fail("Step 4 - Set Patch Length failed: state=" + job.getState() + ", gattStatus="
					+ job.getGattStatus());
		}
	}
}
