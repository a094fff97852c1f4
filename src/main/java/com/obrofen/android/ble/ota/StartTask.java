/*
 * Runs on the main looper after start: it sets running, reports the start at 0 percent, resets
 * currentBlock and begins setup.
 */
package com.obrofen.android.ble.ota;

class StartTask implements Runnable {
	final SpotaUpdater updater;

	StartTask(SpotaUpdater updater) {
		this.updater = updater;
	}

	@Override
	public void run() {
		// This must come first, because the step jobs are gated on running.
		updater.running = true;
		updater.onStarted();
		updater.onProgress(0);

		updater.currentBlock = 0;
		updater.beginSetup();
	}
}
