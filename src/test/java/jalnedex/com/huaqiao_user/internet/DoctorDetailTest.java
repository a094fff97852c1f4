/*
 * Tests a doctor's page with its two tabs, an inquiry tab and an intro tab, each a fragment with
 * its own copy of the follow label and the rating. open builds the page from a doctor that holds
 * only a user id and waits until both tabs have views; tab finds a tab's root view by fragment
 * class; text and cell read labels. The tests check that following or unfollowing on one tab
 * updates the other tab and the backend store. They check that a rating of 4.5 shows as 4.5 stars
 * on both tabs. They also check that picking a schedule cell and a period opens the confirmation
 * with the booking's extras.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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
import jalnedex.com.huaqiao_user.activity.internet_doctor.AppointmentSureActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.fragment.DoctorIntroFragment2;
import jalnedex.com.huaqiao_user.fragment.InternetInquiryFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import server.BackendServer;

/** A doctor's page from the online doctors list: follow and unfollow, and picking a consultation slot. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DoctorDetailTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Before
    public void start() throws Exception {
        Net.completeProfile();
    }

    /** The detail screen as the online doctors list opens it, with both tabs made. */
    static InternetDoctorDetailActivity open(String userId) throws Exception {
        // Only the user id is set, so everything else the page shows, such as the name, must come
        // from the backend.
        SearchDoctor doctor = new SearchDoctor();
        doctor.setUserId(userId);
        Intent intent = new Intent().putExtra("doctor", doctor).putExtra("source", "is_change_doctor");
        InternetDoctorDetailActivity activity = Robolectric.buildActivity(InternetDoctorDetailActivity.class, intent).setup().visible().get();
        // Both fragments must exist and have views, and tab returns null until then, so this waits
        // for the second tab as well as the first.
        TestSupport.idleUntil(() -> tab(activity, DoctorIntroFragment2.class) != null && tab(activity, InternetInquiryFragment.class) != null);
        return activity;
    }

    /**
     * Returns the view of the first attached fragment of the given class, or null when none is
     * attached or its view is not yet made.
     */
    static View tab(InternetDoctorDetailActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void followingOnOneTabShowsOnBothAndUnfollowingUndoesIt() throws Exception {
        InternetDoctorDetailActivity activity = open("200003");
        View inquiry = tab(activity, InternetInquiryFragment.class), intro = tab(activity, DoctorIntroFragment2.class);
        assertEquals("陈刚", text(intro, R.id.tv_name));

        inquiry.findViewById(R.id.tv_attention).performClick();
        // The wait is on the other tab, so it shows that the change spread beyond the tab that was
        // clicked.
        TestSupport.idleUntil(() -> text(intro, R.id.tv_attention).equals("已关注"));
        assertEquals("已关注", text(inquiry, R.id.tv_attention));
        // The follow record's key is the user id, a hyphen, then the doctor's id.
        assertNotNull(BackendServer.store().find("followedDoctors", "100000-200003"));

        intro.findViewById(R.id.tv_attention).performClick();
        // Unfollowing starts from the intro tab this time, so the spread is checked in both
        // directions.
        TestSupport.idleUntil(() -> text(inquiry, R.id.tv_attention).equals("关注"));
        assertEquals("关注", text(intro, R.id.tv_attention));
        assertNull(BackendServer.store().find("followedDoctors", "100000-200003"));
    }

    @Test
    public void aFractionalRatingFillsThatManyStarsOnBothTabs() throws Exception {
        // The page opens for a user id that only this copy has, so the rating comes from the
        // changed record, which stores it as the string 4.5.
        JsonObject doctor = BackendServer.store().find("doctors", "200003");
        doctor.addProperty("userId", "200009");
        doctor.addProperty("rating", "4.5");
        BackendServer.store().add("doctors", doctor);
        InternetDoctorDetailActivity activity = open("200009");
        // A delta of zero asks for exactly 4.5, so rounding to whole stars would fail.
        assertEquals(4.5f, ((RatingBar) tab(activity, InternetInquiryFragment.class).findViewById(R.id.pro_progress_main)).getRating(), 0f);
        assertEquals(4.5f, ((RatingBar) tab(activity, DoctorIntroFragment2.class).findViewById(R.id.pro_progress_main)).getRating(), 0f);
    }

    @Test
    public void aSlotOfTheScheduleOpensTheBookingConfirmation() throws Exception {
        InternetDoctorDetailActivity activity = open("200001");
        GridView grid = tab(activity, InternetInquiryFragment.class).findViewById(R.id.gv_list);
        // row 2 is tomorrow, column 1 the forenoon
        TestSupport.idleUntil(() -> cell(grid, 11).equals("问诊"));
        // The neighbouring cell 12 must stay empty, so only tomorrow's forenoon is open.
        assertEquals("", cell(grid, 12));

        // The clicked view is built fresh from the adapter, so no laid-out grid is needed.
        grid.performItemClick(grid.getAdapter().getView(11, null, grid), 11, 11);
        View popup = Net.popup();
        ListView slots = popup.findViewById(R.id.lv_data);
        // The first period's label carries its time range, places left and fee as one string.
        assertEquals("08:00-10:00 剩余名额：5  问诊费：30.0元", Net.column(slots, R.id.tv_radio).get(0));
        // sure before picking a slot
        popup.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择预约时间段", ShadowToast.getTextOfLatestToast());
        // The refused confirm starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        slots.getAdapter().getView(0, null, slots).findViewById(R.id.tv_radio).performClick();
        popup.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentSureActivity.class.getName(), next.getComponent().getClassName());
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ISO_LOCAL_DATE);
        // The date travels as a serialized value whose text starts with tomorrow at midnight, so
        // it holds only the day, while the period goes separately.
        assertEquals(true, next.getSerializableExtra("appointmentDate").toString().startsWith(tomorrow + "T00:00:00"));
        assertEquals("200001", next.getSerializableExtra("doctorId"));
        assertEquals("08:00-10:00", next.getSerializableExtra("appointmentSlot"));
        assertEquals("李华", next.getSerializableExtra("name"));
        // The price goes as the text 30, while the period label shows the fee as 30.0.
        assertEquals("30", next.getSerializableExtra("price"));
        assertEquals("inquiry", next.getSerializableExtra("source"));
    }

    static String cell(GridView grid, int i) {
        return ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString();
    }
}
