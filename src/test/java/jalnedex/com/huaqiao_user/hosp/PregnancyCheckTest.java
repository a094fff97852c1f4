/*
 * Robolectric tests of booking a pregnancy check. bookingForm opens the pregnancy tabs, waits for
 * the hospital list, checks the plan page and builds the booking form from the intent that a
 * hospital row starts. The first test picks a week and a date, submits, changes the day on the
 * confirmation screen and pays; the stored order and the success screen must carry the chosen
 * week, hospital, day and order number. The second test leaves the date unset and expects a toast
 * and no next screen.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.confirmPicker;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.pageList;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.rows;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapInRow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.PregnancyActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.PregnancyOrderInfoActivity;
import jalnedex.com.huaqiao_user.fragment.PregnancyHospitalFragment;
import jalnedex.com.huaqiao_user.fragment.PregnancyPlanFragment;
import payment.PayTask;
import server.BackendServer;

/** Pregnancy checks from the home tab: the check plan, a booking with week and date, payment. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PregnancyCheckTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    private PregnancyOrderInfoActivity bookingForm() throws Exception {
        // HomeFragment's ll_appointment starts it without extras
        PregnancyActivity tabs = Robolectric.buildActivity(PregnancyActivity.class).setup().get();
        ListView hospitals = pageList(tabs, PregnancyHospitalFragment.class);
        // The hospital page is filled from the backend, so the test waits for its three rows.
        TestSupport.idleUntil(() -> hospitals.getCount() == 3);
        assertTrue(rows(pageList(tabs, PregnancyPlanFragment.class)).contains("第一次产检"));
        tapRow(hospitals, 2);
        // waitNext is used instead of follow, so the hospital extra can be checked before the form
        // is built from the intent.
        Intent form = HospSteps.waitNext(tabs);
        assertEquals("第一人民医院", form.getSerializableExtra("hospitalName"));
        return Robolectric.buildActivity(PregnancyOrderInfoActivity.class, form).setup().get();
    }

    @Test
    public void bookAPregnancyCheckForAWeekAndDayThenPay() throws Exception {
        PregnancyOrderInfoActivity form = bookingForm();
        ListView fields = form.findViewById(R.id.lv_data);
        // Row 1 opens the week wheel and row 2 the date picker; both confirms keep the values
        // shown.
        tapInRow(fields, 1, R.id.tv_name);
        confirmPicker(); // 第12周
        tapInRow(fields, 2, R.id.tv_name);
        confirmPicker(); // today
        // Only the start of row 4's name is compared, so any text after it does not matter.
        assertTrue(((jalnedex.com.huaqiao_user.model.TypeAdapterModel) fields.getAdapter().getItem(4)).getName().startsWith("建立妊娠期保健手册"));
        form.findViewById(R.id.tv_head_right).performClick();

        SignSureActivity sure = follow(form, SignSureActivity.class);
        // another day of the month chosen on the confirmation screen
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The first 8 characters keep "yyyy-MM-". The day becomes 27 when today is the 28th and 28
        // otherwise, so the chosen day always differs from today; a date ending "-05", for
        // example, gives "-28" in the same month.
        String day = today.substring(0, 8) + (today.endsWith("-28") ? "27" : "28");
        sure.findViewById(R.id.tv_package_info).performClick();
        // Only the day part, "27" or "28", is passed, because pickLast turns just the last wheel.
        HospSteps.pickLast(day.substring(8));
        sure.findViewById(R.id.tv_next).performClick();
        PayOrderActivity pay = follow(sure, PayOrderActivity.class);
        // Next on the confirmation screen stores the order before the payment screen opens.
        JsonObject order = BackendServer.store().list("hospitalOrders").get(0).getAsJsonObject();
        assertEquals("第12周", order.get("week").getAsString());
        assertEquals("第一人民医院", order.get("preTestPlace").getAsString());
        assertEquals(day, order.get("makeDate").getAsString());
        // The amount is passed to the payment screen as the string "100".
        assertEquals("100", pay.getIntent().getSerializableExtra("amount"));

        // This is set up before the tap, so it applies to the payment request that the tap starts.
        PayTask.approveNext();
        // The payment screen is built in code without ids, so its first Button is taken as the pay
        // button.
        HospSteps.findButton(pay).performClick();
        PaySuccessActivity success = follow(pay, PaySuccessActivity.class);
        String shown = rows(success.findViewById(R.id.lv_data));
        assertTrue(shown, shown.contains(order.get("orderNumber").getAsString()) && shown.contains(day));
    }

    @Test
    public void aBookingWithNoDateIsNotSent() throws Exception {
        PregnancyOrderInfoActivity form = bookingForm();
        // Only the week is chosen; the date row is left empty.
        tapInRow(form.findViewById(R.id.lv_data), 1, R.id.tv_name);
        confirmPicker();
        form.findViewById(R.id.tv_head_right).performClick();
        // Submitting without a date shows this toast instead of sending the booking.
        assertEquals("请完善预约信息", HospSteps.toast());
        // Nothing was started, so the form stays open.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
