/*
 * Abstract base with empty bodies for both descriptor events, so a subclass overrides only the
 * read or the write it handles.
 */
package com.obrofen.android.ble.callback;

import android.bluetooth.BluetoothGattDescriptor;

import com.obrofen.android.ble.BleConnection;

public abstract class DescriptorCallbackAdapter implements DescriptorCallback {

  @Override
  public void onDescriptorRead(BleConnection connection, BluetoothGattDescriptor desc) {

  }

  @Override
  public void onDescriptorWrite(BleConnection connection, BluetoothGattDescriptor desc) {

  }


}
