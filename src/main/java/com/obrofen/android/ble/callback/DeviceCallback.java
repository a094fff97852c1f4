package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.BleDevice;
import com.obrofen.android.ble.DeviceInformation;

/**
 * Combines connection and RSSI events with device-level bond state, information and battery updates.
 */
public interface DeviceCallback extends ConnectionCallback, RssiCallback {

  void onRssiUpdated(BleDevice device, int rssi);

  void onBondStateChanged(BleDevice device, int state, int prevState);

  void onDeviceInformation(BleDevice device, DeviceInformation info);

  void onBatteryLevel(BleConnection connection, int level);
}
