/*
 * Checks the signed-in user's record screens against the test backend: points, followed doctors,
 * consultations with their grading dialog, and net-hospital diagnoses with their detail. Lists
 * fill only after a server reply, so each test idles on the row count before reading rows. Any
 * data a test depends on either comes from the server's own store or, for followed doctors, is
 * created first with a `Backend.send` call. A row click is then checked through the Intent it
 * started, and for the diagnosis flow that Intent is used to build the next screen.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.setting.AppointmentActivity;
import jalnedex.com.huaqiao_user.activity.setting.FunctionActivity;
import jalnedex.com.huaqiao_user.activity.setting.IntegralActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetAttentionActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetHospitalActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetResultActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetResultDetailActivity;
import server.BackendServer;

/** The personal records: points, followed doctors, my consultations, net-hospital diagnoses. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RecordsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * Returns 0 while a list has no adapter yet. The waits can then poll screens whose lists are
     * only given an adapter when the server replies.
     */
    private static int rows(Activity a, int id) {
        ListView list = a.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pointsShowTheirTotalIncomesAndRules() throws Exception {
        IntegralActivity points = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        // Both the total text and the two income rows come from the server, so the test waits for
        // them together.
        TestSupport.idleUntil(() -> text(points, R.id.tv_integral_count).equals("积分 15分") && rows(points, R.id.listview) == 2);
        // The exchange tab shows no rows for this user.
        points.findViewById(R.id.tv_exchange).performClick();
        assertEquals(0, rows(points, R.id.listview));
        points.findViewById(R.id.tv_head_right).performClick();
        Intent rules = shadowOf(points).getNextStartedActivity();
        // The rules page is started with a `type` extra of "2". It is read with
        // `getSerializableExtra` and compared as text.
        assertEquals("2", rules.getSerializableExtra("type").toString());
        FunctionActivity page = Robolectric.buildActivity(FunctionActivity.class, rules).setup().get();
        assertEquals(page.getString(R.string.set_count_rule), text(page, R.id.tv_head_center));
        assertTrue(rows(page, R.id.listview) > 0);
    }

    @Test
    public void followedDoctorsAreListedAndOpen() throws Exception {
        // Follows one doctor on the server first, so the followed list has exactly one row to
        // show.
        Backend.send("POST", "http://api.clinic.example/wenzhen-api/v1/user/follow/doctor/200001", "");
        NetAttentionActivity followed = Robolectric.buildActivity(NetAttentionActivity.class).setup().get();
        TestSupport.idleUntil(() -> rows(followed, R.id.listview) == 1);
        ListView list = followed.findViewById(R.id.listview);
        // the doctor's rating "5" fills five stars
        assertEquals(5f, ((RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.pro_progress_main)).getRating(), 0f);
        // Clicking that row opens the doctor's detail screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(followed).getNextStartedActivity();
        assertEquals(InternetDoctorDetailActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void aConsultationIsEvaluatedAndOpensItsDiagnosis() throws Exception {
        AppointmentActivity mine = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        // The consultation list holds a single entry, which the server store keeps as business
        // `b1`.
        TestSupport.idleUntil(() -> rows(mine, R.id.lv_data) == 1);
        ListView list = mine.findViewById(R.id.lv_data);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李华医生", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("主任医师", ((TextView) row.findViewById(R.id.tv_position)).getText().toString());

        // The comment button sits on the row view, so clicking it opens the grading dialog
        // directly.
        row.findViewById(R.id.tv_commnent).performClick();
        Dialog grade = ShadowDialog.getLatestDialog();
        // no grade chosen: refused in the dialog
        grade.findViewById(R.id.tv_next).performClick();
        // Submitting before a skill grade is chosen only shows this toast, and the dialog stays
        // the latest one.
        assertEquals("请对医生的医术能力进行评分", ShadowToast.getTextOfLatestToast());
        ((GridView) grade.findViewById(R.id.gv_item)).performItemClick(null, 1, 1);
        ((GridView) grade.findViewById(R.id.gv_item_service)).performItemClick(null, 0, 0);
        // The grids were clicked with a null view, so the dialog works from the positions alone: 1
        // in the skill grid and 0 in the service grid. Those positions give the two grade labels
        // checked below.
        grade.findViewById(R.id.tv_next).performClick();
        // The grade is stored asynchronously. The wait ends only when the store marks `b1` as
        // evaluated.
        TestSupport.idleUntil(() -> BackendServer.store().find("businesses", "b1").get("isHaveEvaluate").getAsBoolean());
        JsonObject b1 = BackendServer.store().find("businesses", "b1");
        assertEquals("妙手回春", b1.get("medicineSkillGrade").getAsString());
        assertEquals("态度很好", b1.get("serviceGrade").getAsString());

        // The row's content text opens the diagnosis list for the business, passed as
        // `businessId`.
        row.findViewById(R.id.tv_content).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(NetResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("b1", open.getSerializableExtra("businessId").toString());
    }

    @Test
    public void netHospitalDiagnosesOpenTheirDetail() throws Exception {
        NetHospitalActivity hub = Robolectric.buildActivity(NetHospitalActivity.class).setup().get();
        hub.findViewById(R.id.relative_result).performClick();
        NetResultActivity results = Robolectric.buildActivity(NetResultActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        // The diagnosis list holds one entry, which is passed on as `diagnosisId` "g1".
        TestSupport.idleUntil(() -> rows(results, R.id.listview) == 1);
        ListView list = results.findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals("g1", open.getSerializableExtra("diagnosisId").toString());

        NetResultDetailActivity detail = Robolectric.buildActivity(NetResultDetailActivity.class, open).setup().get();
        // The detail fills from the server, so the test waits for the doctor's name before reading
        // the rest.
        TestSupport.idleUntil(() -> text(detail, R.id.tv_project).equals("李华"));
        ExpandableListView items = detail.findViewById(R.id.listview);
        // The expandable list shows one item group.
        assertEquals(1, items.getExpandableListAdapter().getGroupCount());
        // The tip panel is shown, and its text must hold the expected fragment.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_tip).getVisibility());
        assertTrue(text(detail, R.id.tv_tip).contains("2026-12-1"));
        // The order button leads back to the doctor's detail screen.
        detail.findViewById(R.id.tv_order).performClick();
        assertEquals(InternetDoctorDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
