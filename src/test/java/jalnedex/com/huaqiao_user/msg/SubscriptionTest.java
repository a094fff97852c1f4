/*
 * Walks the subscription-service screens while signed in. It loads the service list, opens one
 * service's detail, then goes from the list header's right button to the custom messages and on to
 * the healthy-diet page. Each next screen is built from the intent the previous one recorded, and
 * the shared NewsTest helpers read the rows. The last step only checks that the diet screen sets
 * up without throwing.
 */
package jalnedex.com.huaqiao_user.msg;

import static jalnedex.com.huaqiao_user.msg.NewsTest.row;
import static jalnedex.com.huaqiao_user.msg.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.makecenter.MakeActivity;
import jalnedex.com.huaqiao_user.activity.makecenter.MakeCenterActivity;
import jalnedex.com.huaqiao_user.activity.message.HealthyDietActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageCustomActivity;

/** Subscription services: the list, a service's detail, the custom messages and the healthy diet page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubscriptionTest {
    /**
     * Every request below is made with the signed-in user from TestSupport.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void serviceListOpensADetailAndCustomMessagesOpenTheDiet() throws Exception {
        MakeCenterActivity center = Robolectric.buildActivity(MakeCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.lv_make);
        // Waiting for both services makes sure row 1 exists before its title and price are read.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("健康美食", text(row(list, 1), R.id.tv_title));
        assertEquals("29元/月", text(row(list, 1), R.id.tv_price));
        // Row 1's click must open MakeActivity; the detail then fetches its own data, so its price
        // is polled rather than read straight away.
        list.performItemClick(row(list, 1), 1, 1);
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(MakeActivity.class.getName(), open.getComponent().getClassName());

        MakeActivity detail = Robolectric.buildActivity(MakeActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> text(detail, R.id.tv_money).equals("29元/月"));
        // The content text is read only after the price has appeared, since both come from the
        // same load.
        assertEquals("营养师根据您的测量数据每周推送食谱。", text(detail, R.id.tv_content));

        // The header's right-hand button on the service list leads to the custom messages.
        center.findViewById(R.id.tv_head_right).performClick();
        Intent custom = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageCustomActivity.class.getName(), custom.getComponent().getClassName());
        MessageCustomActivity messages = Robolectric.buildActivity(MessageCustomActivity.class, custom).setup().get();
        ListView rows = messages.findViewById(R.id.lv_data);
        // The rows are not awaited here; row() lays them out from whatever the adapter already
        // holds, and row 0 must lead to the diet page.
        rows.performItemClick(row(rows, 0), 0, 0);
        Intent diet = shadowOf(messages).getNextStartedActivity();
        assertEquals(HealthyDietActivity.class.getName(), diet.getComponent().getClassName());
        // Nothing is asserted; the test fails only if the diet screen throws during setup.
        Robolectric.buildActivity(HealthyDietActivity.class, diet).setup();
    }
}
