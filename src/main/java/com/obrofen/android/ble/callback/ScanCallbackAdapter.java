/*
 * Abstract base with empty bodies for all three scan events, so a subclass overrides only those it
 * needs.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.BleDevice;

public abstract class ScanCallbackAdapter implements ScanCallback {

  @Override
  public void onScanStarted() {

  }

  @Override
  public void onDeviceFound(BleDevice device, boolean started) {

  }

  @Override
  public void onScanStopped() {

  }
}
