/*
 * Runnable that starts its job. If the job has a condition that is not met, the job finishes as
 * ABORTED without starting; otherwise it is marked RUNNING and then started.
 */
package com.obrofen.android.ble;

import com.obrofen.android.ble.job.GattJob;

class JobStartTask implements Runnable {
    final BleConnection.BleJob job;

    JobStartTask(BleConnection.BleJob aJob) {
        job = aJob;
    }

    @Override
    public void run() {
        if (job.condition != null && !job.condition.isMet()) {
            job.finish(GattJob.State.ABORTED, null, null);
            return;
        }
        job.state = GattJob.State.RUNNING;
        job.start();
    }
}
