/*
 * Covers the order screens from several entry points. When the backend refuses a signing, the user
 * lands on the order list, whose rows show paid and waiting states. A waiting order's pay button
 * opens payment, and cancelling through the confirm dialog changes first the stored status and
 * then the row text. Tapping a row opens its detail. A second test puts a network-hospital order
 * straight into the store and checks that paying it uses the internet type; a third picks a day on
 * the date-change calendar and confirms a slot.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.AppointmentChangeDateActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.ChangeDateSuccessActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.MyOrderFormActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.OrderFormDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import server.BackendServer;

/** Job 8: a failed signing opens my orders; list, pay, cancel, order detail; an appointment's date changed. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyOrdersTest extends DoctorTest {
    @Test
    public void ordersAreListedPaidCancelledAndOpened() throws Exception {
        // SignDoctorFragment's extras, with a package the doctor does not offer: the backend refuses.
        SearchDoctor doctor = new SearchDoctor();
        doctor.setUserId("200002");
        Intent sign = new Intent().putExtra("type", "homedocctor").putExtra("doctor", doctor).putExtra("setMeal", "")
                .putExtra("amount", "0").putExtra("signFamilyDoctorData", "{\"doctorId\":\"200002\",\"packages\":[{\"id\":\"none\",\"quantity\":\"1\"}]}");
        SignSureActivity sure = Robolectric.buildActivity(SignSureActivity.class, sign).setup().get();
        ((android.widget.CheckBox) sure.findViewById(R.id.checkbox)).setChecked(true);
        sure.findViewById(R.id.tv_next).performClick();
        // A refused signing sends the user to MyOrderFormActivity instead of payment, and that
        // intent is reused to build the list screen.
        Intent orders = next(sure);
        assertEquals(MyOrderFormActivity.class.getName(), orders.getComponent().getClassName());

        MyOrderFormActivity mine = Robolectric.buildActivity(MyOrderFormActivity.class, orders).setup().get();
        ListView list = mine.findViewById(R.id.lv_list);
        // This user has two orders, the paid one in row 0 and the waiting one in row 1. The status
        // text is checked per row, so the row order matters.
        TestSupport.idleUntil(() -> rows(list) == 2);
        assertEquals("已付款", cell(list, 0, R.id.tv_status).getText().toString());
        assertEquals("等待付款", cell(list, 1, R.id.tv_status).getText().toString());

        // Only the waiting row is paid here; its order number and the homedocctor type are what
        // PayOrderActivity receives.
        cell(list, 1, R.id.tv_pay).performClick();
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("FD20261210002", pay.getSerializableExtra("order_number"));
        assertEquals("homedocctor", pay.getSerializableExtra("type"));

        // Cancelling asks first, and tv_sure on the latest dialog confirms. The store changes
        // before the list row is refreshed, so the two waits run in that order.
        cell(list, 1, R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.idleUntil(() -> "Cancelled".equals(field("orders", "FD20261210002", "status")));
        TestSupport.idleUntil(() -> "已取消".equals(cell(list, 1, R.id.tv_status).getText().toString()));

        // The row's child view is passed as the clicked view. Row 0, the paid order, opens its
        // detail, whose number appears only once the detail reply arrives.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderFormDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderFormDetailActivity detail = Robolectric.buildActivity(OrderFormDetailActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_order_number)).getText().toString().contains("FD20261204001"));
    }

    @Test
    public void aWaitingNetHospitalOrderWithoutItsDoctorIsPaid() throws Exception {
        // The order is stored before the activity is built so the first load already lists three
        // rows. Its JSON carries no doctor id, and the pay path must cope without one.
        BackendServer.store().add("orders", JsonParser.parseString("{\"orderNumber\":\"NH20261211003\",\"userId\":\"100000\","
                + "\"amount\":\"30.0\",\"status\":\"WaitPay\",\"orderType\":\"NetworkHospital\",\"createTime\":\"2026-12-11T09:00:00+0800\","
                + "\"time\":\"2026-12-11T09:00:00+0800\",\"appointmentDate\":\"2026-12-14T00:00:00+0800\",\"appointmentTimeSlot\":\"08:00-10:00\","
                + "\"package\":[{\"name\":\"网络问诊\",\"price\":30,\"quantity\":1,\"serviceType\":\"NetworkHospital\"}]}").getAsJsonObject());
        MyOrderFormActivity mine = Robolectric.buildActivity(MyOrderFormActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_list);
        TestSupport.idleUntil(() -> rows(list) == 3);
        // The added order is expected third, after this user's two existing orders.
        assertEquals("订单编号：NH20261211003", cell(list, 2, R.id.tv_name).getText().toString());

        cell(list, 2, R.id.tv_pay).performClick();
        Intent pay = shadowOf(mine).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // A NetworkHospital order is paid with the internet type rather than homedocctor.
        assertEquals("internet", pay.getSerializableExtra("type"));
    }

    @Test
    public void anAppointmentDateIsChangedOnAFreeDay() {
        AppointmentChangeDateActivity change = Robolectric.buildActivity(AppointmentChangeDateActivity.class).setup().get();
        GridView grid = change.findViewById(R.id.gv_list);
        // Position 30 is the day cell the test picks, and getView builds the real cell to pass as
        // the clicked view. The slot popup then shows, and its confirm button starts the success
        // screen.
        grid.performItemClick(grid.getAdapter().getView(30, null, grid), 30, 30);
        PopupWindow slots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        slots.getContentView().findViewById(R.id.btn_sure).performClick();
        assertEquals(ChangeDateSuccessActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }
}
