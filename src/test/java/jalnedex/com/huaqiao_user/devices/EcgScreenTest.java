/*
 * Walks a bound ECG device from its my-devices row through the ECG screen: login, scan, pick,
 * bind, connect, measure, draw and stop. EcgSdkRule starts the SDK and gives the test the events
 * it sent, which the test polls with await. SensorInRange supplies a simulated sensor with its
 * Bluetooth device. Raw packets fed to that sensor must come out as points on the live chart.
 */
package jalnedex.com.huaqiao_user.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.obrofen.ecg.sdk.EcgSdkRule;
import com.obrofen.ecg.sdk.LiveEcgChart;
import com.obrofen.ecg.sdk.ObrofenEcgSdkService;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.event.DeviceStateChangedEvent;

import com.obrofen.ecg.sdk.SensorInRange;
import ecgsensor.EcgSensorStandIn;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.blueconnect.ObroFenEcgActivity;
import jalnedex.com.huaqiao_user.blueconnect.PCLinkLibraryCommuTestActivity;

/** A bound ECG device opened from my devices: the ECG screen logs in, scans, binds, measures and draws. */
@RunWith(RobolectricTestRunner.class)
public class EcgScreenTest {
    private static final String MAC = "C0:11:22:33:44:66";
    @Rule public EcgSdkRule sdk = new EcgSdkRule();
    private BluetoothDevice device;
    private EcgSensorStandIn sensor;
    private SensorInRange radio;

    @Before
    public void sensorInRange() {
        // Creates a fresh sensor for each test, in range under MAC; its device and sensor are kept
        // for the checks below.
        radio = new SensorInRange(MAC);
        device = radio.device;
        sensor = radio.sensor;
    }

    private void advertise() {
        radio.advertise();
    }

    /** The SDK reloads the user after its login answer; binding needs it. */
    private static boolean userReloaded() {
        try {
            // userVo is static, so it is read with a null target. A renamed field fails the test
            // with an AssertionError instead of returning false.
            java.lang.reflect.Field f = ObrofenEcgSdkService.class.getDeclaredField("userVo");
            f.setAccessible(true);
            return f.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void boundEcgDeviceOpensTheEcgScreenWhichScansBindsMeasuresAndDrawsTheSamples() throws Exception {
        sdk.startSdk();
        Intent fromMyDevices = new Intent(RuntimeEnvironment.getApplication(), PCLinkLibraryCommuTestActivity.class)
                .putExtra("deviceId", "d9").putExtra("name", "心电贴").putExtra("type", "24");
        PCLinkLibraryCommuTestActivity row = Robolectric.buildActivity(PCLinkLibraryCommuTestActivity.class, fromMyDevices).setup().get();
        // A row of type 24 forwards straight to the ECG screen.
        Intent next = shadowOf(row).getNextStartedActivity();
        assertEquals(ObroFenEcgActivity.class.getName(), next.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<ObroFenEcgActivity> screen =
                Robolectric.buildActivity(ObroFenEcgActivity.class, next).setup().visible();
        ObroFenEcgActivity ecg = screen.get();
        Button scan = ecg.findViewById(R.id.btn_start_scan);
        Button bind = ecg.findViewById(R.id.btn_bind);
        Button measure = ecg.findViewById(R.id.btn_start_measurement);
        ListView list = ecg.findViewById(R.id.lv_device);
        LiveEcgChart chart = ecg.findViewById(R.id.ecg_chart);
        // Scanning stays disabled until login has finished.
        assertFalse(scan.isEnabled());

        ecg.findViewById(R.id.btn_login).performClick();
        // Binding needs the reloaded user, so the wait covers both the enabled button and the
        // field.
        sdk.await("logged in", () -> scan.isEnabled() && userReloaded());
        scan.performClick();
        advertise();
        sdk.await("listed", () -> list.getAdapter().getCount() == 1);
        assertFalse(bind.isEnabled());
        bind.performClick(); // no device picked yet: nothing is asked of the SDK
        assertEquals(0, sdk.all(com.obrofen.ecg.sdk.event.BindDeviceRequestEvent.class).size());

        shadowOf(list).performItemClick(0);
        assertTrue(bind.isEnabled());
        android.widget.ImageView picked = list.getAdapter().getView(0, null, list).findViewById(R.id.selectIcon);
        // The tapped row shows the selected icon.
        assertEquals(R.drawable.icon_blue_selected, shadowOf(picked.getDrawable()).getCreatedFromResId());
        bind.performClick();
        sdk.await("bound", measure::isEnabled);
        // The bind response's status is 1 by the time measuring becomes possible.
        assertEquals(1, sdk.event(BindDeviceResponseEvent.class).getStatus());
        sdk.await("connected", () -> {
            // Advertises again only while no GATT connection has been opened, so the connect step
            // has a device to reach.
            if (shadowOf(device).getBluetoothGatts().isEmpty()) advertise();
            return sdk.event(DeviceStateChangedEvent.class) != null;
        });

        measure.performClick();
        // The second state change is the switch to measuring, and the sensor must also report that
        // it is measuring.
        sdk.await("measuring", () -> sdk.all(DeviceStateChangedEvent.class).size() == 2 && sensor.isMeasuring());
        // Two header bytes followed by 18 sample bytes.
        byte[] packet = new byte[2 + 18];
        packet[0] = 0x04;
        Arrays.fill(packet, 2, packet.length, (byte) 0x11); // every sample 273 counts: 1.0 on the chart
        sensor.raw(packet);
        // Two packets are sent before drawing is awaited.
        sensor.raw(packet);
        sdk.await("drawn", () -> chart.getDrawnData() != null && chart.getDrawnData().length > 0);
        float[] drawn = chart.getDrawnData();
        // The newest drawn point is the last in the array.
        assertEquals(1.0f, drawn[drawn.length - 1], 0.001f);
        ecg.findViewById(R.id.btn_stop_measurement).performClick();
        sdk.await("stopped", () -> !sensor.isMeasuring());
        // Takes the screen through its full shutdown after the measurement stops.
        screen.pause().stop().destroy();
    }
}
