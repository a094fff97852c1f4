/*
 * An operation that takes a snapshot of bytes when it is built and puts them back onto the
 * characteristic when it is performed, then returns that characteristic.
 */
package com.obrofen.android.ble.job;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

public class CharacteristicWrite implements GattJob.Operation {
	private final BluetoothGattCharacteristic characteristic;
	private final byte[] value;

	public CharacteristicWrite(BluetoothGattCharacteristic characteristic) {
		this.characteristic = characteristic;
		// Copying the current value here means a later setValue on the same characteristic cannot
		// change this write; sendEndSignal relies on this.
		byte[] value = characteristic.getValue();
		this.value = value == null ? null : Arrays.copyOf(value, value.length);
	}

	public CharacteristicWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
		this.characteristic = characteristic;
		this.value = value == null ? null : Arrays.copyOf(value, value.length);
	}

	@Override
	public Object perform() {
		// A null snapshot leaves whatever value the characteristic holds at that moment.
		if (value != null) {
			characteristic.setValue(value);
		}
		return characteristic;
	}
}
