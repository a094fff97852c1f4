/*
 * Passes each RSSI read on a connection to BleDevice.updateRssi, which records the sample in the
 * history and updates the activity time.
 */
package com.obrofen.android.ble;

/**
 * GATT callback for RSSI value changes.
 */
class RssiListener implements com.obrofen.android.ble.callback.RssiCallback {
    final BleDevice device;

    RssiListener(BleDevice device) {
        this.device = device;
    }

    @Override
    public void onRssiRead(BleConnection conn, int newRssi) {
        device.updateRssi(newRssi);
    }
}
