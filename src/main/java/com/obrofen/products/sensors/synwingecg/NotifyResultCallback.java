/*
 * Completion listener for a GATT notification-setup job. It records whether the job succeeded on a
 * shared BooleanWaiter, marks it done under its lock, and wakes one waiting thread.
 */
package com.obrofen.products.sensors.synwingecg;

import com.obrofen.android.ble.job.GattJob;

class NotifyResultCallback implements GattJob.CompletionListener {
    final ObrofenEcgSensor owner;
    final ObrofenEcgSensor.BooleanWaiter waiter;
    NotifyResultCallback(ObrofenEcgSensor owner, ObrofenEcgSensor.BooleanWaiter waiter) {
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
