/*
 * Checks the bound-device list and the meter-reading screen a row opens, with a signed-in user and
 * the backend store. The list loads from the store, and it grows when a userDevices row is added
 * and UPDATE is broadcast. A row click opens the reader with that device's id and type. The reader
 * connects to the meter whose address was saved under PAIR_METER_MAC_ADDRESS, reads its stored
 * glucose records and lists them. The view-tree helpers find, findList and hasText and the METER
 * address are shared with AddDeviceTest.
 */
package jalnedex.com.huaqiao_user.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velveria.pclinklibrary.MeterOnAir;

import java.util.GregorianCalendar;

import meterdevice.StandInMeter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.device.MydeviceActivity;
import jalnedex.com.huaqiao_user.blueconnect.PCLinkLibraryCommuTestActivity;
import jalnedex.com.huaqiao_user.model.DeviceList;
import server.BackendServer;

/** My devices: the bound devices listed and reloaded on UPDATE; a row reads the meter's records. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyDevicesTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * The same address is used here and in AddDeviceTest, so both install the meter where the app
     * expects it.
     */
    static final String METER = "C0:26:DF:00:38:D6";

    @Test
    public void boundDevicesAreListedReloadedOnUpdateAndARowReadsTheMetersRecords() throws Exception {
        MydeviceActivity screen = Robolectric.buildActivity(MydeviceActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_list);
        // One binding, 我的血糖仪, is already in the store for the signed-in user.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("我的血糖仪", ((DeviceList) list.getAdapter().getItem(0)).getName());

        // A second binding for the same user is written straight to the store, so the list shows
        // it only after the UPDATE broadcast makes the screen reload.
        JsonObject binding = new JsonObject();
        binding.addProperty("userId", "100000");
        binding.addProperty("productId", "p-bp");
        binding.addProperty("serialNumber", "BP2017000123");
        binding.addProperty("channel", "ch-bp-1");
        binding.addProperty("name", "爸爸的血压计");
        BackendServer.store().add("userDevices", binding);
        screen.sendBroadcast(new Intent("UPDATE"));
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The new binding is appended after the existing row.
        assertEquals("爸爸的血压计", ((DeviceList) list.getAdapter().getItem(1)).getName());

        // the meter bound earlier (its address kept when it was paired) is in range with a reading
        StandInMeter meter = new StandInMeter(0x4279, 1, "0000009012345678");
        // One glucose record with the value 120.
        meter.addGlucose(1, new GregorianCalendar(2026, 11, 14, 7, 30).getTime(), 120, 25, 0, 0);
        BluetoothDevice device = MeterOnAir.install(meter, METER, "TD-4279");
        // Saved under the key the reader uses to find its paired meter; commit writes at once, so
        // the reader built below sees the address.
        RuntimeEnvironment.getApplication().getSharedPreferences(PCLinkLibraryCommuTestActivity.PREFS, Context.MODE_PRIVATE)
                .edit().putString("PAIR_METER_MAC_ADDRESS", METER).commit();

        // Row 0 is the meter binding, and it opens the reader with device id b1 and type 21.
        shadowOf(list).performItemClick(0);
        Intent row = shadowOf(screen).getNextStartedActivity();
        assertEquals(PCLinkLibraryCommuTestActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("b1", row.getStringExtra("deviceId"));
        assertEquals("21", row.getStringExtra("type"));

        PCLinkLibraryCommuTestActivity reader = Robolectric.buildActivity(PCLinkLibraryCommuTestActivity.class, row).setup().get();
        // Advertised after the reader exists, so the reader's scan can catch it.
        MeterOnAir.advertise(device);
        ListView records = findList(reader);
        TestSupport.idleUntil(() -> records.getAdapter().getCount() == 1);
        // Each record is shown as date and time, value and unit on one line.
        assertEquals("2026-12-14 07:30  120 mg/dL", records.getAdapter().getItem(0));
    }

    @Test
    public void withNoPairedMeterTheReaderAsksToPairFirst() {
        Intent row = new Intent(RuntimeEnvironment.getApplication(), PCLinkLibraryCommuTestActivity.class)
                .putExtra("deviceId", "b1").putExtra("name", "我的血糖仪").putExtra("type", "21");
        // No pairing address is saved in this test, so the reader shows the pair-first text
        // instead of reading.
        PCLinkLibraryCommuTestActivity reader = Robolectric.buildActivity(PCLinkLibraryCommuTestActivity.class, row).setup().get();
        assertTrue(hasText(reader.getWindow().getDecorView(), reader.getString(R.string.pair_meter_first)));
    }

    static ListView findList(android.app.Activity a) {
        // Returns the first ListView in the window, or null when there is none.
        return (ListView) find(a.getWindow().getDecorView(), ListView.class);
    }

    static android.view.View find(android.view.View v, Class<?> c) {
        // Depth-first, checking a parent before its children; the first view that is an instance
        // of c wins.
        if (c.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View f = find(g.getChildAt(i), c);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean hasText(android.view.View v, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters; only whole, exact text counts, not a substring.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
