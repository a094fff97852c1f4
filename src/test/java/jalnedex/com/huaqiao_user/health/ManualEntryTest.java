/*
 * Exercises ChooseTestStatusActivity, the form for adding a reading or changing the status of a
 * measured one, and checks what lands in the backend's healthData store and on the screens
 * afterwards. openEntry() presses the 数据 page's btn_time, checks that the intent it starts has
 * is_add "true" and builds the form from it. The form's fields are set through dialogs with
 * Screens.confirm and Screens.pick, and tv_head_right submits. The first test keeps the health tab
 * and the detail activity alive during the entry, so the refresh of both can be seen.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.activity.message.ChooseTestStatusActivity;
import jalnedex.com.huaqiao_user.fragment.SensorDataFragment;
import jalnedex.com.huaqiao_user.fragment.SensorDayFragment;
import server.BackendServer;

/** A blood sugar entered by hand from the 数据 tab, and a measured value's status changed afterwards. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ManualEntryTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    private static List<JsonElement> records() {
        return BackendServer.store().list("healthData");
    }

    /**
     * Needs the 数据 page to be attached; otherwise page() returns null and the click fails.
     */
    private static ChooseTestStatusActivity openEntry(HealthyServiceDetailActivity detail) {
        Screens.page(detail, SensorDataFragment.class).getView().findViewById(R.id.btn_time).performClick();
        Intent entry = shadowOf(detail).getNextStartedActivity();
        assertEquals("true", entry.getSerializableExtra("is_add"));
        return Robolectric.buildActivity(ChooseTestStatusActivity.class, entry).setup().get();
    }

    @Test
    public void enteredValueIsStoredAndShownInLatestValuesAndTheDayChart() throws Exception {
        // The health tab is built before the entry, so its list exists to receive the update
        // afterwards.
        ListView latest = Screens.latestValues(Screens.healthTab());
        HealthyServiceDetailActivity detail = Robolectric.buildActivity(HealthyServiceDetailActivity.class,
                new Intent().putExtra("type", "21")).setup().get();
        View data = Screens.page(detail, SensorDataFragment.class).getView();
        // Waits for the seeded 5.6 to show first, so that the later 6.5 is a real change.
        TestSupport.idleUntil(() -> Screens.text(data, R.id.tv_tip_msg).equals("本次血糖：5.6mmol/L"));

        ChooseTestStatusActivity entry = openEntry(detail);
        // The time row opens the date and then the time dialog, and confirming both as they stand
        // keeps the current date and time.
        entry.findViewById(R.id.linear_time).performClick();
        Screens.confirm();
        Screens.confirm();
        // linear_bloodpressure opens the value wheel here, and 6.5 is picked from its displayed
        // strings.
        entry.findViewById(R.id.linear_bloodpressure).performClick();
        Screens.pick("6.5");
        entry.findViewById(R.id.linear_status).performClick();
        // 早上空腹 is the fasting status, which is stored below as status value "01".
        Screens.pick("早上空腹");
        entry.findViewById(R.id.tv_head_right).performClick();
        // Idles the looper so the submit's posted work runs, then waits for the form to finish
        // before the store is read.
        shadowOf(entry.getMainLooper()).idle();
        TestSupport.idleUntil(entry::isFinishing);

        // The new reading is taken as the last record in the store, which relies on the save
        // appending it.
        JsonObject added = records().get(records().size() - 1).getAsJsonObject();
        assertEquals("21", added.get("sensorType").getAsString());
        assertEquals("6.5", added.get("value").getAsString());
        assertEquals("01", added.getAsJsonObject("status").get("value").getAsString());

        // the broadcast update_healthy_data reloads the tab, the 数据 page and the day chart
        TestSupport.idleUntil(() -> "6.5".equals(LatestValuesTest.row(latest, 1, R.id.tv_icon_data1)));
        // 6.5 fasting is above the fasting band-1 limit of 6.2, so the tab shows 偏高.
        assertEquals("偏高", LatestValuesTest.row(latest, 1, R.id.tv_icon_data2));
        TestSupport.idleUntil(() -> Screens.text(data, R.id.tv_tip_msg).equals("本次血糖：6.5mmol/L"));
        ((ViewPager) detail.findViewById(R.id.pager_heartrate)).setCurrentItem(1);
        View day = Screens.page(detail, SensorDayFragment.class).getView();
        TestSupport.idleUntil(() -> ChartsTest.values(day.findViewById(R.id.lc_day)).contains(6.5f));
    }

    @Test
    public void noValueChosenIsRefused() throws Exception {
        HealthyServiceDetailActivity detail = Robolectric.buildActivity(HealthyServiceDetailActivity.class,
                new Intent().putExtra("type", "17")).setup().get();
        ChooseTestStatusActivity entry = openEntry(detail);
        // Counting before the submit lets the test prove that nothing was stored when no value was
        // chosen.
        int before = records().size();
        entry.findViewById(R.id.tv_head_right).performClick();
        shadowOf(entry.getMainLooper()).idle();
        assertEquals(entry.getString(R.string.msg_choose_data), ShadowToast.getTextOfLatestToast());
        assertEquals(before, records().size());
    }

    @Test
    public void editingAMeasuredValueSetsTheChosenStatus() throws Exception {
        // as TestStatusAdapter opens it for the unclaimed glucose reading h13
        Intent intent = new Intent().putExtra("type", "21").putExtra("is_add", "false")
                .putExtra("time", "2024-12-13 09:00").putExtra("data", "5.6").putExtra("id", "h13");
        // is_add "false" together with an id makes the form an edit of record h13, with its time
        // and value taken from the extras; only the status is picked here.
        ChooseTestStatusActivity entry = Robolectric.buildActivity(ChooseTestStatusActivity.class, intent).setup().get();
        entry.findViewById(R.id.linear_status).performClick();
        Screens.pick("早上饭后2小时");
        entry.findViewById(R.id.tv_head_right).performClick();
        TestSupport.idleUntil(entry::isFinishing);

        // 早上饭后2小时 is stored as "03", matching code 3 (two hours after a meal) of the glucose
        // scale.
        JsonObject status = BackendServer.store().find("healthData", "h13").getAsJsonObject("status");
        assertEquals("03", status.get("value").getAsString());
        // After an edit the form starts the glucose detail screen again with type "21".
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(HealthyServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("21".equals(next.getSerializableExtra("type")));
    }
}
