/*
 * Stores a connected device's battery level and reports it to the device's listeners. The first
 * byte of the value becomes BleDevice.batteryLevel. Both the single read that
 * enableBatteryNotification requests and later notifications pass through onBatteryRead, so each
 * listener's onBatteryLevel fires once per read or notification.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * GATT callback for battery level information.
 */
class BatteryListener extends com.obrofen.android.ble.callback.GattCallbackAdapter {
    final BleDevice device;

    BatteryListener(BleDevice device) {
        this.device = device;
    }

    /**
     * Only value[0] is used, and masking with 0xFF maps it to 0..255. For example, byte -1 becomes
     * 255. An empty array throws.
     */
    private void onBatteryRead(BleConnection conn, byte[] value) {
        // Unsigned
        device.batteryLevel = value[0] & 0xFF;

        Log.d(BleDevice.TAG, "BatteryListener: battery level read: " + device.batteryLevel);

        // Notify listeners of the battery level
        for (com.obrofen.android.ble.callback.DeviceCallback listener : device.listeners) {
            // The battery level reaches listeners through onBatteryLevel.
            listener.onBatteryLevel(conn, device.batteryLevel);
        }
    }

    @Override
    public void onCharacteristicRead(BleConnection conn,
                                        BluetoothGattCharacteristic characteristic) {
        onBatteryRead(conn, characteristic.getValue());
    }

    @Override
    public void onValueChanged(BleConnection conn, GattPayload value) {
        // Only the first record of a notification payload is taken.
        GattPayload.Packet payload = value.getRecords().get(0);
        onBatteryRead(conn, payload.getBytes());
    }
}
