/*
 * Periodic main-thread task that removes disconnected devices that have neither advertised nor
 * been active within IDLE_TIMEOUT_MS. It clears each removed device's listeners and reports the
 * removal to the registry listeners, then reposts itself.
 */
package com.obrofen.android.ble;

import com.obrofen.android.ble.callback.DeviceListener;

import java.util.Iterator;

class DeviceSweeper implements Runnable {

    final DeviceRegistry registry;

    DeviceSweeper(DeviceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void run() {
        try {
            long now = System.currentTimeMillis();
            Iterator<BleDevice> iterator = this.registry.devices.values().iterator();
            while (iterator.hasNext()) {
                BleDevice dev = iterator.next();
                if (dev.isConnected()) {
                    continue;
                }

                // For example, now = 2,000,000 and a last advert at 100,000 gives 1,900,000 >
                // 1,800,000, so the device passes this check; the activity check must pass as
                // well.
                long timeSinceAdvert = now - dev.getLastAdvertisement().getTimestamp();
                if (timeSinceAdvert <= DeviceRegistry.IDLE_TIMEOUT_MS) {
                    continue;
                }

                if (now - dev.getLastActivityTime() <= DeviceRegistry.IDLE_TIMEOUT_MS) {
                    continue;
                }

                iterator.remove();
                dev.clearListeners();
                for (DeviceListener listener : registry.listeners) {
                    listener.onDeviceRemoved(dev);
                }
            }
        } finally {
            // Because this is in finally, an exception from a listener or a device call still
            // leaves the next sweep scheduled.
            registry.handler.postDelayed(this, DeviceRegistry.SWEEP_INTERVAL_MS);
        }
    }
}
