/*
 * Builds the success screen from the extras payment forwards, checks its message, and follows its
 * home-visit button to DoorAppointmentActivity. There the grid of dates and slots refuses to
 * confirm with nothing chosen, or with only a date cell chosen. It accepts a slot cell, after
 * which the activity finishes with RESULT_OK. The signing's home-visit count becomes 1 and a
 * booking is stored with the noon slot and a yyyy-MM-dd date.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoorAppointmentActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSuccessActivity;
import server.BackendServer;

/** Job 4: after signing, book a home visit on the 7-day x 4-slot grid; it uses one signed visit. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignSuccessDoorVisitTest extends DoctorTest {
    @Test
    public void signSuccessBooksAHomeVisitInAChosenSlot() throws Exception {
        // The extras PayOrderActivity forwards for a paid family-doctor order.
        Intent paid = new Intent().putExtra("doctorId", "d1").putExtra("type", "homedocctor")
                .putExtra("amount", "80.0").putExtra("name", "李华").putExtra("order_number", "FD1");
        SignSuccessActivity success = Robolectric.buildActivity(SignSuccessActivity.class, paid).setup().get();
        assertEquals("您已成功签约李华的私人医生服务", ((TextView) success.findViewById(R.id.tv_data)).getText().toString());
        success.findViewById(R.id.tv_door_appointment).performClick();
        Intent book = shadowOf(success).getNextStartedActivity();
        assertEquals(DoorAppointmentActivity.class.getName(), book.getComponent().getClassName());

        DoorAppointmentActivity door = Robolectric.buildActivity(DoorAppointmentActivity.class, book).setup().get();
        GridView grid = door.findViewById(R.id.gv_list);
        // Cells are row-major with 5 columns, so 8 rows of 5 give 40 and position = row × 5 +
        // column: 10 is row 2, column 0, and 12 is row 2, column 2.
        assertEquals(40, grid.getAdapter().getCount()); // a header row and 7 days, each a date and 4 slots
        door.findViewById(R.id.tv_head_right).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        // Counting toasts shows this refusal raises a new toast, rather than the earlier one
        // simply still being the latest.
        int shown = ShadowToast.shownToastCount();
        grid.performItemClick(null, 10, 10); // row 2's date cell: a day but no slot
        door.findViewById(R.id.tv_head_right).performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 12, 12); // row 2 (tomorrow), third column: noon
        door.findViewById(R.id.tv_head_right).performClick();
        TestSupport.idleUntil(door::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(door).getResultCode());
        // The record read is keyed by user 100000 and doctor 200001, not the d1 passed in the
        // extras.
        assertEquals("1", field("familyDoctors", "100000-200001", "doorTimes"));
        assertEquals("Noontime", BackendServer.store().list("doorBookings").get(0).getAsJsonObject().get("appointmentSlot").getAsString());
        // Only the date format is checked, since the booked day depends on today's date.
        assertTrue(BackendServer.store().list("doorBookings").get(0).getAsJsonObject().get("appointmentDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }
}
