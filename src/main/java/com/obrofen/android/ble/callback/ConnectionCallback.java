/*
 * Declares the events a BleConnection reports to its listener: connect, state change, disconnect,
 * lost link and finished service discovery.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;

public interface ConnectionCallback {

  void onConnected(BleConnection connection);

  void onConnectionStateChanged(BleConnection connection, int newState);

  void onDisconnected(BleConnection connection);

  void onLinkLost(BleConnection connection);

  void onServicesDiscovered(BleConnection connection);
}
