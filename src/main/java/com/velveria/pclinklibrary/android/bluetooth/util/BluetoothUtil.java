/*
 * Resolves an address string to a BluetoothDevice through the default adapter; getRemoteDevice
 * throws IllegalArgumentException when the address is malformed.
 */
package com.velveria.pclinklibrary.android.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * Bluetooth helpers of the library.
 */
public class BluetoothUtil {
	/**
	 * The device at the address. LE meters are usually not bonded, so this does not look in the
	 * bonded list but asks the adapter for the remote device.
	 */
	public static BluetoothDevice getPairedDevice(String address) {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
	}
}
