/*
 * Handles legacy LE scan results and keeps the scanner's per-address DeviceEntry map up to date.
 * On a first sighting it reuses the registry's stored advertisement if the bytes match, parses a
 * new ScanRecord if they differ, and registers a new BleDevice for an unknown address. An entry is
 * added only if the scanner's filter accepts the record. Later sightings re-parse only when the
 * bytes change, then update the entry's record and RSSI.
 */
package com.obrofen.android.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Arrays;

class RegularScanCallback implements BluetoothAdapter.LeScanCallback {
    final BleScanner scanner;

    RegularScanCallback(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        Log.d(BleScanner.TAG, "Regular Scan: " + device.getName() + "[" + device.getAddress() + "]" + " rssi:" + rssi);
        try
        {
            // Entries are keyed by the device address string.
            BleScanner.DeviceEntry e = scanner.devices.get(device.getAddress());
            if (e == null) {
                BleDevice existingDevice = scanner.registry.getDevice(device.getAddress());
                ScanRecord record;
                if(existingDevice != null) {
                    record = existingDevice.getLastAdvertisement();
                    // Only re-parse when the advertisement changed
                    if(!Arrays.equals(scanRecord, record.getBytes())) {
                        Log.d(BleScanner.TAG, "Parsing " + device.getName() + "[" + device.getAddress() + "]");
                        record = new ScanRecord(device, scanRecord);
                    }
                } else {
                    Log.d(BleScanner.TAG, "Parsing " + device.getName() + "[" + device.getAddress() + "]");
                    record = new ScanRecord(device, scanRecord);
                    BleDevice dev = new BleDevice(scanner.context, device, record, rssi, scanner.scanCount, 1);
                    scanner.registry.registerDevice(dev);
                }
                // A rejected record creates no entry, so every later sighting repeats the registry
                // lookup and the filter check. The device stays registered either way.
                if (scanner.filter == null || scanner.filter.accept(record)) {
                    if(scanner.extended)
                        scanner.handler.obtainMessage(3, device.getAddress()).sendToTarget();
                    e = scanner.new DeviceEntry(device, record, rssi);
                    scanner.devices.put(device.getAddress(), e);
                }
            } else {
                ScanRecord record = e.record;
                // Comparing raw bytes skips parsing an identical advertisement on every callback.
                if(!Arrays.equals(scanRecord, record.getBytes())) {
                    Log.d(BleScanner.TAG, "Parsing " + device.getName() + "[" + device.getAddress() + "]");
                    record = new ScanRecord(device, scanRecord);
                }
                e.update(record, rssi);
            }
        }
        catch (Exception ex)
        {
            // This also catches the unchecked exceptions that ScanRecord throws for an unknown AD
            // type or a bad field length, so one malformed advertisement is only logged.
            Log.e(BleScanner.TAG, "Exception", ex);
        }
    }
}
