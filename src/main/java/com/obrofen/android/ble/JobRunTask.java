/*
 * Runnable that, when run, calls onTimeout on the job it holds.
 */
package com.obrofen.android.ble;

class JobRunTask implements Runnable {
    final BleConnection.BleJob job;

    JobRunTask(BleConnection.BleJob aJob) {
        job = aJob;
    }

    @Override
    public void run() {
        job.onTimeout();
    }
}
