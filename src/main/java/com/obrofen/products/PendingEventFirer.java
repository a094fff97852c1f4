/*
 * Runnable that reports the listener's pending disconnect event to the owner's listener once, then
 * clears it.
 */
package com.obrofen.products;

import android.util.Log;

class PendingEventFirer  implements  Runnable{
    final DeviceConnectionListener listener;

    PendingEventFirer(DeviceConnectionListener connectionListener) {
        this.listener = connectionListener;
    }

    @Override
    public void run() {
        // Does nothing if a reconnect has already cleared the pending event.
        if (listener.pendingEvent != null) {
            Log.d(ManagedDevice.TAG, "deviceListener.pendingEventFirer.run(): Fire pending event " + listener.pendingEvent);
            listener.owner.listener.onDeviceEvent(listener.pendingEvent);
            listener.pendingEvent = null;
        }
    }
}
