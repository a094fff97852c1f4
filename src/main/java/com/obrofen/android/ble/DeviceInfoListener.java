/*
 * Copies each Device Information characteristic that is read into the device's deviceInfo. After
 * each read it removes that UUID from the pending set, and once the set is empty it posts
 * notifyDeviceReady. Text characteristics are decoded as a string from offset 0. The binary ones
 * are copied byte for byte.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.UUID;

/**
 * GATT callback for Device Information service.
 */
class DeviceInfoListener extends com.obrofen.android.ble.callback.GattCallbackAdapter {
    final BleDevice device;

    DeviceInfoListener(BleDevice device) {
        this.device = device;
    }

    @Override
    public void onCharacteristicRead(BleConnection conn,
                                        BluetoothGattCharacteristic characteristic) {
        UUID characteristicUuid = characteristic.getUuid();

        if (GattNames.CharacteristicUuids.MANUFACTURER_NAME.equals(characteristicUuid)) {
            device.deviceInfo.manufacturer = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.MODEL_NUMBER.equals(characteristicUuid)) {
            device.deviceInfo.modelNumber = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.SERIAL_NUMBER.equals(characteristicUuid)) {
            device.deviceInfo.serialNumber = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.HARDWARE_REVISION.equals(characteristicUuid)) {
            device.deviceInfo.hardwareRevision = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.SOFTWARE_REVISION.equals(characteristicUuid)) {
            device.deviceInfo.softwareRevision = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.FIRMWARE_REVISION.equals(characteristicUuid)) {
            device.deviceInfo.firmwareRevision = characteristic.getStringValue(0);
        } else if (GattNames.CharacteristicUuids.REGULATORY_CERT_LIST.equals(characteristicUuid)) {
            byte[] original = characteristic.getValue();
            // The copy keeps the stored bytes separate from the characteristic's buffer, which a
            // later read may refill.
            device.deviceInfo.ieee11073 = Arrays.copyOf(original, original.length);
        } else if (GattNames.CharacteristicUuids.SYSTEM_ID.equals(characteristicUuid)) {
            byte[] original = characteristic.getValue();
            device.deviceInfo.systemId = Arrays.copyOf(original, original.length);
        } else if (GattNames.CharacteristicUuids.PNP_ID.equals(characteristicUuid)) {
            byte[] original = characteristic.getValue();
            device.deviceInfo.pnpId = Arrays.copyOf(original, original.length);
        }

        // The set is never null at this point, because discoverCharacteristics creates it before
        // it issues any read. A UUID that matches no branch is still removed.
        device.pendingCharacteristics.remove(characteristicUuid);

        // Example: three characteristics are found, so the set starts at size three, and only the
        // third read triggers the notification. If none are found, discoverCharacteristics sends
        // the notification itself.
        if (device.pendingCharacteristics.isEmpty()) {
            device.notifyDeviceReady();
        }
    }
}
