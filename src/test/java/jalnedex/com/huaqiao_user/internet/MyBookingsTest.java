/*
 * Tests the consultation tab of my bookings, opened through Net with two seeded bookings: a door
 * visit first and an online consultation second. One test opens the consultation's chat, changes
 * the door visit's date in place, then sends the consultation to its own date-change screen.
 * Another checks that an end notice reloads the list once after the tab's view was rebuilt. The
 * last changes a consultation's date on its doctor's schedule and is refused a second time.
 * Backend effects are checked through BackendServer's store and its request log, which
 * bookingRequests counts.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignNetSuccessActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetInquirChangeDateActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** 我的预约, 问诊 tab: open a consultation's chat, change a door visit's date, and a consultation's date. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyBookingsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void aConsultationOpensItsChatAndADoorVisitAsksForAnotherDate() throws Exception {
        MyOrderActivity activity = Net.openMyBookings(2);
        ListView list = Net.bookingList(activity);
        // The order of titles is the list order: the door visit above the consultation.
        assertEquals(Arrays.asList("上门预约", "网络问诊"), Net.column(list, R.id.tv_title));
        assertEquals("问诊时间：2026-12-01 08:00-10:00", Net.column(list, R.id.tv_sign_time).get(1));

        Net.clickInRow(list, 1, R.id.tv_inquiry);
        // The chat is not started at once on the click, so the test waits for it.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // These are the same extras that ChatTest.openChat builds, so both tests open the chat the
        // same way.
        assertEquals("inquiry-b1", chat.getSerializableExtra("userId"));
        assertEquals("1", chat.getSerializableExtra("chat"));
        assertEquals("b1", chat.getSerializableExtra("bookingId"));
        assertEquals("李华", chat.getSerializableExtra("name"));
        assertEquals("start", chat.getSerializableExtra("state"));
        // The click also stores the booking's doctor status in shared preferences.
        assertEquals("40", SharedPrefs.getString2("doctorStatus"));

        // For the door visit, this button opens a dialog whose next button changes the date
        // without leaving the list.
        Net.clickInRow(list, 0, R.id.tv_termination);
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_next).performClick();
        TestSupport.idleUntil(() -> "改期成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(true, BackendServer.store().find("inquiryBookings", "b2").get("isChangeDate").getAsBoolean());
        // A fresh row view for the door visit now hides the button, so its date cannot be changed
        // twice.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_termination).getVisibility());

        Net.clickInRow(list, 1, R.id.tv_termination);
        // For the consultation, the button starts a screen for a result, so only
        // getNextStartedActivityForResult holds its intent.
        Intent changeDate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(InternetInquirChangeDateActivity.class.getName(), changeDate.getComponent().getClassName());
        assertEquals("b1", changeDate.getSerializableExtra("id"));
        assertEquals("200001", changeDate.getSerializableExtra("userId"));
    }

    @Test
    public void anEndedConsultationReloadsTheBookingsOnceAfterTheTabWasShownAgain() throws Exception {
        MyOrderActivity activity = Net.openMyBookings(2);
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.pager_info);
        pager.setCurrentItem(3, false); // two tabs away: the 问诊 tab's view goes, and comes back anew
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        // The list is rebuilt with the new view, so both its presence and its two rows are awaited
        // before counting.
        TestSupport.idleUntil(() -> Net.bookingList(activity) != null && Net.bookingList(activity).getAdapter().getCount() == 2);
        int asked = bookingRequests();
        // The request count once the tab is back is the base, and the end notice must add exactly
        // one to it.
        activity.sendBroadcast(new Intent("stop_inquiry"));
        TestSupport.idleUntil(() -> bookingRequests() > asked);
        // After the first reload shows up, a short real wait and a looper idle give any second
        // reload time to arrive, which the exact count would catch.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(asked + 1, bookingRequests());
    }

    private static int bookingRequests() {
        // Counts logged GET requests for the bookings path, with an optional query. A request with
        // a query string counts; one with a further path segment, such as /b3, does not. The host
        // part may hold no slash.
        int n = 0;
        for (String r : BackendServer.requests()) {
            n += r.matches("GET [^/]+/wenzhen-api/v1/user/book(\\?.*)?") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void changingAConsultationsDateOnItsDoctorsSchedule() throws Exception {
        Intent intent = new Intent().putExtra("id", "b1").putExtra("userId", "200001");
        InternetInquirChangeDateActivity activity = Robolectric.buildActivity(InternetInquirChangeDateActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gv_list);
        // Both the period label and the title built from the doctor's name are awaited, so the
        // schedule and the doctor's details have both loaded.
        TestSupport.idleUntil(() -> DoctorDetailTest.cell(grid, 11).equals("问诊")
                && ((TextView) activity.findViewById(R.id.tv_title)).getText().toString().equals("李华-网络问诊排班表"));

        // tomorrow, forenoon
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 11);
        View popup = Net.popup();
        ListView slots = popup.findViewById(R.id.lv_data);
        slots.getAdapter().getView(0, null, slots).findViewById(R.id.tv_radio).performClick();
        popup.findViewById(R.id.btn_sure).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The success screen is also started for a result, so its intent is read the same way.
        Intent done = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignNetSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("改期成功", done.getSerializableExtra("title"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // The new date reaches both the success screen's time extra and the stored booking.
        assertTrue(done.getSerializableExtra("time").toString().startsWith(tomorrow.toString()));
        assertTrue(BackendServer.store().find("inquiryBookings", "b1").get("bookingDate").getAsString().startsWith(tomorrow.toString()));

        // a date is changed once only
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 11);
        View again = Net.popup();
        ListView slots2 = again.findViewById(R.id.lv_data);
        slots2.getAdapter().getView(0, null, slots2).findViewById(R.id.tv_radio).performClick();
        again.findViewById(R.id.btn_sure).performClick();
        // The second try ends in a toast saying the booking was already changed, and the test
        // waits for that toast.
        TestSupport.idleUntil(() -> "该预约已改期".equals(ShadowToast.getTextOfLatestToast()));
    }
}
