/*
 * Runnable that calls stop on the custom scan session it was built with.
 */
package com.obrofen.android.ble;

class StopScanTask implements Runnable {
    final BleScanner.CustomScan session;

    StopScanTask(BleScanner.CustomScan session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.stop();
    }
}
