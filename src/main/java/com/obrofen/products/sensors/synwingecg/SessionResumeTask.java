package com.obrofen.products.sensors.synwingecg;

import android.util.Log;

/**
 * Start-up step run on its own thread when the sensor starts: it reconciles the device's running
 * session with the stored one, enables the data views, and only then lets the adapter act on
 * status packets.
 */
class SessionResumeTask implements Runnable {
    final ObrofenEcgAdapter adapter;

    SessionResumeTask(ObrofenEcgAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        EcgStatus status = adapter.sensor.getStatus();
        ViewOffsets offsets = null;

        // A matching start reuses the stored counters as resume offsets. A different start drops
        // the stored session and stops the device's session.
        if (status.measuring) {
            if (status.sessionStartTime == adapter.sessionStart) {
                Log.d(ObrofenEcgAdapter.LOG_TAG, "Resuming from previously started session");
                offsets = new ViewOffsets(adapter.ecgCount, adapter.annCount, adapter.evtCount, adapter.actCount, adapter.rspCount, adapter.hrvCount);
            } else {
                adapter.sessionStart = -1;
                adapter.prefs.edit().putLong("sessionStart", adapter.sessionStart).apply();
                Log.d(ObrofenEcgAdapter.LOG_TAG, "Unknown session, stop it");
                adapter.sensor.stop(true);
            }
        }

        // Views are enabled either way; offsets stays null unless resuming.
        adapter.sensor.enableView(0, true, true);
        adapter.sensor.enableView(1, true, true);
        adapter.sensor.enableView(2, true, true);
        Log.d(ObrofenEcgAdapter.LOG_TAG, "Enable views with offsets: " + offsets);
        adapter.sensor.enableViews(223, offsets);
        adapter.sensorInitialized = true;
    }
}
