/*
 * Holds a GATT characteristic together with a list of Packets, each a byte array plus the
 * joda-time Instant it carries. Both the list and the arrays are stored as passed, without
 * copying.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

public class GattPayload {

    private final BluetoothGattCharacteristic characteristic;
    private final List<Packet> records;

    public GattPayload(BluetoothGattCharacteristic characteristic, List<Packet> records) {
        this.characteristic = characteristic;
        this.records = records;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public List<Packet> getRecords() {
        return records;
    }

    /**
     * getBytes returns the stored array itself, so callers share and can alter it.
     */
    public static class Packet {
        private final byte[] bytes;
        private final org.joda.time.Instant time;

        public Packet(byte[] bytes, org.joda.time.Instant time) {
            this.bytes = bytes;
            this.time = time;
        }

        public byte[] getBytes() {
            return bytes;
        }

        public org.joda.time.Instant getTime() {
            return time;
        }

    }

}
