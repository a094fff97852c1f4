/*
 * Follows hospital registration across activities and fragments. It searches a hospital by city
 * and name, picks a department and sub-department, lists its doctors and opens one, then books a
 * morning slot by date and pays. HospSteps moves between screens (follow), reads list rows as text
 * (rows) and taps them, and the backend's request log shows what was sent. One test pins
 * Robolectric's clock so the schedule grids have fixed dates.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.pageList;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.rows;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.einschreiben.DepartmentDetailActivity;
import jalnedex.com.huaqiao_user.activity.einschreiben.DepartmentListActivity;
import jalnedex.com.huaqiao_user.activity.einschreiben.DepartmentSearchActivity;
import jalnedex.com.huaqiao_user.activity.einschreiben.EinschreibenHomeActivity;
import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.fragment.DoctorIntroFragment;
import jalnedex.com.huaqiao_user.fragment.DoctorListFragment;
import jalnedex.com.huaqiao_user.fragment.ScheduleFragment;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import payment.PayTask;
import server.BackendServer;

/** Hospital registration: a hospital by name, a department and sub-department, its doctors. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RegistrationTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void findAHospitalByNameThenASubDepartmentAndItsDoctors() throws Exception {
        EinschreibenHomeActivity home = Robolectric.buildActivity(EinschreibenHomeActivity.class).setup().get();
        ListView hospitals = home.findViewById(R.id.lv_data);
        // Three hospitals load before any filter is applied.
        TestSupport.idleUntil(() -> hospitals.getCount() == 3);
        // Choosing Guangzhou first and then searching 华侨 narrows the list to two.
        HospSteps.pickGuangzhou(home.findViewById(R.id.tv_all_address));
        ((EditText) home.findViewById(R.id.edt_search_new)).setText("华侨");
        home.findViewById(R.id.btn_search).performClick();
        TestSupport.idleUntil(() -> hospitals.getCount() == 2);
        // rows joins each row's text, and one row carries the hospital's grade label.
        assertTrue(rows(hospitals).contains("[二级医院]"));
        tapRow(hospitals, 1);

        DepartmentSearchActivity search = follow(home, DepartmentSearchActivity.class);
        ListView departments = search.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> departments.getCount() == 2);
        // Tapping a department fills the second list in place, without opening a new screen.
        tapRow(departments, 0);
        ListView small = search.findViewById(R.id.lv_data_second);
        // rows ends each row with "|\n", so two sub-departments read as this string.
        assertEquals("心血管内科|\n内分泌科|\n", rows(small));
        tapRow(small, 0);

        DepartmentListActivity list = follow(search, DepartmentListActivity.class);
        // The list has a date booking tab at index 1, beside the doctor list.
        assertEquals("按日期预约", ((ViewPager) list.findViewById(R.id.pager_info)).getAdapter().getPageTitle(1));
        ListView doctors = pageList(list, DoctorListFragment.class);
        TestSupport.idleUntil(() -> doctors.getCount() == 1);
        assertTrue(rows(doctors).contains("李华"));
        tapRow(doctors, 0);
        DepartmentDetailActivity detail = follow(list, DepartmentDetailActivity.class);
        assertEquals("医生介绍", ((ViewPager) detail.findViewById(R.id.pager_info)).getAdapter().getPageTitle(1));
        GridView dates = detail.findViewById(R.id.gv_list);
        // The doctor's schedule grid holds 32 cells.
        assertEquals(32, dates.getCount());
        // the intro tab shows the doctor tapped
        String shown = null;
        // The intro fragment is found among the attached fragments rather than by id.
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof DoctorIntroFragment) {
                shown = ((TextView) f.getView().findViewById(R.id.tv_name)).getText().toString();
            }
        }
        assertEquals("李华", shown);
    }

    @Test
    public void anEmptySearchAsksForAName() throws Exception {
        EinschreibenHomeActivity home = Robolectric.buildActivity(EinschreibenHomeActivity.class).setup().get();
        ListView hospitals = home.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> hospitals.getCount() == 3);
        // Counts the requests before the click, so the check after it shows no search was sent.
        int asked = BackendServer.requests().size();
        home.findViewById(R.id.btn_search).performClick();
        assertEquals("请输入医院名称", HospSteps.toast());
        assertEquals(asked, BackendServer.requests().size());
    }

    /**
     * The date tab holds one sample slot, on 11-01 in the morning; the fragments read the clock
     * Robolectric keeps, set here to that day.
     */
    @Test
    @Config(instrumentedPackages = "jalnedex.com.huaqiao_user.fragment")
    public void bookTheMorningSlotByDateThenPay() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.parse("2016-11-01T04:00:00Z").toEpochMilli());
        // Gives each of these profile keys a value before the booking flow starts.
        for (String key : new String[]{"name", "birthday", "address", "sex", "identity"}) {
            SharedPrefs.putString2(key, "x");
        }
        // DepartmentSearchActivity puts the sub-department
        android.content.Intent intent = new android.content.Intent().putExtra("smallDepartmentId", "111").putExtra("name", "心血管内科");
        // Builds the department list directly from the extras the search screen would send.
        DepartmentListActivity list = Robolectric.buildActivity(DepartmentListActivity.class, intent).setup().get();
        GridView dates = null;
        // The schedule grid belongs to ScheduleFragment and is found among the attached fragments.
        for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof ScheduleFragment) {
                dates = f.getView().findViewById(R.id.gv_data);
            }
        }
        // rows of four cells (date, then its slots): 5 is today's morning, 9 tomorrow's
        assertEquals("", slotText(dates, 9));
        ListView doctors = pageList(list, DoctorListFragment.class);
        TestSupport.idleUntil(() -> doctors.getCount() == 1);
        tapRow(doctors, 0);
        GridView doctorDates = follow(list, DepartmentDetailActivity.class).findViewById(R.id.gv_list);
        // The doctor's own grid marks the morning slot with 问诊 and leaves the next day empty.
        assertEquals("问诊", slotText(doctorDates, 5));
        assertEquals("", slotText(doctorDates, 9));
        // Tapping cell 5 of the date grid opens a popup listing that slot's choices.
        dates.performItemClick(dates, 5, 5);
        // The popup is read from the application's latest PopupWindow.
        android.view.View slots = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        // Ticks the radio in the first row before confirming.
        HospSteps.tapInRow(slots.findViewById(R.id.lv_data), 0, R.id.tv_radio);
        slots.findViewById(R.id.btn_sure).performClick();

        SignSureActivity sure = follow(list, SignSureActivity.class);
        sure.findViewById(R.id.tv_next).performClick();
        PayOrderActivity pay = follow(sure, PayOrderActivity.class);
        // Makes the next payment succeed, so the pay button leads to the success screen.
        PayTask.approveNext();
        HospSteps.findButton(pay).performClick();
        PaySuccessActivity success = follow(pay, PaySuccessActivity.class);
        success.findViewById(R.id.tv_head_right).performClick();
        MyOrderActivity orders = follow(success, MyOrderActivity.class);
        // The orders screen opens on its first tab.
        assertEquals(0, ((ViewPager) orders.findViewById(R.id.pager_info)).getCurrentItem());
    }

    /**
     * Inflates the cell through the adapter with no recycled view and reads its label.
     */
    private static String slotText(GridView dates, int cell) {
        return ((android.widget.TextView) dates.getAdapter().getView(cell, null, dates).findViewById(R.id.tv_name)).getText().toString();
    }
}
