/*
 * Self-rescheduling Runnable. While the connection is up and rssiPollIntervalMs is positive, each
 * run posts a new ReadRssiJob to jobHandler and reposts itself on callbackHandler after that
 * interval. Otherwise the chain stops.
 */
package com.obrofen.android.ble;

class PeriodicTask implements Runnable {
    final BleConnection connection;

    PeriodicTask(BleConnection aThis) {
        connection = aThis;
    }

    @Override
    public void run() {
        if (!connection.isConnected() || connection.rssiPollIntervalMs <= 0) {
            return;
        }
        connection.jobHandler.post(connection.new ReadRssiJob());
        connection.callbackHandler.postDelayed(this, connection.rssiPollIntervalMs);
    }
}
