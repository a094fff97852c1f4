package com.velveria.pclinklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velveria.pclinklibrary.connection.AndroidBluetoothConnection;
import com.velveria.pclinklibrary.connection.util.ConnectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import meterdevice.StandInMeter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothMeterConnectionTest {
    /**
     * The same address is entered in the paired list, so the advertisement found by the scan
     * matches a paired meter.
     */
    static final String ADDRESS = "C0:26:DF:00:38:D6";

    /**
     * Builds a connection, finds the paired meter by LE scan and connects to it the way the app
     * does: LeListen, state 6, LeConnect, onDescriptorWrite_Complete, LeConnected.
     */
    static AndroidBluetoothConnection connect(StandInMeter meter, List<Integer> states, List<String> events) {
        // Must run before LeConnect, because the interceptor it registers only affects connections
        // made afterwards.
        BluetoothDevice device = MeterOnAir.install(meter, ADDRESS, "TD-4279");
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the arg1 of each message is kept, in arrival order; messages arrive only
                // when the main looper is idled.
                states.add(msg.arg1);
            }
        };
        AndroidBluetoothConnection conn = ConnectionManager.createAndroidBluetoothConnection(handler);
        conn.setLeConnectedListener(new AndroidBluetoothConnection.LeConnectedListener() {
            @Override
            public void onDescriptorWrite_Complete(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
                events.add("descriptor");
                // The connection counts as connected only once the descriptor write has finished,
                // which is what produces the final state 3.
                conn.LeConnected(gatt.getDevice());
            }

            @Override
            public void onConnectionStateChange_Disconnect(BluetoothGatt gatt, int status, int newState) {
                events.add("disconnect");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                events.add("changed");
            }

            @Override
            public void onCharacteristicChanged_Notify(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                events.add("notify");
            }
        });
        conn.updatePairedList(Collections.singletonMap("BLE_PAIRED_METER_ADDR_0", ADDRESS), 1);
        // The scan must already be running when advertise is called, because advertise reaches
        // only the scan callbacks registered at that moment.
        conn.LeListen();
        MeterOnAir.advertise(device);
        shadowOf(Looper.getMainLooper()).idle();
        conn.LeConnect(org.robolectric.RuntimeEnvironment.getApplication(), device);
        // Runs the delayed gatt.connect posted by MeterOnAir and the callbacks it sets off,
        // including the descriptor write and the meter's first pushed frame.
        shadowOf(Looper.getMainLooper()).idle();
        return conn;
    }

    @Test
    public void findsPairedMeterByScanAndConnectsOverGatt() {
        StandInMeter meter = new StandInMeter(0x4279, 1, "0000009012345678");
        List<Integer> states = new ArrayList<>();
        List<String> events = new ArrayList<>();

        AndroidBluetoothConnection conn = connect(meter, states, events);

        // In order: 1 after LeListen, 6 when the scan finds the paired meter, 2 on LeConnect and 3
        // after LeConnected.
        assertEquals(List.of(1, 6, 2, 3), states);
        assertEquals(3, conn.getState());
        assertEquals(ADDRESS, conn.getConnectedDeviceAddress());
        assertEquals("TD-4279", conn.getConnectedDeviceName());
        // the meter pushed a frame on its own once notifications were on
        assertEquals(List.of("descriptor", "changed", "notify"), events);

        // a reply to a command is not taken for pushed data
        conn.sendAndReceive(com.velveria.pclinklibrary.meter.service.MeterCmdService.createTx24Cmd());
        shadowOf(Looper.getMainLooper()).idle();
        // The reply adds only "changed", not "notify", so a response to a command is kept apart
        // from data the meter pushes by itself.
        assertEquals(List.of("descriptor", "changed", "notify", "changed"), events);
    }

    @Test
    public void dropByMeterIsReportedToListener() {
        StandInMeter meter = new StandInMeter(0x4279, 1, "0000009012345678");
        List<Integer> states = new ArrayList<>();
        List<String> events = new ArrayList<>();
        AndroidBluetoothConnection conn = connect(meter, states, events);
        BluetoothDevice device = android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);

        // Status 0 with STATE_DISCONNECTED, issued by the device shadow, stands for a link the
        // meter ended.
        shadowOf(device).simulateGattConnectionChange(0, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("disconnect"));
        assertEquals(0, conn.getState());
        // the dropped link's GATT client is released
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // The newest GATT in the device's list belongs to this connection.
        assertTrue(shadowOf(gatts.get(gatts.size() - 1)).isClosed());
    }
}
