/*
 * Listens for Bluetooth adapter state broadcasts and turns each relevant one into an empty message
 * on the handler of the BleManager given at construction. The manager then reacts on that
 * handler's thread rather than inside the receiver.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Forwards Bluetooth adapter state changes to {@link BleManager}'s handler: message 1 when the
 * adapter comes on, message 2 when it turns off (see {@link ManagerMessageHandler}).
 */
class AdapterStateReceiver extends BroadcastReceiver {
    final BleManager manager;

    AdapterStateReceiver(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing state extra reads as ERROR, which matches neither branch; STATE_TURNING_ON is
        // ignored too.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.d(BleManager.TAG, "adapter state changed: " + state);
        if (state == BluetoothAdapter.STATE_ON) {
            manager.handler.sendEmptyMessage(1);
        } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            manager.handler.sendEmptyMessage(2);
        }
    }
}
