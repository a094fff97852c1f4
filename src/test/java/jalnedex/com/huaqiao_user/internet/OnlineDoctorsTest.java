/*
 * Robolectric tests of the online-doctor tab and its search screen, run against the BackendServer
 * store. Setup caches the disease types and adds a third online doctor, so both lists start at
 * three rows. Each step taps a header filter, picks a row in its popup and waits for the list to
 * reload before it reads the names. The last step checks the intent that the tapped row starts.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.SearchDoctorActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import server.BackendServer;

/** The internet-hospital tab: online doctors, sorted by stars and filtered by disease and area. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineDoctorsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Before
    public void start() throws Exception {
        // Stored before any screen is built, so screens that read the cached types find them
        // already there.
        Net.cacheDiseaseTypes();
        // a third online doctor, in Shenzhen, listed after the seed's
        BackendServer.store().add("doctors", JsonParser.parseString("{\"userId\":\"200009\",\"name\":\"赵敏\","
                + "\"title\":\"主任医师\",\"hospital\":\"深圳社区医院\",\"rating\":\"5\",\"starLevel\":5,\"price\":\"40\","
                + "\"ever_service_number\":\"10\",\"available_service_count\":\"9\",\"past_service_count\":\"3\",\"area_code\":\"440305\",\"service_type\":[\"NetworkHospital\"],"
                + "\"diseases\":[{\"id\":\"4\",\"name\":\"慢阻肺\"}]}").getAsJsonObject());
    }

    @Test
    public void listsOnlineDoctorsSortsFiltersAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its list view can be found on the very
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InternetDoctorFragment()).commitNow();
        ListView list = host.findViewById(R.id.lv_list);
        // Rows arrive from an asynchronous request; the wait ends once all three online doctors
        // are listed.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        // 王芳 is a family doctor only
        assertEquals(Arrays.asList("李华", "陈刚", "赵敏"), Net.column(list, R.id.tv_name));

        host.findViewById(R.id.tv_intelligent_sorting).performClick();
        // Picking row 1 of the sorting popup reorders the list. The wait below watches index 1
        // because the new order arrives asynchronously.
        Net.clickRow((ListView) Net.popup().findViewById(R.id.lv_data), 1);
        TestSupport.idleUntil(() -> Net.column(list, R.id.tv_name).get(1).equals("赵敏"));
        assertEquals(Arrays.asList("李华", "赵敏", "陈刚"), Net.column(list, R.id.tv_name));

        host.findViewById(R.id.tv_sickness).performClick();
        // Disease row 4 keeps two doctors, the added one first.
        Net.clickRow((ListView) Net.popup().findViewById(R.id.lv_data), 4);
        // Waiting on the count alone is enough here, since the filter only removes rows.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("赵敏", "陈刚"), Net.column(list, R.id.tv_name));

        // 广东省 > 深圳市
        host.findViewById(R.id.tv_all_address).performClick();
        // Row 4 of the first column, then row 1 of the second, pick the province and city named in
        // the comment above.
        Net.clickRow((ListView) Net.popup().findViewById(R.id.lv_listview1), 4);
        Net.clickRow((ListView) Net.popup().findViewById(R.id.lv_listview2), 1);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("赵敏"), Net.column(list, R.id.tv_name));
        // The request must carry the chosen city's code, which differs from the added doctor's own
        // area_code.
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.contains("filter.area_code=440300")));

        // With one row left, row 0 is the added doctor; the tap starts the detail page with the
        // doctor object and a source extra.
        Net.clickRow(list, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InternetDoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200009", ((SearchDoctor) next.getSerializableExtra("doctor")).getUserId());
        assertEquals("is_change_doctor", next.getSerializableExtra("source"));
    }

    @Test
    public void searchFindsOnlineDoctorsByNameAndOpensOne() throws Exception {
        // the search box of the internet-hospital tab's header
        Intent intent = new Intent().putExtra("type", "NetworkHospital");
        // Built with the NetworkHospital type, the screen lists the same three doctors before any
        // query is made.
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class, intent).setup().get();
        ListView list = search.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);

        ((EditText) search.findViewById(R.id.edt_search_new)).setText("陈");
        // The query runs only when the button is tapped, and the list then shrinks to the single
        // matching name.
        search.findViewById(R.id.btn_search).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("陈刚"), Net.column(list, R.id.tv_name));

        Net.clickRow(list, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(InternetDoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the matching doctor as a serialized SearchDoctor.
        assertEquals("200003", ((SearchDoctor) next.getSerializableExtra("doctor")).getUserId());
    }
}
