/*
 * Handles notifications only while the update is running. It reads the first byte of the first
 * record as an unsigned status. Block requests move the transfer on, a GPIO map request starts
 * steps 3 and 4, and any other value fails the update.
 */
package com.obrofen.android.ble.ota;

import android.util.Log;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.GattPayload;
import com.obrofen.android.ble.callback.GattCallbackAdapter;

class NotificationHandler extends GattCallbackAdapter {		
	final SpotaUpdater updater;

	NotificationHandler(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void onValueChanged(BleConnection connection, GattPayload payload) {
		if (updater.running) {
			// This assumes the payload has at least one record with at least one byte.
			int status = payload.getRecords().get(0).getBytes()[0] & 0xff;

			Log.d(SpotaUpdater.TAG, String.format("Server status = 0x%02x", status));

			switch (status) {
			case SpotaUpdater.STATUS_BLOCK_REQUEST:
				if (updater.sendingBlocks) {
					// With 5 blocks, the request after block 0 gives currentBlock 1 and progress
					// 20; after block 4 it gives 5 and progress 100, and the end signal is sent.
					updater.currentBlock++;
					updater.onProgress(updater.currentBlock * 100 / updater.blockCount);

					if (updater.currentBlock < updater.blockCount) {
						updater.sendBlock2();
					} else {
						updater.sendEndSignal();
					}
				}
				break;

			case SpotaUpdater.STATUS_GPIO_MAP_REQUEST:
				updater.setGpioMap();
				break;

			case SpotaUpdater.STATUS_STARTED:
				updater.fail("Unexpected SPOTA_SRV_STARTED");
				break;
			default:
				// For example, 0x05 maps to the patch-length message, while 0x42 becomes "Unknown
				// Status: 0x42".
				String error = SpotaUpdater.STATUS_MESSAGES.containsKey(status) ? 
						SpotaUpdater.STATUS_MESSAGES.get(status) : ("Unknown Status: " + String.format("0x%02x",status));
				updater.fail(error);
				break;
			}
		}
	}
}
