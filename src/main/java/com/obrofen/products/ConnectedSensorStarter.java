/*
 * Runnable posted with a delay to start every existing sensor driver of the listener's owning
 * device, but only if the captured connection is still up when it runs.
 */
package com.obrofen.products;

import com.obrofen.android.ble.BleConnection;

class ConnectedSensorStarter implements Runnable {
    final BleConnection connection;
    final DeviceConnectionListener outer;

    ConnectedSensorStarter(DeviceConnectionListener outer, BleConnection connection) {
        this.outer = outer;
        this.connection = connection;
    }

    @Override
    public void run() {
        // Double check the connection
        if (connection.isConnected()) {
            // Start sensors
            for (ManagedDevice.SensorSession sensorSession : outer.owner.sensorSessions.values()) {
                if (sensorSession.driver != null)
                    sensorSession.driver.start();
            }
        }
    }
}
