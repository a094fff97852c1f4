/*
 * Completion listener for a GATT write job. It stores whether the write succeeded on a shared
 * BooleanWaiter, flags it done while holding its lock, and wakes one thread waiting on it.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.ble.job.GattJob;

class WriteResultCallback implements GattJob.CompletionListener {
    final ObrofenEcgSensor owner;
    final ObrofenEcgSensor.BooleanWaiter waiter;
    WriteResultCallback(ObrofenEcgSensor owner, ObrofenEcgSensor.BooleanWaiter waiter) {
        this.owner = owner;
        this.waiter = waiter;
    }
    @Override
    public void onCompleted(GattJob job) {
        synchronized (waiter) {
            // Any state other than SUCCESS counts as failure.
            waiter.success = job.getState() == GattJob.State.SUCCESS;
            waiter.done = true;
            waiter.notify();
        }
    }
}
