package com.obrofen.android.ble;

/**
 * Runnable for notifying listeners that device information has been read or is not available.
 */
class NotifyListenersTask implements Runnable {
    final BleDevice device;

    NotifyListenersTask(BleDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        // Runs on the UI thread. Every listener gets the same shared deviceInfo object, not a
        // snapshot.
        for (com.obrofen.android.ble.callback.DeviceCallback listener : device.listeners) {
            listener.onDeviceInformation(device, device.deviceInfo);
        }
    }
}
