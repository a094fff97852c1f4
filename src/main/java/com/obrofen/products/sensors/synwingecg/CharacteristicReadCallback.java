/*
 * Completion listener for a GATT characteristic read. Under the waiter's lock it stores a copy of
 * the value only on success, leaving the data untouched on failure. It then marks the waiter done
 * and wakes one thread waiting on it.
 */
package com.obrofen.products.sensors.synwingecg;

import android.bluetooth.BluetoothGattCharacteristic;

import com.obrofen.android.ble.job.GattJob;

import java.util.Arrays;

class CharacteristicReadCallback implements GattJob.CompletionListener {
    final ObrofenEcgSensor owner;
    final ObrofenEcgSensor.ByteArrayWaiter result;
    CharacteristicReadCallback(ObrofenEcgSensor owner, ObrofenEcgSensor.ByteArrayWaiter result) {
        this.owner = owner;
        this.result = result;
    }
    @Override
    public void onCompleted(GattJob job) {
        synchronized (result) {
            if (job.getState() == GattJob.State.SUCCESS) {
                BluetoothGattCharacteristic ch =
                        (BluetoothGattCharacteristic) job.getResult();
                byte[] value = ch.getValue();
                // The value is copied so that later changes to the characteristic's value array do
                // not reach the waiter.
                result.data = Arrays.copyOf(value, value.length);
            }
            result.done = true;
            result.notify();
        }
    }
}
