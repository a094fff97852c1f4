/*
 * Covers device screens outside the main add-and-bind path: the WiFi product's setting screen and
 * its tip dialog, the explanation and failure steps, and the settings device list with its bind
 * form and success screen. As in the other tests, each screen is built from the intent the
 * previous one started, read from Robolectric's started-activity queue or latest dialog. Only the
 * WiFi path waits for the backend; the others check intents straight after each click.
 */
package jalnedex.com.huaqiao_user.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.device.DeviceExplainActivity;
import jalnedex.com.huaqiao_user.activity.device.FailActivity;
import jalnedex.com.huaqiao_user.activity.device.SucceessActivity;
import jalnedex.com.huaqiao_user.activity.device.TypesDetailActivity;
import jalnedex.com.huaqiao_user.activity.device.WiFiSettingActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingBindDeviceActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingDeviceBindSuccessActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingDeviceListActivity;

/** The WiFi product's setting hint, the explanation/failure steps and the settings device screens. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OtherDeviceScreensTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void wifiProductOpensWifiSettingWhoseTipAsksToSwitchWifiOn() throws Exception {
        // The WiFi设备 category lists one product, and picking it opens WiFi setting, found with
        // AddDeviceTest's awaitNext.
        TypesDetailActivity detail = Robolectric.buildActivity(TypesDetailActivity.class,
                new Intent().putExtra("category", "WiFi设备")).setup().get();
        ListView products = detail.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> products.getAdapter().getCount() == 1);
        shadowOf(products).performItemClick(0);
        Intent wifi = AddDeviceTest.awaitNext(detail, WiFiSettingActivity.class);

        WiFiSettingActivity setting = Robolectric.buildActivity(WiFiSettingActivity.class, wifi).setup().get();
        // Tapping the photo shows the tip, taken as the latest dialog.
        setting.findViewById(R.id.iv_photo).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.wifi_please_open),
                ((TextView) tip.findViewById(R.id.tv_data)).getText().toString());
        // The yes button closes the tip.
        tip.findViewById(R.id.tv_yes).performClick();
        assertTrue(!tip.isShowing());
    }

    @Test
    public void explanationLeadsToFailureWhoseRetryOpensBinding() {
        DeviceExplainActivity explain = Robolectric.buildActivity(DeviceExplainActivity.class).setup().get();
        // The explanation's header button moves on to the failure step.
        explain.findViewById(R.id.tv_head_right).performClick();
        Intent fail = shadowOf(explain).getNextStartedActivity();
        assertEquals(FailActivity.class.getName(), fail.getComponent().getClassName());
        FailActivity failed = Robolectric.buildActivity(FailActivity.class, fail).setup().get();
        // Retrying from failure opens binding and finishes the failure screen, so it does not stay
        // behind it.
        failed.findViewById(R.id.tv_head_right).performClick();
        assertEquals(SucceessActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());
    }

    @Test
    public void settingsDeviceListBindsAndRenamesOnTheSuccessScreen() {
        SettingDeviceListActivity list = Robolectric.buildActivity(SettingDeviceListActivity.class).setup().get();
        // Five entries are counted straight after setup, with no wait.
        assertEquals(5, ((ListView) list.findViewById(R.id.list_item)).getAdapter().getCount());
        list.findViewById(R.id.btn_bind).performClick();
        Intent bind = shadowOf(list).getNextStartedActivity();
        SettingBindDeviceActivity form = Robolectric.buildActivity(SettingBindDeviceActivity.class, bind).setup().get();
        // The form is submitted with nothing typed.
        form.findViewById(R.id.btn_submit).performClick();
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(SettingDeviceBindSuccessActivity.class.getName(), success.getComponent().getClassName());

        SettingDeviceBindSuccessActivity done = Robolectric.buildActivity(SettingDeviceBindSuccessActivity.class, success).setup().get();
        // The label joins a fixed prefix, CR LF and the serial.
        assertEquals("序列号:\r\n1927-7762-6666-6666", ((TextView) done.findViewById(R.id.tv_serial_number)).getText().toString());
        ((EditText) done.findViewById(R.id.et_reset_name)).setText("卫生间马桶");
        // The unbind button applies the typed name: the label shows it and the edit field is
        // hidden.
        done.findViewById(R.id.btn_unbind).performClick();
        assertEquals("卫生间马桶", ((TextView) done.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, done.findViewById(R.id.et_reset_name).getVisibility());
    }
}
