/*
 * Reacts to BLE scan results by connecting the managed controller for the found address when
 * nothing reports that device as connected.
 */
package com.obrofen.ecg.sdk;

import android.util.Log;

import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.callback.ScanCallbackAdapter;
import com.obrofen.products.DeviceController;

class EcgScanListener extends ScanCallbackAdapter {

    final EcgDeviceManager deviceManager;

    EcgScanListener(EcgDeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    @Override
    public void onDeviceFound(BleDevice foundDevice, boolean newDevice) {
        Log.d(EcgDeviceManager.TAG, "ScanListener.deviceFound(): " + foundDevice.getName() + "[" + foundDevice.getAddress() + "]");

        // Devices not managed by EcgDeviceManager have no controller and are ignored.
        DeviceController controller = deviceManager.getDeviceController(foundDevice.getAddress());
        if (controller != null) {
            // A scan hit reported as connected or connecting, or whose controller's device is
            // already connected, skips connect().
            if (!foundDevice.isConnected() && !foundDevice.isConnecting()) {
                if (!controller.getDevice().isConnected()) {
                    Log.d(EcgDeviceManager.TAG, "ScanListener.deviceFound(): Connecting to " + foundDevice.getName() + "[" + foundDevice.getAddress() + "]");
                    controller.connect();
                }
            }
        }
    }
}
