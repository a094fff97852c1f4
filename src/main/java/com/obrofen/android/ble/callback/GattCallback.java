/*
 * Declares the characteristic events a BleConnection reports: completed reads and writes, changed
 * values, and notifications being enabled or disabled.
 */
package com.obrofen.android.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.GattPayload;

public interface GattCallback {

  void onCharacteristicRead(BleConnection connection, BluetoothGattCharacteristic characteristic);

  /**
   * Delivers the new value wrapped in a GattPayload rather than as the characteristic itself.
   */
  void onValueChanged(BleConnection connection, GattPayload value);

  void onCharacteristicWritten(BleConnection connection, BluetoothGattCharacteristic chara);

  void onNotificationEnabled(BleConnection connection, BluetoothGattCharacteristic chara);

  void onNotificationDisabled(BleConnection connection, BluetoothGattCharacteristic chara);
}
