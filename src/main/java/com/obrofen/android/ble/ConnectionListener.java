/*
 * Updates a BleDevice's lastActivityTime on every connection event. A new connection clears the
 * record of pending reads and starts service discovery. When discovery completes, it turns on
 * battery updates, registers RSSI listeners and starts the Device Information reads, in that
 * order.
 */
package com.obrofen.android.ble;

import android.util.Log;

/**
 * GATT callback for connection state changes.
 */
class ConnectionListener implements com.obrofen.android.ble.callback.ConnectionCallback {
    final BleDevice device;

    ConnectionListener(BleDevice device) {
        this.device = device;
    }

    @Override
    public void onConnected(BleConnection conn) {
        device.lastActivityTime = System.currentTimeMillis();
        // Setting this to null lets discoverCharacteristics issue a new round of reads on each new
        // connection, because it only queries while the set is null.
        device.pendingCharacteristics = null;
        conn.discoverServices();
    }

    @Override
    public void onConnectionStateChanged(BleConnection conn, int status) {
        Log.d(BleDevice.TAG, "error(" + status + ")");
        device.lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onDisconnected(BleConnection conn) {
        device.lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onLinkLost(BleConnection conn) {
        device.lastActivityTime = System.currentTimeMillis();
    }

    @Override
    public void onServicesDiscovered(BleConnection conn) {
        device.lastActivityTime = System.currentTimeMillis();

        // enableBatteryNotification returns without doing anything until services are discovered,
        // so this has to run from this callback.
        device.enableBatteryNotification(conn);

        // Listen for RSSI updates
        conn.addRssiListener(device.rssiListener);

        // Listeners added before any connection existed get their RSSI registration here.
        // addListener covers the ones added later.
        for (com.obrofen.android.ble.callback.DeviceCallback listener : device.listeners) {
            device.connection.addRssiListener(listener);
        }

        // Read the device information characteristics
        device.discoverCharacteristics();
    }
}
