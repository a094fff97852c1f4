/*
 * Creates Bluetooth connections over the device's default adapter.
 */
package com.velveria.pclinklibrary.connection.util;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;

/**
 * Builds the connections the app talks to meters through.
 */
public class ConnectionManager {
	/**
	 * A Bluetooth connection over the default adapter that reports its state to the handler.
	 * 
	 * @throws IllegalStateException
	 *             when the device has no Bluetooth
	 */
	public static AndroidBluetoothConnection createAndroidBluetoothConnection(Handler handler) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on hardware without Bluetooth. Failing here keeps a null
		// adapter out of the connection, whose methods call it directly.
		if (adapter == null) {
			throw new IllegalStateException("Bluetooth is not supported");
		}
		return new AndroidBluetoothConnection(adapter, handler);
	}
}
