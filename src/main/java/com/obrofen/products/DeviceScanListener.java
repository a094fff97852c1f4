/*
 * Callbacks that a scan caller receives when the scan starts, when devices are found and when it
 * stops.
 */
package com.obrofen.products;

/**
 * scan callback
 *
 */
public interface DeviceScanListener {

    void onScanStarted();

    void onDeviceFound(ScannedDevice device);

    void onScanStopped();
}
