package com.obrofen.ecg.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import ecgsensor.EcgSensorStandIn;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The stand-in ECG sensor in radio range of Robolectric's Bluetooth: a GATT connection to its address reaches
 * it, writes go to it, and its notifications come back through the host's callback.
 */
public final class SensorInRange {
    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    /**
     * One sensor per instance; every GATT connection made to device is served by this same object,
     * so its state carries over between connections.
     */
    public final EcgSensorStandIn sensor = new EcgSensorStandIn("ECG-1", "Obrofen", "OB-ECG1", "A1", "1.0.0", 87);

    public SensorInRange(String mac) {
        // Granted first so the connect and scan calls made by the host are not refused for missing
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("ECG-1");
        // Runs on each connection to this address, after the host has set its callback, which is
        // why that callback can be read here and then replaced.
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt g = shadowOf(gatt);
            BluetoothGattCallback host = g.getGattCallback();
            for (BluetoothGattService s : sensor.getServices()) {
                g.addDiscoverableService(s);
                for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                    // Only characteristics whose properties have the notify bit get notifications
                    // allowed; a characteristic with only the write bit is skipped.
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) g.allowCharacteristicNotification(c);
                }
            }
            // Radio replaces the host's callback so writes reach the sensor first, while host is
            // kept for the calls below.
            g.setGattCallback(new Radio(host));
            // The sensor gets the unwrapped host callback, so its notifications skip Radio; it is
            // attached before the host hears of the connection, so it is ready for anything the
            // host does in response.
            sensor.connected(gatt, host);
            // Reported synchronously from inside the interceptor, always with success status.
            host.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** The sensor's advertisement reaches every running LE scan. */
    public void advertise() {
        // Iterates over a copy because a callback may stop its scan and so remove itself from the
        // list during the loop; every scan sees the same fixed signal strength of -60.
        for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(device, -60, sensor.advertisement());
        }
    }

    /**
     * Passes every callback on to the host unchanged, except the two write callbacks, which first
     * let the sensor handle the write.
     */
    private class Radio extends BluetoothGattCallback {
        final BluetoothGattCallback host;

        Radio(BluetoothGattCallback host) {
            this.host = host;
        }

        @Override public void onConnectionStateChange(BluetoothGatt g, int s, int n) { host.onConnectionStateChange(g, s, n); }
        @Override public void onServicesDiscovered(BluetoothGatt g, int s) { host.onServicesDiscovered(g, s); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int s) { host.onCharacteristicRead(g, c, s); }
        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int s) { host.onCharacteristicRead(g, c, v, s); }
        @Override public void onReadRemoteRssi(BluetoothGatt g, int r, int s) { host.onReadRemoteRssi(g, r, s); }
        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int s) {
            // The sensor handles the written value before the host learns the write completed, so
            // the host's next step already sees the sensor's reaction.
            sensor.onWrite(c, c.getValue());
            host.onCharacteristicWrite(g, c, s);
        }
        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int s) {
            sensor.onDescriptorWrite(d);
            host.onDescriptorWrite(g, d, s);
        }
    }
}
