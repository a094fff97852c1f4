/*
 * Notified with the BleDevice that was added or removed.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleDevice;

public interface DeviceListener {

  public void onDeviceAdded(BleDevice device);

  public void onDeviceRemoved(BleDevice device);
}
