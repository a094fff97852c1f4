/*
 * Implements every ConnectionCallback method with an empty body, so a subclass overrides only the
 * events it needs and ignores the rest.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;

public class ConnectionCallbackAdapter implements ConnectionCallback {

  @Override
  public void onConnected(BleConnection connection) {

  }

  @Override
  public void onConnectionStateChanged(BleConnection connection, int newState) {

  }

  @Override
  public void onDisconnected(BleConnection connection) {

  }

  @Override
  public void onLinkLost(BleConnection connection) {

  }

  @Override
  public void onServicesDiscovered(BleConnection connection) {

  }
}
