/*
 * Abstract base with empty bodies for the connection, RSSI, bond-state and battery events of
 * DeviceCallback, so a subclass overrides only what it handles. onDeviceInformation has no body
 * here, so every concrete subclass must still implement it.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleConnection;
import com.obrofen.android.ble.BleDevice;

public abstract class DeviceCallbackAdapter implements DeviceCallback {

  @Override
  public void onConnected(BleConnection connection) {

  }

  @Override
  public void onConnectionStateChanged(BleConnection connection, int newState) {

  }

  @Override
  public void onRssiUpdated(BleDevice device, int rssi) {

  }

  @Override
  public void onBondStateChanged(BleDevice device, int state, int prevState) {

  }

  @Override
  public void onRssiRead(BleConnection connection, int rssi) {

  }

  @Override
  public void onDisconnected(BleConnection connection) {

  }

  @Override
  public void onBatteryLevel(BleConnection connection, int level) {

  }

  @Override
  public void onLinkLost(BleConnection connection) {

  }

  @Override
  public void onServicesDiscovered(BleConnection connection) {

  }
}
