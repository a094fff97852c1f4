/*
 * Checks the list of the latest value of each sensor in two places: the main screen's health tab
 * for the signed-in user, and the health screen opened for a family member. row() makes the
 * ListView build its rows and reads one TextView of one row. The tests poll it until the first row
 * shows the expected heart rate, since the list fills only after the backend replies. The row
 * order is the same on both screens: heart rate, glucose, blood pressure, temperature, oxygen,
 * ECG.
 */
package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeMsgActivity;
import jalnedex.com.huaqiao_user.model.FamilyMember;
import server.BackendServer;

/** The health-data tab and a family member's health indicators: the latest value of each sensor. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LatestValuesTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * populateItems makes the list create its row views under Robolectric, so getChildAt can
     * return them.
     */
    static String row(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void healthTabShowsTheLatestValueOfEachSensorAndARowOpensItsDetail() throws Exception {
        MainActivity host = Screens.healthTab();
        ListView list = Screens.latestValues(host);
        // 108 is the newest seeded heart rate, the same 20:40 reading that ChartsTest plots last.
        TestSupport.idleUntil(() -> "108".equals(row(list, 0, R.id.tv_icon_data1)));

        // The status text beside a value follows its band: 108 gets 过速 and 37.8 gets 低热.
        assertEquals("过速", row(list, 0, R.id.tv_icon_data2));
        assertEquals("5.6", row(list, 1, R.id.tv_icon_data1));
        assertEquals("130/82", row(list, 2, R.id.tv_icon_data1));
        assertEquals("37.8", row(list, 3, R.id.tv_icon_data1));
        assertEquals("低热", row(list, 3, R.id.tv_icon_data2));
        assertEquals("93", row(list, 4, R.id.tv_icon_data1));
        assertEquals("心电图", row(list, 5, R.id.tv_title));

        // Clicking the blood-pressure row at position 2 starts the detail screen with the row's
        // sensor type, "18", as a string extra.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HealthyServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("18", next.getSerializableExtra("type"));
    }

    @Test
    public void familyMemberIndicatorsShowThatMembersValues() throws Exception {
        // the member's oximeter reports its latest reading as a fraction
        BackendServer.store().add("healthData", JsonParser.parseString("{\"userId\":\"300001\",\"sensorType\":\"22\",\"value\":\"0.95\","
                + "\"timestamp\":\"2024-12-12T10:00:00+0800\",\"product\":{\"id\":\"p4\",\"name\":\"指夹式血氧仪\"}}").getAsJsonObject());
        // The member is passed as a serialized extra. HomeMsgActivity's assessment item then
        // starts HealthyServiceActivity, whose intent is captured and built by hand.
        FamilyMember member = new Gson().fromJson("{\"userId\":\"300001\",\"name\":\"张丽\",\"relationship\":\"配偶\"}", FamilyMember.class);
        HomeMsgActivity home = Robolectric.buildActivity(HomeMsgActivity.class, new Intent().putExtra("member", member)).setup().get();
        home.findViewById(R.id.relative_assessment).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        HealthyServiceActivity activity = Robolectric.buildActivity(HealthyServiceActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        // 80 and 135/85 differ from the signed-in user's 108 and 130/82, which shows the list
        // reads this member's data.
        TestSupport.idleUntil(() -> "80".equals(row(list, 0, R.id.tv_icon_data1)));

        assertEquals("正常", row(list, 0, R.id.tv_icon_data2));
        assertEquals("135/85", row(list, 2, R.id.tv_icon_data1));
        // The stored fraction 0.95 is shown as 95.
        assertEquals("95", row(list, 4, R.id.tv_icon_data1));
        // The member's ECG row shows "--" as its status.
        assertEquals("--", row(list, 5, R.id.tv_icon_data2));
    }
}
