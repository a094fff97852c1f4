/*
 * Walks the family-doctor search flow. The list loads two doctors, and a sort option reloads it
 * sorted by star level. A search by one name character narrows it to one doctor, whose row opens
 * the detail screen. Waits rely on list rows and recorded backend requests, not fixed delays,
 * since replies arrive on the main looper.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SearchDoctorActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignHomeDoctorActivity;
import server.BackendServer;

/** Job 2: find a family doctor (list, sort, search by name) and open one. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FindDoctorTest extends DoctorTest {
    @Test
    public void familyDoctorsAreListedSortedAndFoundByName() throws Exception {
        SignHomeDoctorActivity find = Robolectric.buildActivity(SignHomeDoctorActivity.class).setup().get();
        ListView list = find.findViewById(R.id.lv_list);
        TestSupport.idleUntil(() -> rows(list) == 2);

        find.findViewById(R.id.tv_intelligent_sorting).performClick();
        // The sort options appear in a popup, found as the application's latest popup window.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView labels = sort.getContentView().findViewById(R.id.lv_data);
        // Item 1 is 星级从高到低, and choosing it must add sortField=starLevel to the next request.
        labels.performItemClick(null, 1, 1);
        TestSupport.idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.contains("sortField=starLevel")));
        // Waits for two rows again, because the list reloads after the new sort.
        TestSupport.idleUntil(() -> rows(list) == 2);
        assertEquals("星级从高到低", ((android.widget.TextView) find.findViewById(R.id.tv_intelligent_sorting)).getText().toString());
        // the first doctor's rating "5" fills five stars
        assertEquals(5f, ((android.widget.RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.pro_progress_main)).getRating(), 0f);

        // The header's right icon opens search, passing FamilyDoctor as the type.
        find.findViewById(R.id.iv_head_right).performClick();
        Intent searchIntent = shadowOf(find).getNextStartedActivity();
        assertEquals("FamilyDoctor", searchIntent.getSerializableExtra("type"));
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class, searchIntent).setup().get();
        ListView found = search.findViewById(R.id.lv_data);
        ((EditText) search.findViewById(R.id.edt_search_new)).setText("王");
        search.findViewById(R.id.btn_search).performClick();
        // Only one doctor matches the typed character.
        TestSupport.idleUntil(() -> rows(found) == 1);

        // Clicks position 0 with a null view, since the handler reads only the position.
        found.performItemClick(null, 0, 0);
        Intent detail = next(search);
        assertEquals(DoctorDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the doctor's user id, 200002.
        assertEquals("200002", detail.getSerializableExtra("userId"));
        // The search request carried both the service type and a search parameter.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("service_type=FamilyDoctor") && r.contains("search=")));
    }
}
