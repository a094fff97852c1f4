/*
 * Runnable that passes one device to a custom scan session's callback through onDeviceFound, with
 * false as the second argument.
 */
package com.obrofen.android.ble;

class NotifyTask implements Runnable {
    final BleScanner.CustomScan session;
    final BleDevice device;

    NotifyTask(BleScanner.CustomScan session, BleDevice device) {
        this.session = session;
        this.device = device;
    }

    @Override
    public void run() {
        session.callback.onDeviceFound(device, false);
    }
}
