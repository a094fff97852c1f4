/*
 * Calls cancelUpdate; cancel posts it to the main looper when it is called from another thread.
 */
package com.obrofen.android.ble.ota;

class CancelTask implements Runnable {
	final SpotaUpdater updater;

	CancelTask(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		updater.cancelUpdate();
	}
}
