package com.obrofen.ecg.sdk;

import com.obrofen.android.ble.BleManager;

/**
 * Runs every second and scans only while a managed device is disconnected.
 */
class ScanPollTask implements Runnable {

    final ObrofenEcgSdkService service;

    ScanPollTask(ObrofenEcgSdkService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Rescheduled first, so the one-second loop continues even if the check below throws.
        service.mMainThreadHandler.postDelayed(this, 1000);

        if (service.mEcgDeviceManager.hasDisconnectedDevice()) {
            BleManager.getInstance().startScan();
        } else {
            BleManager.getInstance().stopScan();
        }
    }
}
