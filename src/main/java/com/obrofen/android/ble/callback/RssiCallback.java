/*
 * Receives the RSSI value read over a BleConnection.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;

public interface RssiCallback {

  void onRssiRead(BleConnection connection, int rssi);
}
