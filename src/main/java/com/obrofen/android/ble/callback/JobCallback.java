/*
 * Receives a GattJob once that job has completed.
 */
package com.obrofen.android.ble.callback;

import com.obrofen.android.ble.job.GattJob;

public interface JobCallback {

  public void onJobComplete(GattJob job);
}
