package com.velveria.pclinklibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import meterdevice.StandInMeter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a stand-in meter on the air under Robolectric's Bluetooth shadows: the device answers
 * getRemoteDevice(address), shows up in LE scans, and a GATT connection to it reaches the meter.
 */
public final class MeterOnAir {
    private MeterOnAir() {
    }

    public static BluetoothDevice install(final StandInMeter meter, String address, String name) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadowGatt = shadowOf(gatt);
            shadowGatt.addDiscoverableService(meter.getService());
            shadowGatt.allowCharacteristicNotification(meter.getNotifyCharacteristic());
            // The callback returned by attach replaces the host's, so the meter sees GATT traffic
            // and hands on what the host must receive.
            shadowGatt.setGattCallback(meter.attach(shadowGatt.getGattCallback()));
            // the meter accepts the connection a moment later
            new Handler(Looper.getMainLooper()).post(gatt::connect);
        });
        return device;
    }

    /** The meter advertises once: every running LE scan sees it. */
    public static void advertise(BluetoothDevice device) {
        // Iterates over a copy because a scan callback may stop its scan and so remove itself from
        // the list; the scan record passed along is empty.
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }
}
