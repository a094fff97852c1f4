/*
 * Drives the net-hospital screens and a set of plain pages in Robolectric. Each step builds an
 * activity, clicks a button or row, then builds the next screen from the Intent the shadow
 * recorded, so every screen gets exactly the extras its caller sent. The fixed list counts (4
 * checks, 3 orders, 3 project groups, 10 messages) pin the content these screens build in. The
 * second test only checks that each page builds and that its header, where it has one, is visible.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.UserDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.AddCardActivity;
import jalnedex.com.huaqiao_user.activity.setting.ChatRecordActivity;
import jalnedex.com.huaqiao_user.activity.setting.HistoryActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetAppointmentActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetChangeActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetCheckActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetCheckListActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetDoctorActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetHospitalActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetMessageActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetProjectActivity;
import jalnedex.com.huaqiao_user.activity.setting.PrivacyPolicyActivity;
import jalnedex.com.huaqiao_user.activity.setting.SatisfyActivity;
import jalnedex.com.huaqiao_user.activity.setting.SelfActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingStatementActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;

/** The fixed-content screens: the net-hospital visit's appointment, checks and orders; history and the plain pages. */
@RunWith(RobolectricTestRunner.class)
public class StaticScreensTest {

    /**
     * Pops the oldest Intent that `from` started and not yet consumed, then asserts its target
     * class. Each call consumes one Intent, so calls must follow launch order. If nothing was
     * started, the null Intent makes the component lookup throw instead of failing an assertion.
     */
    private static Intent next(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void clickRow(AbsListView list, int row) {
        // Asks the adapter for the row view rather than finding it on screen, so the click doesn't
        // depend on the list having laid out its children. The row index is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void netHospitalVisitScreens() {
        // setup() takes the activity through create, start, resume and visible, so click listeners
        // bound in those callbacks are in place.
        NetHospitalActivity hub = Robolectric.buildActivity(NetHospitalActivity.class).setup().get();
        hub.findViewById(R.id.relative_appointment).performClick();
        // Building from the recorded Intent carries over whatever extras the appointment button
        // put on it.
        NetAppointmentActivity appointment = Robolectric.buildActivity(NetAppointmentActivity.class, next(hub, NetAppointmentActivity.class)).setup().get();
        appointment.findViewById(R.id.tv_changedocotr).performClick();
        // it lists the online doctors (BookConsultationTest)
        next(appointment, NetChangeActivity.class);
        appointment.findViewById(R.id.tv_toinquiry).performClick();
        // The inquiry button must open the chat with exactly this userId extra.
        assertEquals("13000000000", next(appointment, ChatActivity.class).getStringExtra("userId"));

        hub.findViewById(R.id.relative_check).performClick();
        // The controller is kept, not just the activity, because recreate() is called on it below.
        ActivityController<NetCheckListActivity> checkList = Robolectric.buildActivity(NetCheckListActivity.class, next(hub, NetCheckListActivity.class)).setup();
        // a rotation recreates the screen with its list
        NetCheckListActivity checks = checkList.recreate().get();
        ListView checkRows = checks.findViewById(R.id.listview);
        // After the rebuild the list must still hold all four rows, not an empty or duplicated
        // list.
        assertEquals(4, checkRows.getAdapter().getCount());
        clickRow(checkRows, 0);
        NetCheckActivity check = Robolectric.buildActivity(NetCheckActivity.class, next(checks, NetCheckActivity.class)).setup().get();
        // Only a non-empty detail list is required here, because no fixed size is pinned for it.
        assertTrue(((ListView) check.findViewById(R.id.listview)).getAdapter().getCount() > 0);

        // The orders screen is built directly with businessId and businessType extras rather than
        // reached from the hub.
        NetDoctorActivity orders = Robolectric.buildActivity(NetDoctorActivity.class,
                new Intent().putExtra("businessId", "b1").putExtra("businessType", "1")).setup().get();
        ListView orderRows = orders.findViewById(R.id.listview);
        assertEquals(3, orderRows.getAdapter().getCount());
        clickRow(orderRows, 0);
        NetProjectActivity project = Robolectric.buildActivity(NetProjectActivity.class, next(orders, NetProjectActivity.class)).setup().get();
        // ExpandableListView.getAdapter() returns the list's internal wrapper, so groups are
        // counted on getExpandableListAdapter().
        assertEquals(3, ((ExpandableListView) project.findViewById(R.id.listview)).getExpandableListAdapter().getGroupCount());
        // With type "1" the message screen must list ten rows.
        NetMessageActivity patient = Robolectric.buildActivity(NetMessageActivity.class, new Intent().putExtra("type", "1")).setup().get();
        assertEquals(10, ((ListView) patient.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void historyAndThePlainPagesOpen() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // History is an expandable list, so its groups are counted. Any group count above zero
        // passes.
        assertTrue(((ExpandableListView) history.findViewById(R.id.listview)).getExpandableListAdapter().getGroupCount() > 0);
        for (Class<? extends Activity> page : new Class[]{ChatRecordActivity.class, SelfActivity.class, SatisfyActivity.class,
                PrivacyPolicyActivity.class, SettingStatementActivity.class, AddCardActivity.class, UserDetailActivity.class}) {
            // Each page is built with no Intent, so a page that needs extras fails here.
            Activity a = Robolectric.buildActivity(page).setup().get();
            View head = a.findViewById(R.id.headview);
            // The message is the page's simple name, so a failure names the page. A page without a
            // headview passes.
            assertTrue(page.getSimpleName(), head == null || head.getVisibility() == View.VISIBLE);
        }
    }
}
