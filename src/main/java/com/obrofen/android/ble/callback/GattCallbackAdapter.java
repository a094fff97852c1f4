/*
 * Abstract base giving every GattCallback method an empty body, so a listener overrides only the
 * characteristic events it needs. Because it is abstract, it must be subclassed before use.
 */
package com.obrofen.android.ble.callback;

import android.bluetooth.BluetoothGattCharacteristic;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.GattPayload;

public abstract class GattCallbackAdapter implements GattCallback {

  @Override
  public void onCharacteristicRead(BleConnection connection, BluetoothGattCharacteristic characteristic) {

  }

  @Override
  public void onValueChanged(BleConnection connection, GattPayload value) {

  }

  @Override
  public void onCharacteristicWritten(BleConnection connection, BluetoothGattCharacteristic chara) {

  }

  @Override
  public void onNotificationEnabled(BleConnection connection, BluetoothGattCharacteristic chara) {

  }

  @Override
  public void onNotificationDisabled(BleConnection connection, BluetoothGattCharacteristic chara) {

  }
}
