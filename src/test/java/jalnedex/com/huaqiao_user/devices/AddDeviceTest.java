/*
 * Drives the add-device screens under Robolectric with a signed-in user and an in-test backend
 * server. A serial number that is typed or scanned is looked up and leads to the binding screen. A
 * Bluetooth glucose meter or ECG sensor found by a scan supplies its own serial. A product chosen
 * by category decides which of these paths opens. Each step builds the next activity by hand from
 * the intent the previous one started, because Robolectric records started activities without
 * launching them. Binding results are checked in the server's userDevices list.
 */
package jalnedex.com.huaqiao_user.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrofen.ecg.sdk.SensorInRange;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.velveria.pclinklibrary.MeterOnAir;

import meterdevice.StandInMeter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.device.BlueToothActivity;
import jalnedex.com.huaqiao_user.activity.device.DeviceActivity;
import jalnedex.com.huaqiao_user.activity.device.DeviceAddActivity;
import jalnedex.com.huaqiao_user.activity.device.MydeviceActivity;
import jalnedex.com.huaqiao_user.activity.device.ScanNoneActivity;
import jalnedex.com.huaqiao_user.activity.device.ScandeviceActivity;
import jalnedex.com.huaqiao_user.activity.device.SucceessActivity;
import jalnedex.com.huaqiao_user.activity.device.TypesActivity;
import jalnedex.com.huaqiao_user.activity.device.TypesDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.model.ProductModel;
import server.BackendServer;

/** Adding a device: by serial number, scanned code, Bluetooth meter or product type; then binding it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AddDeviceTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /** Waits for the activity to start cls (other starts recorded before are passed over). */
    static Intent awaitNext(Activity a, Class<?> cls) throws InterruptedException {
        // Every idle round drains all recorded starts and keeps the last one for cls. Starts of
        // other classes taken here are lost to later calls, so tests must wait for activities in
        // the order they are started.
        ShadowActivity s = shadowOf(a);
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> {
            for (Intent i = s.getNextStartedActivity(); i != null; i = s.getNextStartedActivity()) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static void confirm(Activity a) {
        // The header's right-hand text acts as the confirm button on these screens.
        a.findViewById(R.id.tv_head_right).performClick();
    }

    private static Intent scanResult(String text) {
        // Builds result extras in the shape the scanner returns: type 1 with the decoded text.
        return new Intent().putExtra("result_type", 1).putExtra("result_string", text);
    }

    @Test
    public void serialNumberFoundOpensBindingWhichBindsWithNameAndChannel() throws Exception {
        DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        add.findViewById(R.id.relative_number).performClick();
        // The serial screen is started synchronously by the click, so the next start can be read
        // without waiting.
        Intent toSerial = shadowOf(add).getNextStartedActivity();
        DeviceActivity serial = Robolectric.buildActivity(DeviceActivity.class, toSerial).setup().get();
        ((EditText) serial.findViewById(R.id.et_text)).setText("BP2017000123");
        confirm(serial);
        // The lookup reaches the server asynchronously. The binding screen opens only once the
        // serial is found, and it carries the matched product.
        Intent toBind = awaitNext(serial, SucceessActivity.class);
        ProductModel model = (ProductModel) toBind.getSerializableExtra("productModel");
        assertEquals("p-bp", model.getProduct().getProductId());

        SucceessActivity bind = Robolectric.buildActivity(SucceessActivity.class, toBind).setup().get();
        // The name field is filled with 血压计 before the user edits it.
        assertEquals("血压计", ((EditText) bind.findViewById(R.id.et_edit)).getText().toString());
        bind.findViewById(R.id.linear_chennel).performClick(); // the channel picker opens
        ((EditText) bind.findViewById(R.id.et_edit)).setText("客厅血压计");
        confirm(bind);
        awaitNext(bind, MydeviceActivity.class);
        JsonObject bound = null;
        // Finds the stored device by serial, since the list may hold others.
        for (JsonElement e : BackendServer.store().list("userDevices")) {
            if ("BP2017000123".equals(e.getAsJsonObject().get("serialNumber").getAsString())) bound = e.getAsJsonObject();
        }
        assertNotNull(bound);
        assertEquals("客厅血压计", bound.get("name").getAsString());
        assertEquals("ch-bp-1", bound.get("channel").getAsString());
        assertEquals("100000", bound.get("userId").getAsString());
    }

    @Test
    public void unknownSerialNumberIsReportedNotFound() throws Exception {
        DeviceActivity serial = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        ((EditText) serial.findViewById(R.id.et_text)).setText("NO-SUCH-SERIAL");
        confirm(serial);
        TestSupport.idleUntil(() -> "找不到该产品".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown serial must leave the user on the serial screen.
        assertNull(shadowOf(serial).getNextStartedActivity());
    }

    @Test
    public void scannedCodeIsLookedUpAsASerialOrOpenedAsAWebPage() throws Exception {
        DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        add.findViewById(R.id.relative_scan).performClick();
        // The scanner is started for a result, so its reply is delivered through receiveResult.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, scanResult("SC2017000007"));
        // A code that is not a web address is forwarded to the serial screen as scanNum. That
        // screen looks the code up on creation, without a confirm click.
        Intent toSerial = awaitNext(add, DeviceActivity.class);
        assertEquals("SC2017000007", toSerial.getStringExtra("scanNum"));
        DeviceActivity serial = Robolectric.buildActivity(DeviceActivity.class, toSerial).setup().get();
        Intent toBind = awaitNext(serial, SucceessActivity.class);
        assertEquals("p-scale", ((ProductModel) toBind.getSerializableExtra("productModel")).getProduct().getProductId());

        // The same request intent is reused; this time a web address comes back and opens
        // WebActivity, with the address in url.
        shadowOf(add).receiveResult(scan.intent, Activity.RESULT_OK, scanResult("http://shop.example/p/1"));
        Intent web = awaitNext(add, WebActivity.class);
        assertEquals("http://shop.example/p/1", web.getStringExtra("url"));
    }

    @Test
    public void bluetoothScanConnectsTheMeterReadsItsSerialAndOpensBinding() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Puts a simulated meter on the air under MyDevicesTest's address, advertising the name
        // TD-4279.
        BluetoothDevice meter = MeterOnAir.install(new StandInMeter(0x4279, 1, "0000009012345678"),
                MyDevicesTest.METER, "TD-4279");
        Intent fromType = new Intent().putExtra("deviceName", "TD-4279 血糖仪");
        ActivityController<BlueToothActivity> screen = Robolectric.buildActivity(BlueToothActivity.class, fromType).setup();
        BlueToothActivity scan = screen.get();
        // The meter is seen and the link listens for it; the user leaves the screen and comes back.
        MeterOnAir.advertise(meter);
        // Waits until the screen's LE scan has registered a callback before leaving the screen.
        TestSupport.idleUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        // Leaves the screen and returns to it; the scan must resume by itself.
        screen.pause().stop().restart().resume();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Advertises on every round, because the scan after resuming may start later than any
            // single advertisement.
            MeterOnAir.advertise(meter);
            Intent i = shadowOf(scan).getNextStartedActivity();
            if (i != null) next[0] = i;
            return next[0] != null;
        });
        assertEquals(SucceessActivity.class.getName(), next[0].getComponent().getClassName());
        ProductModel model = (ProductModel) next[0].getSerializableExtra("productModel");
        // The serial number is read from the meter over the connection, not typed by the user.
        assertEquals("0000009012345678", model.getSerialNumber());
        assertEquals("p-bg", model.getProduct().getProductId());
    }

    @Test
    public void ecgSensorFoundByTheScanIsBoundUnderItsAddress() throws Exception {
        String mac = "C0:11:22:33:44:77";
        JsonObject serial = new JsonObject();
        serial.addProperty("serialNumber", mac);
        serial.addProperty("productId", "p-ecg");
        serial.addProperty("whiteId", "w-ecg-7");
        // Registers the sensor's address as a product serial on the server, so the scanned address
        // resolves to p-ecg.
        BackendServer.store().add("productSerials", serial);
        SensorInRange radio = new SensorInRange(mac);
        Intent fromType = new Intent().putExtra("deviceName", "心电图仪");
        BlueToothActivity scan = Robolectric.buildActivity(BlueToothActivity.class, fromType).setup().get();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> {
            // Keeps advertising until the scan screen moves on; the sensor's address then arrives
            // as serialNumber.
            radio.advertise();
            Intent i = shadowOf(scan).getNextStartedActivity();
            if (i != null) next[0] = i;
            return next[0] != null;
        });
        assertEquals(mac, next[0].getStringExtra("serialNumber"));
        SucceessActivity bind = Robolectric.buildActivity(SucceessActivity.class, next[0]).setup().get();
        // Binds with the prefilled name and no edits.
        confirm(bind);
        awaitNext(bind, MydeviceActivity.class);
        JsonObject bound = null;
        for (JsonElement e : BackendServer.store().list("userDevices")) {
            if (mac.equals(e.getAsJsonObject().get("serialNumber").getAsString())) bound = e.getAsJsonObject();
        }
        assertNotNull(bound);
        assertEquals("p-ecg", bound.get("productId").getAsString());
        assertEquals("ch-ecg-1", bound.get("channel").getAsString());
    }

    @Test
    public void byTypeTheProductSaysBluetoothSerialOrScanner() throws Exception {
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class).setup().get();
        ListView categories = types.findViewById(R.id.listview);
        // Waits for the five categories loaded from the server.
        TestSupport.idleUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 5);
        shadowOf(categories).performItemClick(0); // 血糖仪
        Intent toDetail = awaitNext(types, TypesDetailActivity.class);
        // The category is passed on as its display name.
        assertEquals("血糖仪", toDetail.getSerializableExtra("category"));

        // Bluetooth off: the app asks to switch it on, then scans for the product chosen.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        TypesDetailActivity off = Robolectric.buildActivity(TypesDetailActivity.class, toDetail).setup().get();
        ListView offered = off.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> offered.getAdapter().getCount() == 1);
        // Started activities are kept for the whole application: TypesActivity's start is still listed.
        while (shadowOf(off).getNextStartedActivityForResult() != null) ;
        shadowOf(offered).performItemClick(0);
        // Peeks first, so the request stays in place for the next line to take.
        TestSupport.idleUntil(() -> shadowOf(off).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult ask = shadowOf(off).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // With the user's consent, the screen goes on to the Bluetooth scan for the chosen
        // product.
        shadowOf(off).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertEquals("TD-4279 血糖仪", awaitNext(off, BlueToothActivity.class).getStringExtra("deviceName"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // With Bluetooth already on, the same pick opens the scan at once, with no request to
        // enable it.
        assertEquals("TD-4279 血糖仪", pickProduct(toDetail, BlueToothActivity.class).getStringExtra("deviceName"));
        // A blood pressure product goes to the serial entry screen instead.
        pickProduct(new Intent().putExtra("category", "血压计"), DeviceActivity.class);

        TypesDetailActivity scale = Robolectric.buildActivity(TypesDetailActivity.class, new Intent().putExtra("category", "体重秤")).setup().get();
        ListView products = scale.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 1);
        shadowOf(products).performItemClick(0);
        // A scale product opens the code scanner.
        Intent capture = awaitNext(scale, CaptureActivity.class);
        shadowOf(scale).receiveResult(capture, Activity.RESULT_OK, scanResult("SN-ON-THE-BOX"));
        // A scanned code the server does not know opens ScanNoneActivity.
        Intent none = awaitNext(scale, ScanNoneActivity.class);
        ScanNoneActivity shown = Robolectric.buildActivity(ScanNoneActivity.class, none).setup().get();
        // hasText searches the whole view tree for the scanned code; the conditional turns its
        // boolean into a not-null check.
        assertNotNull(MyDevicesTest.hasText(shown.getWindow().getDecorView(), "SN-ON-THE-BOX") ? shown : null);
    }

    /**
     * Builds the product list for a category, taps its only product and returns the start of the
     * expected screen.
     */
    private static Intent pickProduct(Intent toDetail, Class<?> opens) throws InterruptedException {
        TypesDetailActivity detail = Robolectric.buildActivity(TypesDetailActivity.class, toDetail).setup().get();
        ListView products = detail.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 1);
        shadowOf(products).performItemClick(0);
        return awaitNext(detail, opens);
    }

    @Test
    public void qrDeepLinkIsCheckedAtTheBackendAndAnUnknownCodeIsNamed() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.health.example/device?whiteId=w-bp-1"));
        ScandeviceActivity check = Robolectric.buildActivity(ScandeviceActivity.class, link).setup().get();
        // The link's query is shown as key:value before any lookup.
        assertEquals("whiteId:w-bp-1", ((TextView) check.findViewById(R.id.tv_data)).getText().toString());
        // The screen asks the server for the product behind the whiteId.
        TestSupport.idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.endsWith("/product/qrCode/w-bp-1")));
        // The manifest routes this link to ScandeviceActivity.
        assertEquals(ScandeviceActivity.class.getName(), check.getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // An https link with another path is handled too. An unknown whiteId is reported with a
        // toast saying the device is not on the maker's whitelist.
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.health.example/d?whiteId=w-nobody"));
        Robolectric.buildActivity(ScandeviceActivity.class, unknown).setup();
        TestSupport.idleUntil(() -> "设备不存在厂商白名单中".equals(ShadowToast.getTextOfLatestToast()));
    }
}
