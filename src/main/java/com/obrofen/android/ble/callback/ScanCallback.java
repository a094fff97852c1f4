/*
 * Receives the scan-started, device-found and scan-stopped events from a scanner.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleDevice;

public interface ScanCallback {

  void onScanStarted();

  void onDeviceFound(BleDevice device, boolean started);

  void onScanStopped();
}
