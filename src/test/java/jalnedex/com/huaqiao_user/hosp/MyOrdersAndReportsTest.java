/*
 * Robolectric tests of two tabbed screens. My appointments, opened with a booking type, must
 * preselect the immunisation tab, whose page shows an empty placeholder. My reports must have
 * three pages, open a checkup report's detail from its second page, and finish when the back arrow
 * is tapped.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.pageList;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.rows;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyReportActivity;
import jalnedex.com.huaqiao_user.activity.order_report.ReportDetailActivity;
import jalnedex.com.huaqiao_user.fragment.ImmuneOrderFragment;
import jalnedex.com.huaqiao_user.fragment.PhysicalReportFragment;
import jalnedex.com.huaqiao_user.fragment.WebFragment;

/** My appointments in five tabs, my reports in three tabs and a report's detail. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyOrdersAndReportsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Test
    public void aVaccinationBookingOpensTheImmunisationTabOfMyAppointments() throws Exception {
        // PaySuccessActivity's 完成 passes the booking's type
        Intent intent = new Intent().putExtra("type", "LmmuneMakeOrder");
        // The "type" extra picks the tab that the pager starts on.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        ViewPager pager = orders.findViewById(R.id.pager_info);
        assertEquals(5, pager.getAdapter().getCount());
        // Tab index 3 is titled 免疫 and is the current page, so the type selected it.
        assertEquals("免疫", pager.getAdapter().getPageTitle(3));
        assertEquals(3, pager.getCurrentItem());
        // The loop returns at the first immunisation page it finds, which must already have been
        // created.
        for (Fragment page : orders.getSupportFragmentManager().getFragments()) {
            if (page instanceof ImmuneOrderFragment) {
                View empty = page.getView().findViewById(R.id.no_data_view);
                assertEquals(View.VISIBLE, empty.getVisibility());
                // The placeholder's texts, read through HospSteps.texts, must include 敬请期待.
                assertTrue(HospSteps.texts(empty).contains("敬请期待"));
                return;
            }
        }
        // This is reached only when no fragment of that class was created.
        throw new AssertionError("immunisation page not shown");
    }

    @Test
    public void aCheckupReportOpensItsSectionsAndBackLeavesTheReports() throws Exception {
        MyReportActivity reports = Robolectric.buildActivity(MyReportActivity.class).setup().get();
        ViewPager pager = reports.findViewById(R.id.pager_info);
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem returns the fragment that the adapter places at position 0.
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof WebFragment);
        // Moving to page 1 makes the pager create that page's fragment and view, which pageList
        // needs.
        pager.setCurrentItem(1);
        ListView list = pageList(reports, PhysicalReportFragment.class);
        assertEquals(2, list.getCount());
        // Tapping the first of the two reports starts its detail screen.
        tapRow(list, 0);

        ReportDetailActivity detail = follow(reports, ReportDetailActivity.class);
        String shown = rows(detail.findViewById(R.id.lv_data));
        // The texts within one row are joined by "|", so a section row with three texts reads
        // "name|item|value".
        assertTrue(shown, shown.contains("暨南大学第一附属医院") && shown.contains("肝功能|血清谷丙转氨酶|63U/L"));

        // The test moves back to the first page before tapping the back arrow, and the screen must
        // then finish.
        pager.setCurrentItem(0);
        reports.findViewById(R.id.iv_head_left).performClick();
        assertTrue(reports.isFinishing());
    }
}
