/*
 * Declares the callbacks a BleConnection delivers when a GATT descriptor read or write completes.
 */
package com.obrofen.android.ble.callback;

import android.bluetooth.BluetoothGattDescriptor;

import com.obrofen.android.ble.BleConnection;

public interface DescriptorCallback {

  void onDescriptorRead(BleConnection connection, BluetoothGattDescriptor desc);

  void onDescriptorWrite(BleConnection connection, BluetoothGattDescriptor desc);
}
