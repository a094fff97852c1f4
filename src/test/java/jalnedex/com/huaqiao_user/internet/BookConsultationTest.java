/*
 * Tests the confirmation screen of an online consultation in two roles, with a signed-in user
 * whose profile Net.completeProfile fills before each test. For a new booking, it checks the
 * refusals that come before anything is sent. It then checks what a valid confirmation leaves in
 * BackendServer's store: a waiting order, a booking record and a stored time. It also checks the
 * payment screen that opens and the booking's place in my bookings once the payment notice is
 * posted. For a change of doctor, it goes from my bookings through the doctor list and that
 * doctor's page to the confirmation, which then updates the existing booking instead of making an
 * order.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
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
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignNetSuccessActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.AppointmentSureActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetChangeActivity;
import jalnedex.com.huaqiao_user.fragment.MyAppointmentFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Confirming a picked slot: a new consultation goes to payment; from my bookings, it changes the doctor. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BookConsultationTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Before
    public void start() throws Exception {
        Net.completeProfile();
    }

    @Test
    public void confirmingAPickedSlotMakesAWaitingOrderAndOpensPayment() throws Exception {
        // Tomorrow comes from the machine's date, so the picked slot is always a future day,
        // whenever the suite runs.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        AppointmentSureActivity sure = Robolectric.buildActivity(AppointmentSureActivity.class,
                Net.slotPicked("200001", tomorrow, "08:00-10:00")).setup().get();
        // the agreement not ticked, then no description: nothing is sent
        sure.findViewById(R.id.tv_next).performClick();
        // The agreement is checked before the description: with neither given, only the agreement
        // toast appears.
        assertEquals("请点击同意网络医院协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) sure.findViewById(R.id.checkbox)).setChecked(true);
        sure.findViewById(R.id.tv_next).performClick();
        assertEquals("请输入病情描述", ShadowToast.getTextOfLatestToast());
        // No order of type NetworkHospital exists after both refused clicks, which shows that the
        // checks stop the request; text gives an empty string for an order without orderType, so
        // such orders never match.
        assertTrue(BackendServer.store().list("orders").stream().noneMatch(o -> text(o, "orderType").equals("NetworkHospital")));

        ((EditText) sure.findViewById(R.id.edt_describe)).setText("咳嗽一周");
        sure.findViewById(R.id.tv_next).performClick();
        // The payment screen is not started at once on the click, so the test waits until a
        // started activity is queued; peek leaves it in place for getNextStartedActivity to take.
        TestSupport.idleUntil(() -> shadowOf(sure).peekNextStartedActivity() != null);
        Intent pay = shadowOf(sure).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("internet", pay.getSerializableExtra("type"));
        // The amount arrives as a serialized string, so it is compared with the text 30.0 and not
        // with a number.
        assertEquals("30.0", pay.getSerializableExtra("amount"));
        assertEquals("李华", pay.getSerializableExtra("name"));
        // The order number passed to the payment screen is the order's key in the store, so the
        // order made by this click is found directly.
        JsonObject order = BackendServer.store().find("orders", pay.getSerializableExtra("order_number").toString());
        assertEquals("WaitPay", text(order, "status"));
        // The pay time is kept in shared preferences as the slot date, one space, then the period.
        assertEquals(tomorrow + " 08:00-10:00", SharedPrefs.getString2("easydata_pay_time"));
        // The booking is matched to the order by orderNumber; if none matches, booking stays null
        // and the next assert throws a NullPointerException, and if several match, the last one
        // wins.
        JsonObject booking = null;
        for (JsonElement b : BackendServer.store().list("inquiryBookings")) {
            if (text(b, "orderNumber").equals(text(order, "orderNumber"))) {
                booking = b.getAsJsonObject();
            }
        }
        assertEquals("200001", text(booking, "doctorUserId"));
        assertEquals("咳嗽一周", text(booking, "illnessDescribe"));
        assertTrue(text(booking, "bookingDate").startsWith(tomorrow.toString()));

        // once the payment service reports the order paid, the booking is among my bookings, first
        ChatTest.post("https://api.clinic.example/wenzhen-api/v1/pay/notify",
                "out_trade_no=" + text(order, "orderNumber") + "&trade_status=TRADE_SUCCESS");
        ListView bookings = Net.bookingList(Net.openMyBookings(3));
        // Row 0 must be this booking, since the newest is listed first.
        assertEquals("问诊时间：" + tomorrow + " 08:00-10:00", Net.column(bookings, R.id.tv_sign_time).get(0));
    }

    @Test
    public void changingTheDoctorOfABookingFromMyBookings() throws Exception {
        MyOrderActivity myBookings = Net.openMyBookings(2);
        ListView bookings = Net.bookingList(myBookings);
        // latest first: the door visit b2, then the consultation b1
        assertEquals("网络问诊", Net.column(bookings, R.id.tv_title).get(1));
        Net.clickInRow(bookings, 1, R.id.tv_change);
        Intent change = shadowOf(myBookings).getNextStartedActivity();
        assertEquals(NetChangeActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("b1", change.getSerializableExtra("id"));
        // The booking id is also left in MyAppointmentFragment's static pendingId, not only in the
        // intent extra.
        assertEquals("b1", MyAppointmentFragment.pendingId);
        // 更换医生 lists the online doctors; 陈刚's row opens his page
        NetChangeActivity doctors = Robolectric.buildActivity(NetChangeActivity.class, change).setup().get();
        ListView rows = doctors.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 2);
        // The row is found by the doctor's name rather than by position, so the list order may
        // change without breaking the test; a missing name gives index -1.
        Net.clickRow(rows, Net.column(rows, R.id.tv_name).indexOf("陈刚"));
        Intent page = shadowOf(doctors).getNextStartedActivity();
        assertEquals(InternetDoctorDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("200003", ((SearchDoctor) page.getSerializableExtra("doctor")).getUserId());

        // on his page: 陈刚 works Monday, Wednesday and Friday afternoons
        LocalDate day = LocalDate.now().plusDays(1);
        while (day.getDayOfWeek() != DayOfWeek.MONDAY && day.getDayOfWeek() != DayOfWeek.WEDNESDAY
                && day.getDayOfWeek() != DayOfWeek.FRIDAY) {
            day = day.plusDays(1);
        }
        AppointmentSureActivity sure = Robolectric.buildActivity(AppointmentSureActivity.class,
                Net.slotPicked("200003", day, "14:00-16:00")).setup().get();
        // The price stays hidden when the doctor is being changed.
        assertEquals(View.INVISIBLE, sure.findViewById(R.id.tv_price).getVisibility());
        ((CheckBox) sure.findViewById(R.id.checkbox)).setChecked(true);
        // Unlike a new booking, this confirmation goes through with no description typed; the
        // agreement is the only input set.
        sure.findViewById(R.id.tv_next).performClick();
        TestSupport.idleUntil(() -> shadowOf(sure).peekNextStartedActivity() != null);
        Intent done = shadowOf(sure).getNextStartedActivity();
        assertEquals(SignNetSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("更换成功", done.getSerializableExtra("title"));
        // The change rewrites booking b1 itself: its doctor, its period and its isChangeDoctor
        // flag.
        JsonObject b1 = BackendServer.store().find("inquiryBookings", "b1");
        assertEquals("陈刚", text(b1, "doctorName"));
        assertEquals("14:00-16:00", text(b1, "bookingTimePeriod"));
        assertEquals(true, b1.get("isChangeDoctor").getAsBoolean());
    }

    /**
     * Reads a field as a string: a missing field and a JSON null both give an empty string, so
     * callers compare with equals without null checks. The element must be a JSON object, or
     * getAsJsonObject throws.
     */
    static String text(JsonElement o, String field) {
        JsonElement f = o.getAsJsonObject().get(field);
        return f == null || f.isJsonNull() ? "" : f.getAsString();
    }
}
