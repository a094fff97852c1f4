/*
 * Runnable that calls onDeviceAdded for one device on every listener in a DeviceRegistry; the
 * registry posts it to its main-looper Handler when a device is registered off the main thread.
 */
package com.obrofen.android.ble;

import com.obrofen.android.ble.callback.DeviceListener;

class DeviceAddedNotifier implements Runnable {
    final DeviceRegistry registry;
    final BleDevice device;

    DeviceAddedNotifier(DeviceRegistry registry, BleDevice device) {
        this.registry = registry;
        this.device = device;
    }

    @Override
    public void run() {
        for (DeviceListener listener : registry.listeners) {
            listener.onDeviceAdded(this.device);
        }
    }
}
