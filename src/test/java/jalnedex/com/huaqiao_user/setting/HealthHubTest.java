/*
 * Drives the locally built screens behind the health hub, the self-assessment, the result reports,
 * the service centre and the identify form. Each screen is built with Robolectric, a view or list
 * row is clicked, and the Intent that the click queued is checked and then used to build the next
 * screen. The tests then assert on row counts and texts. The helpers `open` and `openRow` read the
 * started-activity queue of the screen that was clicked, so each click must be followed by exactly
 * one read before the next click on that screen. None of these tests starts `BackendServer` or
 * signs in.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.activity.setting.CheckIndicatorActivity;
import jalnedex.com.huaqiao_user.activity.setting.CheckIndicatorSubActivity;
import jalnedex.com.huaqiao_user.activity.setting.DiseasesActivity;
import jalnedex.com.huaqiao_user.activity.setting.DiseasesAddActivity;
import jalnedex.com.huaqiao_user.activity.setting.DiseasesHistoryActivity;
import jalnedex.com.huaqiao_user.activity.setting.DiseasesSelectActivity;
import jalnedex.com.huaqiao_user.activity.setting.ExamineReportActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthAssessmentActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthAssessmentDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthyAssessmentResultActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeDiseasesActivity;
import jalnedex.com.huaqiao_user.activity.setting.IdentifyActivity;
import jalnedex.com.huaqiao_user.activity.setting.LivingHabitsActivity;
import jalnedex.com.huaqiao_user.activity.setting.MedicalHistoryActivity;
import jalnedex.com.huaqiao_user.activity.setting.MyhealthyActivity;
import jalnedex.com.huaqiao_user.activity.setting.OperationActivity;
import jalnedex.com.huaqiao_user.activity.setting.OperationAddActivity;
import jalnedex.com.huaqiao_user.activity.setting.ResultActivity;
import jalnedex.com.huaqiao_user.activity.setting.ServiceCenterActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingIdentifyResultActivity;
import jalnedex.com.huaqiao_user.activity.setting.TestReportActivity;
import jalnedex.com.huaqiao_user.model.CheckIndicator;

/** The local screens of the personal centre: my health hub, self-assessment, result reports, service centre, identify. */
@RunWith(RobolectricTestRunner.class)
public class HealthHubTest {

    /** Clicks the view and builds the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, View click, Class<T> screen) {
        // Clicking only queues the Intent on the shadow of `from`. `getNextStartedActivity` takes
        // it off that queue, so a second call returns the next start, not this one.
        click.performClick();
        // If the click started nothing, `next` is null and the test stops at `next.getComponent()`
        // instead of at the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the very Intent the click produced, so any extras it
        // carries reach the screen. `setup()` runs the lifecycle through resume, so its lists are
        // filled before it is returned.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Like `open`, but it clicks list row `row`. The row view comes from a fresh `getView(row,
     * null, view)` call, not from the list's laid-out children, so it also works for rows that are
     * not on screen. The row number is passed as both the position and the id.
     */
    private static <T extends Activity> T openRow(Activity from, int list, int row, Class<T> screen) {
        AbsListView view = from.findViewById(list);
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Casts to `AbsListView`, so it counts rows for both ListViews and GridViews. It needs an
     * adapter already set, which holds here because every screen is fully set up before it is
     * counted.
     */
    private static int rows(Activity a, int list) {
        return ((AbsListView) a.findViewById(list)).getAdapter().getCount();
    }

    @Test
    public void myHealthHubScreensShowTheirLists() {
        MyhealthyActivity hub = Robolectric.buildActivity(MyhealthyActivity.class).setup().get();
        CheckIndicatorActivity indicators = open(hub, hub.findViewById(R.id.relative_check_indicator), CheckIndicatorActivity.class);
        // The indicator list shows one row for each entry of `CheckIndicator.INDICATOR`, so the
        // expected count follows that array rather than a fixed number.
        assertEquals(CheckIndicator.INDICATOR.length, rows(indicators, R.id.mlistview));
        // Row 0 opens `CheckIndicatorSubActivity`. That screen's list and grid are counted
        // separately: 6 list rows and a single grid cell.
        CheckIndicatorSubActivity bloodFat = openRow(indicators, R.id.mlistview, 0, CheckIndicatorSubActivity.class);
        assertEquals(6, rows(bloodFat, R.id.bloodbat_listview));
        assertEquals(1, rows(bloodFat, R.id.bloodbat_girdview));

        // a living habit picked shows on its row
        LivingHabitsActivity habits = open(hub, hub.findViewById(R.id.relative_living_habits), LivingHabitsActivity.class);
        // The diet row opens a dialog. `ShadowDialog.getLatestDialog` then reads the dialog it
        // just showed.
        habits.findViewById(R.id.relative_diet).performClick();
        // Nothing is chosen in the dialog before confirming it, so the diet text asserted next is
        // the value the dialog starts with.
        FamilyTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("荤素均匀", ((TextView) habits.findViewById(R.id.diet)).getText().toString());

        MedicalHistoryActivity history = open(hub, hub.findViewById(R.id.relative_sickness), MedicalHistoryActivity.class);
        DiseasesHistoryActivity diseasesHistory = open(history, history.findViewById(R.id.relative_diseases_history), DiseasesHistoryActivity.class);
        // The disease-history list has 11 rows, and row 10 is the last of them.
        assertEquals(11, rows(diseasesHistory, R.id.lv_diseases_history));
        // a disease written in on its row is still there when the row is shown again
        ListView historyList = diseasesHistory.findViewById(R.id.lv_diseases_history);
        ((EditText) ((ViewGroup) historyList.getAdapter().getView(10, null, historyList)).getChildAt(1)).setText("尘肺");
        // Both calls pass a null convertView, so the second `getView` builds a brand-new row. The
        // typed text can only come back if the adapter keeps each row's edit in its own data.
        assertEquals("尘肺", ((EditText) ((ViewGroup) historyList.getAdapter().getView(10, null, historyList)).getChildAt(1)).getText().toString());
        DiseasesActivity diseases = open(history, history.findViewById(R.id.relative_diseases), DiseasesActivity.class);
        assertEquals(4, rows(diseases, R.id.listview));
        // the picture grid holds only its "add" cell
        assertEquals(1, rows(open(diseases, diseases.findViewById(R.id.tv_head_right), DiseasesAddActivity.class), R.id.gv_diseases));
        // The father row of the family-disease screen opens the disease picker, which offers the
        // same 11 rows as the history list.
        HomeDiseasesActivity family = open(history, history.findViewById(R.id.relative_family_diseases), HomeDiseasesActivity.class);
        assertEquals(11, rows(open(family, family.findViewById(R.id.relative_home_father), DiseasesSelectActivity.class), R.id.lv_Diseases_select));

        // an operation added on its form is listed
        OperationActivity operations = open(history, history.findViewById(R.id.relative_operation), OperationActivity.class);
        // The add form is started by hand, not through `open`, because the `add` Intent must be
        // kept and handed back when the form's result is delivered.
        operations.findViewById(R.id.tv_head_right).performClick();
        Intent add = shadowOf(operations).getNextStartedActivity();
        OperationAddActivity form = Robolectric.buildActivity(OperationAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.ed_operation_name)).setText("阑尾切除术");
        ((EditText) form.findViewById(R.id.ed_operation_time)).setText("2010-06-01");
        // Saving the form sets its result. Robolectric does not pass that result back to the
        // caller by itself.
        form.findViewById(R.id.tv_head_right).performClick();
        // Feeds the form's result code and Intent into the operations screen's `onActivityResult`.
        // Without this step the list would never see the new operation.
        shadowOf(operations).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        ListView list = operations.findViewById(R.id.listview);
        // The added operation is expected as row 0 of the list.
        assertEquals("阑尾切除术", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_operation_name)).getText().toString());
    }

    @Test
    public void selfAssessmentLeadsThroughItsQuestionsToTheResult() {
        HealthAssessmentActivity tests = Robolectric.buildActivity(HealthAssessmentActivity.class).setup().get();
        ListView list = tests.findViewById(R.id.listview);
        // Clicks the row view itself instead of calling `performItemClick`. The detail screen is
        // therefore started by a listener on the row view, not by the list.
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(tests).getNextStartedActivity();
        HealthAssessmentDetailActivity detail = Robolectric.buildActivity(HealthAssessmentDetailActivity.class, next).setup().get();
        assertEquals(5, rows(detail, R.id.listview));
        // The returned result screen is not used. The call only checks which screen the button
        // starts, and that the screen can be built from that Intent.
        open(detail, detail.findViewById(R.id.tv_head_right), HealthyAssessmentResultActivity.class);
    }

    @Test
    public void resultReportsShowTheirTables() {
        ResultActivity results = Robolectric.buildActivity(ResultActivity.class).setup().get();
        TestReportActivity test = openRow(results, R.id.lv_list, 0, TestReportActivity.class);
        ListView form = test.findViewById(R.id.lv_form);
        assertEquals(5, form.getAdapter().getCount());
        // Row 2 of the test-report table must hold a view showing the given value text.
        assertTrue(FamilyTest.withText(form.getAdapter().getView(2, null, form), "110.41↑") != null);
        // Row 1 of the results list opens the examination report, whose data list has 8 rows.
        assertEquals(8, rows(openRow(results, R.id.lv_list, 1, ExamineReportActivity.class), R.id.lv_data));
    }

    @Test
    public void serviceCentreHasItsTabsAndIdentifyNeedsANumber() {
        ServiceCenterActivity service = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        // The service centre pages through 4 tabs in its ViewPager.
        assertEquals(4, ((ViewPager) service.findViewById(R.id.pager_info)).getAdapter().getCount());

        IdentifyActivity identify = Robolectric.buildActivity(IdentifyActivity.class).setup().get();
        // Submitting with the number field empty must show the toast built from
        // `set_identify_number`.
        identify.findViewById(R.id.btn_submit).performClick();
        assertEquals(identify.getString(R.string.set_identify_number), ShadowToast.getTextOfLatestToast());
        // `peekNextStartedActivity` leaves the queue as it is, so an empty queue here proves the
        // refused submit started no screen.
        assertFalse(shadowOf(identify).peekNextStartedActivity() != null);
        ((EditText) identify.findViewById(R.id.edt_num)).setText("A123456");
        // With a number typed in, the same button starts the result screen.
        open(identify, identify.findViewById(R.id.btn_submit), SettingIdentifyResultActivity.class);
    }
}
