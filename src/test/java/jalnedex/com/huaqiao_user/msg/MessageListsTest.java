/*
 * Drives each message-centre list screen under Robolectric against the test backend. Each screen
 * is opened with the "type" extra the message centre passes, and the test waits until the adapter
 * reaches the expected row count before tapping rows or buttons. It then checks either the intent
 * the screen queued or the records in BackendServer's store. A second screen in a flow is built
 * from the intent the first one queued, because Robolectric only records started activities and
 * never launches them. The helpers build launch intents, turn a queued intent into one string, and
 * search a dialog's view tree.
 */
package jalnedex.com.huaqiao_user.msg;

import static jalnedex.com.huaqiao_user.msg.NewsTest.row;
import static jalnedex.com.huaqiao_user.msg.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ListView;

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
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyServiceDetailActivity;
import jalnedex.com.huaqiao_user.activity.makecenter.MakeCenterActivity;
import jalnedex.com.huaqiao_user.activity.message.ChooseTestStatusActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageDetailActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageParentActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageServiceActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageSystemActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageTestActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageWarmDetailActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageWarnActivity;
import jalnedex.com.huaqiao_user.activity.message.WebNotTitleActivity;
import server.BackendServer;

/** The message centre's lists (as it opens them, with the row's "type"), their details and actions. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageListsTest {
    /**
     * JUnit applies the rule this field returns around every test method in the class; the field
     * must be public to be picked up.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * The launch intent carries only the string extra "type", which is what the list screens here
     * are opened with.
     */
    static Intent type(String type) {
        return new Intent().putExtra("type", type);
    }

    /**
     * Returns the target's bare class name, a space and one string extra. A missing extra prints
     * as "null".
     */
    static String next(android.app.Activity a, String extra) {
        // getNextStartedActivity removes the intent from the activity's queue, so each call
        // consumes one. If nothing was started it returns null and the next line throws
        // NullPointerException. Tests that expect no start call assertNull on the shadow directly
        // instead.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + i.getStringExtra(extra);
    }

    @Test
    public void systemAndServiceMessagesOpenTheirPages() throws Exception {
        MessageSystemActivity system = Robolectric.buildActivity(MessageSystemActivity.class, type("tongzhixiaoxi")).setup().get();
        ListView list = system.findViewById(R.id.lv_data);
        // The rows arrive from the backend after setup, so the test polls the adapter count before
        // it touches any row.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("社区义诊活动通知", text(row(list, 0), R.id.tv_data));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(MessageDetailActivity.class.getSimpleName() + " http://www.example.com/notice/1", next(system, "url"));
        // The second notice opens the warning detail by its dataId instead of a URL page, so the
        // two rows take different paths.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(MessageWarmDetailActivity.class.getSimpleName() + " w1", next(system, "dataId"));

        MessageServiceActivity service = Robolectric.buildActivity(MessageServiceActivity.class, type("fuwuxiaoxi")).setup().get();
        ListView services = service.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> services.getAdapter().getCount() == 2);
        // Tapping the second service row must start nothing; the assertNull below checks the queue
        // straight after this click.
        services.performItemClick(row(services, 1), 1, 1);
        assertNull(shadowOf(service).getNextStartedActivity());
        services.performItemClick(row(services, 0), 0, 0);
        assertEquals(WebNotTitleActivity.class.getSimpleName() + " http://www.example.com/service/61", next(service, "url"));
    }

    @Test
    public void warningOpensItsDetailWhichLeadsToSubscriptions() throws Exception {
        MessageWarnActivity warn = Robolectric.buildActivity(MessageWarnActivity.class, type("yujingxiaoxi")).setup().get();
        ListView list = warn.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(row(list, 0), 0, 0);
        // This intent is kept whole so the detail screen below is built from exactly what the list
        // sent.
        Intent open = shadowOf(warn).getNextStartedActivity();
        assertEquals("w1", open.getStringExtra("dataId"));

        MessageWarmDetailActivity detail = Robolectric.buildActivity(MessageWarmDetailActivity.class, open).setup().get();
        // The header text is set only after the detail loads, so the test waits for it before
        // reading any rows.
        TestSupport.idleUntil(() -> text(detail, R.id.tv_warm).equals("【血压偏高】"));
        ListView rows = detail.findViewById(R.id.lv_data);
        assertEquals("异常项：血压", text(row(rows, 0), R.id.tv_title));
        // Row 3 holds the measured values, and its tip line shows the posture and the hand used.
        assertEquals("测量数值：148mmHg/92mmHg", text(row(rows, 3), R.id.tv_title));
        assertEquals("坐着/左手", text(row(rows, 3), R.id.tv_tip));

        detail.findViewById(R.id.btn_make).performClick();
        // The full class name is compared here because the intent is checked directly, without the
        // next helper.
        assertEquals(MakeCenterActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Chooses an option in the picker dialog shown last and confirms it. */
    static void pick(String option) {
        // The decor view is the root of the most recent dialog, so the search covers the whole
        // picker dialog.
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The search takes the first NumberPicker met in depth-first order.
        NumberPicker wheel = find(root, NumberPicker.class, null);
        // The option's index is used as the picker value, which holds only while the picker's
        // minimum is 0. An option that is not listed gives -1, which NumberPicker clamps to its
        // minimum when wrapping is off.
        wheel.setValue(java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(option));
        // The confirm button is found by its label "确定", so a relabelled button makes find return
        // null and this line throw.
        find(root, TextView.class, "确定").performClick();
    }

    /**
     * Pre-order depth-first search that returns the first view of the given type whose text equals
     * the given text, or whose text is ignored when it is null. A non-null text casts the view to
     * TextView, so text queries work only for TextView types.
     */
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        // The instanceof test sits in the loop condition, so a leaf view runs zero iterations.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Null means no view in this subtree matched; a caller that dereferences the result
        // without a check then throws.
        return null;
    }

    @Test
    public void unclaimedMeasurementGetsItsStateChosen() throws Exception {
        MessageTestActivity screen = Robolectric.buildActivity(MessageTestActivity.class, type("celiangxiaoxi")).setup().get();
        ListView list = screen.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        // Tapping the row's tv_agree view should open the status editor for that measurement.
        row(list, 0).findViewById(R.id.tv_agree).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // is_add is passed as the string "false", not a boolean, so getStringExtra is the right
        // read.
        assertEquals("false", edit.getStringExtra("is_add"));
        assertEquals("h13", edit.getStringExtra("id"));

        ChooseTestStatusActivity choose = Robolectric.buildActivity(ChooseTestStatusActivity.class, edit).setup().get();
        assertEquals("5.6mmol/L", text(choose, R.id.tv_blood));
        // Opens the status picker dialog that pick then searches.
        choose.findViewById(R.id.linear_status).performClick();
        pick("中午饭后1小时");
        // The header's right button saves the choice, and the screen finishes once the backend
        // answers.
        choose.findViewById(R.id.tv_head_right).performClick();
        TestSupport.idleUntil(choose::isFinishing);
        // After this choice, the stored record h13 carries status value "10".
        assertEquals("10", BackendServer.store().find("healthData", "h13").getAsJsonObject("status").get("value").getAsString());
        Intent detail = shadowOf(choose).getNextStartedActivity();
        assertEquals(HealthyServiceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The follow-up detail screen receives type "21" as a string extra.
        assertEquals("21", detail.getStringExtra("type"));
    }

    @Test
    public void familyInvitationsAreAcceptedRefusedAndCancelled() throws Exception {
        MessageParentActivity screen = Robolectric.buildActivity(MessageParentActivity.class, type("yaoqingxiaoxi")).setup().get();
        ListView list = screen.findViewById(R.id.lv_data);
        // Three seeded invitations are expected, and the last one is already accepted.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("已同意", text(row(list, 2), R.id.tv_agree));
        // a pending invitation's row, reused for the accepted one, accepts nothing when tapped
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        // hasOnClickListeners stays true after any non-null setOnClickListener, so the adapter
        // must clear the listener when it reuses a view for an accepted row.
        assertFalse(reused.findViewById(R.id.tv_agree).hasOnClickListeners());

        // Invitation 71 is accepted in row 0 and invitation 72 is refused in row 1; the button
        // labels change only after each reply arrives.
        row(list, 0).findViewById(R.id.tv_agree).performClick();
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tv_agree).equals("已同意"));
        row(list, 1).findViewById(R.id.tv_disagree).performClick();
        TestSupport.idleUntil(() -> text(row(list, 1), R.id.tv_agree).equals("未同意"));
        assertEquals("accepted", BackendServer.store().find("familyApplications", "71").get("status").getAsString());
        assertEquals("refused", BackendServer.store().find("familyApplications", "72").get("status").getAsString());
        // The accepted invitation leaves a member record 300001 whose owner is user 100000.
        assertEquals("100000", BackendServer.store().find("familyMembers", "300001").get("owner").getAsString());
        assertNull(BackendServer.store().find("familyMembers", "300002"));

        // The long-click listener is called directly with row 2's view and position, which cancels
        // invitation 73.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 2), 2, 2);
        // The test first waits for the backend to delete 73, then for the list to drop its third
        // row.
        TestSupport.idleUntil(() -> BackendServer.store().find("familyApplications", "73") == null);
        TestSupport.idleUntil(() -> row(list, 2) == null);
    }

    @Test
    public void aLoadedNextPageOfInvitationsEndsItsLoadingRow() throws Exception {
        com.google.gson.JsonObject invitation = BackendServer.store().find("familyApplications", "73");
        // Adds 18 copies of invitation 73 with the id removed. With the 3 seeded invitations this
        // makes 21, one more than the 20 rows of the first page.
        for (int i = 0; i < 18; i++) {
            invitation.remove("id");
            BackendServer.store().add("familyApplications", invitation);
        }
        MessageParentActivity screen = Robolectric.buildActivity(MessageParentActivity.class, type("yaoqingxiaoxi")).setup().get();
        ListView list = screen.findViewById(R.id.lv_data);
        // ListView.getCount includes footer views.
        TestSupport.idleUntil(() -> list.getCount() == 20);
        ((jalnedex.com.huaqiao_user.ui.RefreshLayout) screen.findViewById(R.id.swipe_layout)).onScroll(list, 19, 1, 20);
        // onScroll above reports the last of 20 items in view (first 19, 1 visible, 20 total),
        // which should load the next page. The footer count is subtracted so that only the 21
        // invitations are counted.
        TestSupport.idleUntil(() -> list.getCount() - list.getFooterViewsCount() == 21);
        // Once the page is loaded, the loading footer must be removed rather than left under the
        // list.
        assertEquals(0, list.getFooterViewsCount());
    }
}
