/*
 * Turns each BluetoothGattCallback event into a Message on connection.callbackHandler, tagged with
 * a numeric code and the callback's arguments, so the events are handled on that handler's thread
 * rather than the thread the platform calls back on. Notifications are first copied and queued,
 * with a timestamp, on the characteristic's registration in connection.notificationRegistrations.
 * The batching settings on that registration then decide when the code-5 message is sent.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Message;

import com.obrofen.android.util.ByteUtils;

import java.util.Arrays;

class GattEventForwarder extends BluetoothGattCallback {
    final BleConnection connection;

    GattEventForwarder(BleConnection aThis) {
        connection = aThis;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications for characteristics with no registration are dropped here, and no message
        // is sent for them.
        BleConnection.NotificationRegistration registration = connection.notificationRegistrations.get(characteristic.getUuid());
        if (registration != null) {
            byte[] data = characteristic.getValue();
            // Copying takes the bytes as they are right now, so a later change to the
            // characteristic's value does not alter the queued packet; a null value stays null.
            data = data != null ? Arrays.copyOf(data, data.length) : null;

            registration.pendingValues.add(new GattPayload.Packet(data, org.joda.time.Instant.now()));
            // Deliver at once, after a full batch, or schedule a delayed flush of a partial batch
            if (registration.batchSize <= 0) {
                ByteUtils.sendMessage(connection.callbackHandler, 5, characteristic);
            } else {
                // With batchSize 3 and batchIntervalMs 50, the first notification makes
                // pendingBatches 1 and queues a code-100 message for 50 ms later. The second makes
                // it 2 and queues nothing, because hasMessages finds the pending message for this
                // same characteristic object. The third reaches 3, resets the counter to 0 and
                // sends code 5.
                if (++registration.pendingBatches < registration.batchSize) {
                    if (registration.batchIntervalMs > 0 && !connection.callbackHandler.hasMessages(100, characteristic)) {
                        Message msg = Message.obtain(connection.callbackHandler, 100, characteristic);
                        connection.callbackHandler.sendMessageDelayed(msg, registration.batchIntervalMs);
                    }
                } else {
                    registration.pendingBatches = 0;
                    ByteUtils.sendMessage(connection.callbackHandler, 5, characteristic);
                }
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 3, status, characteristic);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 4, status, characteristic);
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        ByteUtils.sendMessage(connection.callbackHandler, 1, status, newState);
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 6, status, descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 7, status, descriptor);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        // Unlike the other callbacks, the first value passed after the code here is rssi, with
        // status second.
        ByteUtils.sendMessage(connection.callbackHandler, 9, rssi, status);
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 8, status);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        ByteUtils.sendMessage(connection.callbackHandler, 2, status);
    }
}
