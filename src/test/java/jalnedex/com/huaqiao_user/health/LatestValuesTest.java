package jalnedex.com.huaqiao_user.health;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyDataFragment;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import server.BackendServer;

/** The health-data tab and a family member's health indicators: the latest value of each sensor. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LatestValuesTest {
    @Before
    public void start() throws Exception {
        BackendServer.start();
        TestSupport.signIn();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    static String row(ListView list, int position, int id) {
        shadowOf(list).populateItems();
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void healthTabShowsTheLatestValueOfEachSensorAndARowOpensItsDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthyDataFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> "108".equals(row(list, 0, R.id.tv_icon_data1)));

        assertEquals("过速", row(list, 0, R.id.tv_icon_data2));
        assertEquals("5.6", row(list, 1, R.id.tv_icon_data1));
        assertEquals("130/82", row(list, 2, R.id.tv_icon_data1));
        assertEquals("37.8", row(list, 3, R.id.tv_icon_data1));
        assertEquals("低热", row(list, 3, R.id.tv_icon_data2));
        assertEquals("93", row(list, 4, R.id.tv_icon_data1));
        assertEquals("心电图", row(list, 5, R.id.tv_title));

        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HealthyServiceDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("18", next.getSerializableExtra("type"));
    }

    @Test
    public void familyMemberIndicatorsShowThatMembersValues() throws Exception {
        // HomeMsgActivity puts the member's userId
        Intent intent = new Intent().putExtra("userId", "300001");
        HealthyServiceActivity activity = Robolectric.buildActivity(HealthyServiceActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> "80".equals(row(list, 0, R.id.tv_icon_data1)));

        assertEquals("正常", row(list, 0, R.id.tv_icon_data2));
        assertEquals("135/85", row(list, 2, R.id.tv_icon_data1));
        assertEquals("--", row(list, 5, R.id.tv_icon_data2));
    }
}
