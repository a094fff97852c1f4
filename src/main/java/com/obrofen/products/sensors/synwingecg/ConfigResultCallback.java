/*
 * Completion listener for a GATT configuration job. It sets success and done on a shared
 * BooleanWaiter under that waiter's lock, then wakes one thread blocked on it.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.ble.job.GattJob;

class ConfigResultCallback implements GattJob.CompletionListener {
    final ObrofenEcgSensor owner;
    final ObrofenEcgSensor.BooleanWaiter waiter;
    ConfigResultCallback(ObrofenEcgSensor owner, ObrofenEcgSensor.BooleanWaiter waiter) {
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
