/*
 * Adapts BleManager scan callbacks to a DeviceScanListener, turning each found BleDevice into a
 * ScannedDevice tagged with the DeviceType that was scanned for.
 */
package com.obrofen.products;

import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.callback.ScanCallback;

class ScanCallbackAdapter implements ScanCallback {
    final DeviceScanner scanner;
    final DeviceScanListener listener;
    final DeviceType deviceType;

    ScanCallbackAdapter(DeviceScanner scanner, DeviceScanListener listener, DeviceType deviceType) {
        this.scanner = scanner;
        this.listener = listener;
        this.deviceType = deviceType;
    }

    @Override
    public void onScanStarted() {
        this.listener.onScanStarted();
    }

    @Override
    public void onDeviceFound(BleDevice device, boolean duplicated) {
        // The duplicated flag is ignored, so repeat sightings are forwarded each time. The type
        // comes from the scan request, not from the device.
        listener.onDeviceFound(new ScannedDevice(device.getAddress(), device.getName(), deviceType, device.getVendor()));
    }

    @Override
    public void onScanStopped() {
        this.listener.onScanStopped();
    }
}
