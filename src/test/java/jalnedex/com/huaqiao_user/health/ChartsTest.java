/*
 * Drives the heart-rate detail screen (sensor type 17) through its ViewPager tabs under
 * Robolectric and checks each chart's points and the grid cells below it against the seeded
 * backend readings. start() builds a fresh HealthyServiceDetailActivity for every test. tab()
 * turns the pager, runs the main looper and then waits until the page's chart has points and its
 * first grid cell holds the expected latest value, because the chart fills in later. values()
 * reads the chart's first data set and is shared with other tests in the package, and touches go
 * through Screens.tap.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthyservice.FullscreenActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.fragment.MonthDataFragment;
import jalnedex.com.huaqiao_user.fragment.SensorDayFragment;
import jalnedex.com.huaqiao_user.fragment.WeekChartFragment;
import jalnedex.com.huaqiao_user.fragment.YearDataFragment;
import server.BackendServer;

/**
 * Heart rate on the day, week, month and year tabs: each opens on the period of the latest reading
 * (2024-12-12), a touched point shows its value, and "全部" redraws the day full screen.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChartsTest {
    /**
     * Wraps every test in TestSupport's signed-in rule, so the screens make their requests as a
     * signed-in user.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    private HealthyServiceDetailActivity activity;

    @Before
    public void start() throws Exception {
        // The "type" extra picks the sensor. setup() runs create, start and resume, so the pager
        // and its fragments exist before tab() looks them up.
        activity = Robolectric.buildActivity(HealthyServiceDetailActivity.class, new Intent().putExtra("type", "17")).setup().get();
    }

    /**
     * Returns the y values of the first data set in order. It returns an empty list while the
     * chart has no data or no data sets, so polling callers can wait on emptiness without a null
     * check.
     */
    static List<Float> values(LineChart chart) {
        List<Float> out = new ArrayList<>();
        if (chart.getData() != null && !chart.getData().getDataSets().isEmpty()) {
            for (Entry e : chart.getData().getDataSets().get(0).getEntries()) {
                out.add(e.getVal());
            }
        }
        return out;
    }

    /**
     * Returns the root view of the pager page at position once it has loaded; these tests use 1
     * day, 2 week, 3 month and 4 year. lastValue must equal grid cell 0 exactly, for example
     * "108bpm", or the wait condition never holds.
     */
    private View tab(int position, Class<? extends Fragment> page, String lastValue) throws Exception {
        ((ViewPager) activity.findViewById(R.id.pager_heartrate)).setCurrentItem(position);
        // Lets the page change settle before the fragment is looked up, because page() returns
        // null for a fragment that is not attached yet.
        shadowOf(activity.getMainLooper()).idle();
        View root = Screens.page(activity, page).getView();
        // the chart is drawn from a worker thread
        TestSupport.idleUntil(() -> !values(root.findViewById(R.id.lc_day)).isEmpty()
                && lastValue.equals(Screens.cell(root, R.id.gv_linechart_data, 0)));
        return root;
    }

    @Test
    public void eachPeriodShowsItsReadingsAndATouchedPointShowsItsValue() throws Exception {
        // readings of 2024-12-12: 68 at 07:30, 75 at 12:10, 108 at 20:40
        View day = tab(1, SensorDayFragment.class, "108bpm");
        LineChart chart = day.findViewById(R.id.lc_day);
        // Three points in time order match the three readings, so the day tab plots each reading
        // rather than an aggregate.
        assertEquals(List.of(68f, 75f, 108f), values(chart));
        // While the latest point, 108, is selected, the advice is the high-heart-rate warning.
        // After the tap below it switches to the normal one.
        assertEquals(activity.getString(R.string.warn_heart_h), Screens.text(day, R.id.tv_msg));
        assertEquals("腕式心率手环", Screens.cell(day, R.id.gv_linechart_data, 1));

        // The tap needs a laid-out chart; at zero width there would be no point under it.
        assertTrue(chart.getWidth() > 0);
        // Tapping at x 0 and half the height selects the leftmost point, the 68 reading. That
        // moves its value into cell 0, the normal advice into tv_msg and its time, 07:30, into
        // tv_time.
        Screens.tap(chart, 0, chart.getHeight() / 2f);
        assertEquals("68bpm", Screens.cell(day, R.id.gv_linechart_data, 0));
        assertEquals(activity.getString(R.string.warn_heart_n), Screens.text(day, R.id.tv_msg));
        assertTrue(Screens.text(day, R.id.tv_time), Screens.text(day, R.id.tv_time).endsWith(" 07:30:00"));

        // week of Sunday 12-08, one point a day (the last reading of the day)
        assertEquals(List.of(72f, 78f, 108f), values(tab(2, WeekChartFragment.class, "108bpm").findViewById(R.id.lc_day)));
        // The month tab gives the same three daily points as the week tab, and the year tab
        // reduces them to a single point, 108.
        assertEquals(List.of(72f, 78f, 108f), values(tab(3, MonthDataFragment.class, "108bpm").findViewById(R.id.lc_day)));
        assertEquals(List.of(108f), values(tab(4, YearDataFragment.class, "108bpm").findViewById(R.id.lc_day)));
    }

    @Test
    public void weekWithAReadingEachDayShowsAllSeven() throws Exception {
        // Adds a 09:00 reading on four more days of the same week, with the value "6" followed by
        // the day's second digit: 08→68, 09→69, 13→63, 14→64. Together with the seeded 10th, 11th
        // and 12th this covers Sunday to Saturday.
        for (String day : new String[]{"08", "09", "13", "14"}) {
            BackendServer.store().add("healthData", JsonParser.parseString("{\"userId\": \"100000\", \"sensorType\": \"17\", \"value\": \"6"
                    + day.charAt(1) + "\", \"timestamp\": \"2024-12-" + day + "T09:00:00+0800\"}").getAsJsonObject());
        }
        // The points run from the 08th to the 14th in date order. The latest cell expects 64bpm,
        // from the 14th, because that is now the newest reading.
        assertEquals(List.of(68f, 69f, 72f, 78f, 108f, 63f, 64f), values(tab(2, WeekChartFragment.class, "64bpm").findViewById(R.id.lc_day)));
    }

    @Test
    public void viewAllRedrawsTheDayFullScreen() throws Exception {
        View day = tab(1, SensorDayFragment.class, "108bpm");
        // btn_all is the 全部 button. The intent it starts is captured rather than launched, so its
        // extras can be inspected.
        day.findViewById(R.id.btn_all).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("11", all.getSerializableExtra("time_type"));

        // the full screen draws from the extras alone
        BackendServer.stop();
        // Built from the captured intent after the backend has stopped.
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, all).setup().get();
        LineChart chart = full.findViewById(R.id.lc_day);
        View root = full.getWindow().getDecorView();
        TestSupport.idleUntil(() -> !values(chart).isEmpty());
        assertEquals(List.of(68f, 75f, 108f), values(chart));
        // On the full screen the value sits in grid cell 1, not cell 0 as on the tab, and the
        // device name sits in cell 2.
        assertEquals("108bpm", Screens.cell(root, R.id.gv_linechart_data, 1));

        // The same leftmost tap as on the tab moves the 68 reading into the grid.
        Screens.tap(chart, 0, chart.getHeight() / 2f);
        assertEquals("68bpm", Screens.cell(root, R.id.gv_linechart_data, 1));
        assertEquals("腕式心率手环", Screens.cell(root, R.id.gv_linechart_data, 2));
    }
}
