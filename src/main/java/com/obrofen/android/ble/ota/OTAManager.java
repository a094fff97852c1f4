/*
 * The contract for an update run: start and cancel control it, and onStarted, onProgress and
 * onFinished report on it.
 */
package com.obrofen.android.ble.ota;

public interface OTAManager {

	enum Status {
		SUCCESS, CANCELLED, FAILED
	};

	void onStarted();

	void onProgress(int percentage);

	void onFinished(Status status, String message);

	void start();

	void cancel();
}
