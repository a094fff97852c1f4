/*
 * Checks the alarm statistics page of the temperature detail screen and the alarm list it opens.
 * measured() appends temperature readings for user 100000, timed relative to now so they fall in
 * the current period. The statistics list has three rows, week to year. Clicking the week row
 * starts WarnDetailActivity with time_type "week", whose list loads 10 alarms per page and fetches
 * the next page when it is scrolled to the end.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.WarnDetailActivity;
import jalnedex.com.huaqiao_user.fragment.WarnFragment;
import jalnedex.com.huaqiao_user.ui.RefreshLayout;
import server.BackendServer;

/** The 告警 tab counts this week's, month's and year's readings and alarms; a row lists that period's alarms. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WarningsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    private static void measured(String value, ZonedDateTime at) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", "100000");
        m.addProperty("sensorType", "23");
        m.addProperty("value", value);
        // The pattern writes the offset as xx, for example +0800, the same form the seeded records
        // use.
        m.addProperty("timestamp", at.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx")));
        BackendServer.store().add("healthData", m);
    }

    @Test
    public void weekCountsThenItsAlarmList() throws Exception {
        // the seeded temperatures (2024-12-11 and 12) lie before this week
        ZonedDateTime now = ZonedDateTime.now();
        // One normal reading, 36.6, and eleven readings from "38.0" to "38.10" give 12
        // measurements and 11 alarms. Every alarm value is at least 38.0.
        measured("36.6", now.minusMinutes(1));
        for (int i = 0; i < 11; i++) { // more alarms than the list's page of 10
            measured("38." + i, now.minusSeconds(i));
        }
        HealthyServiceDetailActivity activity = Robolectric.buildActivity(HealthyServiceDetailActivity.class,
                new Intent().putExtra("type", "23")).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager_heartrate)).setCurrentItem(5);
        shadowOf(activity.getMainLooper()).idle();
        ListView stats = Screens.page(activity, WarnFragment.class).getView().findViewById(R.id.lv_warn);
        // The adapter reaching three rows marks that the statistics reply has been shown.
        TestSupport.idleUntil(() -> stats.getAdapter().getCount() == 3);

        shadowOf(stats).populateItems();
        assertEquals("本周告警", Screens.text(stats.getChildAt(0), R.id.tv_title));
        assertEquals("测量12次，告警11次", Screens.text(stats.getChildAt(0), R.id.tv_warn));
        assertEquals("本年告警", Screens.text(stats.getChildAt(2), R.id.tv_title));

        stats.performItemClick(stats.getChildAt(0), 0, 0);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarnDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("week", list.getSerializableExtra("time_type"));

        WarnDetailActivity detail = Robolectric.buildActivity(WarnDetailActivity.class, list).setup().get();
        ListView alarms = detail.findViewById(R.id.lv_warn);
        // The first page holds 10 of the 11 alarms.
        TestSupport.idleUntil(() -> alarms.getAdapter().getCount() == 10);
        shadowOf(alarms).populateItems();
        View row = alarms.getChildAt(0);
        assertEquals("体温指标告警", Screens.text(row, R.id.tv_warm));
        // The newest alarm comes first: 38.0, taken at now.
        assertEquals("体温38.0℃，高于正常范围", Screens.text(row, R.id.tv_content));
        // scrolled to the last row: the next page
        ((RefreshLayout) detail.findViewById(R.id.swipe_layout)).onScroll(alarms, 5, 5, 10);
        // ListView.getCount includes footer views, so the footer has to be gone before 11 can mean
        // eleven alarm rows.
        TestSupport.idleUntil(() -> alarms.getFooterViewsCount() == 0 && alarms.getCount() == 11);
    }
}
