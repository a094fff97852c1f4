package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.DeviceInformation;

/**
 * Combines connection and RSSI events with device-level scan, information and battery updates.
 */
public interface DeviceCallback extends ConnectionCallback, RssiCallback {

  void onRssiUpdated(BleDevice device, int rssi);

  void onScanUpdated(BleDevice device, int seq, int count);

  void onDeviceInformation(BleDevice device, DeviceInformation info);

  void onBatteryLevel(BleConnection connection, int level);
}
