/*
 * Walks the health checkup flow end to end: the hospital list, one hospital's packages, a
 * package's detail, the booking confirmation, payment and the order list. Each step clicks in the
 * current activity, and HospSteps.follow returns the next screen as its activity class. pick()
 * opens a filter's popup and taps the row that contains the option text. Along the way the test
 * checks the backend's hospitalOrders store: exactly one order is created at booking with the
 * chosen package and date, and it reaches DealSuccess after payment.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.rows;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthtest.HealthTestMainActivity;
import jalnedex.com.huaqiao_user.activity.healthtest.HospitalMealActivity;
import jalnedex.com.huaqiao_user.activity.healthtest.MealDetailActivity;
import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import payment.PayTask;
import server.BackendServer;

/** Health checkups from the home tab: hospital, filtered packages, detail, booking, payment. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HealthCheckupTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * Uses the latest popup the application shows after filter's click, and builds its rows before
     * searching them. If no row contains option, it throws an AssertionError naming it.
     */
    private static void pick(TextView filter, String option) {
        filter.performClick();
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.lv_data);
        shadowOf(options).populateItems();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (HospSteps.texts(options.getChildAt(i)).contains(option)) {
                tapRow(options, i);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void bookAPackageFilteredByGenderAndPriceThenPayForIt() throws Exception {
        // HomeFragment's ll_health starts it without extras
        HealthTestMainActivity main = Robolectric.buildActivity(HealthTestMainActivity.class).setup().get();
        ListView hospitals = main.findViewById(R.id.lv_data);
        // Three hospitals are listed before filtering, and the search text 华侨 plus the Guangzhou
        // pick leave two.
        TestSupport.idleUntil(() -> hospitals.getCount() == 3);
        ((android.widget.EditText) main.findViewById(R.id.edt_search_new)).setText("华侨");
        HospSteps.pickGuangzhou(main.findViewById(R.id.tv_all_address)); // the list follows the pick
        TestSupport.idleUntil(() -> hospitals.getCount() == 2);
        assertTrue(rows(hospitals).contains("华侨社区卫生服务中心"));
        // The hospital opened here is the one the success screen names at the end.
        tapRow(hospitals, 1);

        HospitalMealActivity meals = follow(main, HospitalMealActivity.class);
        ListView packages = meals.findViewById(R.id.lv_data);
        // Four packages are listed before filtering. Choosing 女 removes one of them, 男士单位体检套餐,
        // which is checked below.
        TestSupport.idleUntil(() -> packages.getCount() == 4);
        pick(meals.findViewById(R.id.tv_intelligent_sorting), "女");
        TestSupport.idleUntil(() -> packages.getCount() == 3);
        // The descending price sort is confirmed by order, 中老年体检套餐 before 基础体检套餐, rather than by a
        // count.
        pick(meals.findViewById(R.id.tv_sickness), "价格从高到低");
        TestSupport.idleUntil(() -> rows(packages).indexOf("中老年体检套餐") < rows(packages).indexOf("基础体检套餐"));
        assertTrue(!rows(packages).contains("男士单位体检套餐"));
        // Row 1 after sorting is 中老年体检套餐, the package name the order must carry.
        tapRow(packages, 1);

        MealDetailActivity detail = follow(meals, MealDetailActivity.class);
        TextView items = detail.findViewById(R.id.tv_project);
        // Waits for the package's numbered item list, which arrives with the detail reply.
        TestSupport.idleUntil(() -> items.getText().toString().contains("2、心脏彩超"));
        detail.findViewById(R.id.tv_head_right).performClick();

        SignSureActivity sure = follow(detail, SignSureActivity.class);
        // The date shown on the confirmation is kept to compare with the order's makeDate.
        String day = ((TextView) sure.findViewById(R.id.tv_package_info)).getText().toString();
        sure.findViewById(R.id.tv_next).performClick();
        PayOrderActivity pay = follow(sure, PayOrderActivity.class);
        // By the time the pay screen exists, tv_next has created exactly one order, and its number
        // reaches the pay screen as order_number.
        List<JsonElement> orders = BackendServer.store().list("hospitalOrders");
        assertEquals(1, orders.size());
        assertEquals("中老年体检套餐", orders.get(0).getAsJsonObject().get("packageName").getAsString());
        assertEquals(day, orders.get(0).getAsJsonObject().get("makeDate").getAsString());
        assertEquals(orders.get(0).getAsJsonObject().get("orderNumber").getAsString(),
                pay.getIntent().getSerializableExtra("order_number"));

        // Set before pressing pay; the test then expects the success screen and the order status
        // DealSuccess.
        PayTask.approveNext();
        HospSteps.findButton(pay).performClick();
        PaySuccessActivity success = follow(pay, PaySuccessActivity.class);
        assertEquals("DealSuccess", BackendServer.store().list("hospitalOrders").get(0).getAsJsonObject().get("status").getAsString());
        String shown = rows(success.findViewById(R.id.lv_data));
        // The success rows must show the price ￥599.0, the package and the hospital.
        assertTrue(shown, shown.contains("￥599.0") && shown.contains("中老年体检") && shown.contains("华侨社区卫生服务中心"));
        success.findViewById(R.id.tv_head_right).performClick();

        MyOrderActivity orders2 = follow(success, MyOrderActivity.class);
        // The success screen's tv_head_right opens the order list on pager page 2.
        assertEquals(2, ((ViewPager) orders2.findViewById(R.id.pager_info)).getCurrentItem());
    }
}
