/*
 * Checks the 数据 page of a sensor's detail screen and the screen's no-data state. The blood
 * pressure test reaches the detail screen as a user would: it hosts HomeFragment in a plain
 * FragmentActivity, clicks the parent of a card's label and builds HealthyServiceDetailActivity
 * from the captured intent. It waits until the daily average has arrived, then reads the latest
 * reading, the advice, the average and the band labels. The ECG test shows that type "24" alone
 * brings up the notice and hides the pager.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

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
import jalnedex.com.huaqiao_user.fragment.HomeFragment;
import jalnedex.com.huaqiao_user.fragment.SensorDataFragment;

/** The 数据 tab of one sensor: the latest reading on its banded scale, the advice and the day's average; the ECG row's no-data notice. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SensorDetailTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void bloodPressureTabShowsLatestReadingAdviceAndDailyAverage() throws Exception {
        // the home tab's 血压 card opens it (the 血糖 card the glucose detail)
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // visible() attaches the window so the card labels can be found from the decor view.
        // commitNow adds HomeFragment at once, and idling lets it load.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) Screens.find(home.getWindow().getDecorView(), TextView.class, "血糖").getParent()).performClick();
        assertEquals("21", shadowOf(home).getNextStartedActivity().getSerializableExtra("type"));
        ((View) Screens.find(home.getWindow().getDecorView(), TextView.class, "血压").getParent()).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HealthyServiceDetailActivity activity = Robolectric.buildActivity(HealthyServiceDetailActivity.class, intent).setup().get();
        View data = Screens.page(activity, SensorDataFragment.class).getView();
        // "--" until the average's reply has arrived
        TestSupport.idleUntil(() -> Screens.text(data, R.id.tv_data).startsWith("血压日均值：")
                && !Screens.text(data, R.id.tv_data).endsWith("--"));

        // The latest reading, 130/82, is split into systolic and diastolic lines. It lies below
        // 140/90, in band 1, so the normal advice is shown.
        assertEquals("收缩压：130mmHg\n舒张压：82mmHg", Screens.text(data, R.id.tv_tip_msg));
        assertEquals(activity.getString(R.string.warn_press_n), Screens.text(data, R.id.tv_msg));
        // 2024-12-12: [78,122] and [82,130]
        assertEquals("血压日均值：126/80mmHg", Screens.text(data, R.id.tv_data));
        // tv_1 and tv_5 label the first and last bands of the scale, matching codes 1 and 5 of the
        // blood pressure classifier.
        assertEquals("正常", Screens.text(data, R.id.tv_1));
        assertEquals("低血压", Screens.text(data, R.id.tv_5));
    }

    @Test
    public void ecgRowShowsTheNoDataNotice() {
        // the ECG row's sensor type
        HealthyServiceDetailActivity activity = Robolectric.buildActivity(HealthyServiceDetailActivity.class,
                new Intent().putExtra("type", "24")).setup().get();
        TextView notice = activity.findViewById(R.id.tv_nodata);
        // isShown also needs every parent to be visible, so these checks cover the whole layout
        // path.
        assertTrue(notice.isShown());
        assertEquals("暂无数据", notice.getText().toString());
        assertFalse(activity.findViewById(R.id.pager_heartrate).isShown());
    }
}
