/*
 * Passes system bond-state broadcasts to the BleDevice with the same address, found through the
 * manager's gattProvider. That device then calls onBondStateChanged on each of its listeners.
 * Broadcasts with any other action are ignored.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class BondStateReceiver extends BroadcastReceiver {
    final BleManager manager;

    BondStateReceiver(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            Bundle extras = intent.getExtras();
            BluetoothDevice dev = (BluetoothDevice)extras.get(BluetoothDevice.EXTRA_DEVICE);
            // A missing state extra reads as BluetoothDevice.ERROR, and
            // GattNames.bondStateToString is given that value as is.
            int state = extras.getInt(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            int prevState = extras.getInt(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);

            Log.d(BleManager.TAG, "mBondReceiver.onReceive(): dev=" + dev.getAddress() + ", state=" +
                    GattNames.bondStateToString(state) + ", previous state=" +
                    GattNames.bondStateToString(prevState));

            BleDevice device = manager.gattProvider.getDevice(dev.getAddress());

            // An address the provider does not track returns null, and the broadcast is then
            // dropped.
            if (device != null) {
                // The new state goes first and the previous state second, into onBondStateChanged.
                device.notifyBondStateChanged(state, prevState);
            }
        }
    }
}
