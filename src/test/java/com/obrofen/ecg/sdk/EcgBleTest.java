/*
 * Drives one full device session through the SDK's event bus: scan, bind, connect, read device
 * information, measure, receive decoded readings, stop. Before each test, SensorInRange supplies
 * the BluetoothDevice and the EcgSensorStandIn the SDK connects to, and advertise makes that
 * sensor visible to scans. Each request is posted on EventBus and each answer is read back from
 * the events EcgSdkRule collected, with sdk.await wherever delivery is asynchronous. The steps
 * depend on their order: binding needs the login, and measuring needs the connection.
 */
package com.obrofen.ecg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;

import com.obrofen.ecg.sdk.event.ActivityEvent;
import com.obrofen.ecg.sdk.event.BatteryLevelEvent;
import com.obrofen.ecg.sdk.event.BindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.event.DeviceInfoEvent;
import com.obrofen.ecg.sdk.event.DeviceStateChangedEvent;
import com.obrofen.ecg.sdk.event.HeartRateEvent;
import com.obrofen.ecg.sdk.event.RespirationRateEvent;
import com.obrofen.ecg.sdk.event.ScanResultEvent;
import com.obrofen.ecg.sdk.event.StartMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StartScanRequestEvent;
import com.obrofen.ecg.sdk.event.StartScanResponseEvent;
import com.obrofen.ecg.sdk.event.StopMeasureRequestEvent;
import com.obrofen.ecg.sdk.event.StopScanRequestEvent;
import com.obrofen.ecg.sdk.event.StopScanResponseEvent;

import ecgsensor.EcgSensorStandIn;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgBleTest {
    private static final String MAC = "C0:11:22:33:44:55";
    /**
     * Starts and tears down the SDK around each test and records every bus event for the
     * assertions.
     */
    @Rule public EcgSdkRule sdk = new EcgSdkRule();
    private BluetoothDevice device;
    private EcgSensorStandIn sensor;
    private SensorInRange radio;

    /**
     * Runs after the rule's before, so the SDK's statics are already cleared when the sensor is
     * created.
     */
    @Before
    public void sensorInRange() {
        radio = new SensorInRange(MAC);
        device = radio.device;
        sensor = radio.sensor;
    }

    private void advertise() {
        radio.advertise();
    }

    @Test
    public void scanBindConnectMeasureAndDecodeNotifications() throws Exception {
        sdk.startSdk();
        EventBus.getDefault().post(new StartScanRequestEvent(5000));
        // The scan response is checked right after post with no await, so it must already have
        // been posted when post returns.
        assertEquals(1, sdk.event(StartScanResponseEvent.class).getStatus());
        advertise();
        sdk.await("scan result", () -> sdk.event(ScanResultEvent.class) != null);
        assertEquals(MAC, sdk.event(ScanResultEvent.class).getAddress());
        EventBus.getDefault().post(new StopScanRequestEvent());
        assertEquals(1, sdk.event(StopScanResponseEvent.class).getStatus());

        sdk.login();
        // Binding uses the MAC that SensorInRange advertises, and it needs the login done just
        // above.
        EventBus.getDefault().post(new BindDeviceRequestEvent(MAC, "", "ECG-1", "Obrofen", "OBROFEN_ECG"));
        sdk.await("bind", () -> sdk.event(BindDeviceResponseEvent.class) != null);
        // On each poll, if no GATT client has been opened on the device yet, the sensor advertises
        // again. The wait ends at the first DeviceStateChangedEvent.
        sdk.await("connect", () -> {
            if (shadowOf(device).getBluetoothGatts().isEmpty()) advertise();
            return sdk.event(DeviceStateChangedEvent.class) != null;
        });
        assertEquals(1, sdk.event(DeviceStateChangedEvent.class).getNewState());
        // Device information and battery level arrive as separate events, so the wait needs both.
        sdk.await("device info", () -> sdk.event(DeviceInfoEvent.class) != null && sdk.event(BatteryLevelEvent.class) != null);
        assertEquals("1.0.0", sdk.event(DeviceInfoEvent.class).getFirmwareRevision());
        assertEquals(87, sdk.event(BatteryLevelEvent.class).getLevel());

        EventBus.getDefault().post(new StartMeasureRequestEvent());
        // Starting a measurement adds a second state change, with new state 2. The sensor's
        // userData byte at index 17 is read unsigned through & 0xFF so it compares against 170.
        sdk.await("measuring", () -> sdk.all(DeviceStateChangedEvent.class).size() == 2);
        assertEquals(2, sdk.all(DeviceStateChangedEvent.class).get(1).getNewState());
        assertEquals(170, sensor.userData()[17] & 0xFF);

        // Beats, respiration and activity are fed from the sensor side. The SDK must decode them
        // into one event each, expected as heart rate 60, respiration 16 and activity 2.
        sensor.beats(1000, 1256);
        sensor.respiration(10, 16f);
        sensor.activity(12, 2, 3f, 1.5f);
        sdk.await("measurements", () -> sdk.event(HeartRateEvent.class) != null
                && sdk.event(RespirationRateEvent.class) != null && sdk.event(ActivityEvent.class) != null);
        assertEquals(60, sdk.event(HeartRateEvent.class).getHeartRate());
        assertEquals(16f, sdk.event(RespirationRateEvent.class).getRespirationRate(), 0.01f);
        assertEquals(2, sdk.event(ActivityEvent.class).getActivity());

        EventBus.getDefault().post(new StopMeasureRequestEvent());
        // Stopping adds a third state change, back to 1, and must also end measuring on the sensor
        // itself.
        sdk.await("stopped", () -> sdk.all(DeviceStateChangedEvent.class).size() == 3);
        assertEquals(1, sdk.all(DeviceStateChangedEvent.class).get(2).getNewState());
        assertTrue(!sensor.isMeasuring());
    }
}
