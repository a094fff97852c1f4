/*
 * Robolectric tests of the immunisation flow against the in-process BackendServer store. One test
 * adds a child through the form, then edits that child's card number, and checks both the stored
 * records and the refreshed list. The other books a free vaccination at a hospital for a child
 * seeded into the store, then checks the stored order and the success screen. Screens are built
 * one by one from the intents they start, so results are handed back by hand with returnResult.
 */
package jalnedex.com.huaqiao_user.hosp;

import static jalnedex.com.huaqiao_user.hosp.HospSteps.confirmPicker;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.follow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.pageList;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.rows;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapInRow;
import static jalnedex.com.huaqiao_user.hosp.HospSteps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.healthtest.PaySuccessActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateAddChildrenActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateChildrenActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.InoculateOrderInfoActivity;
import jalnedex.com.huaqiao_user.activity.pregnancy.PlanImmuneActivity;
import jalnedex.com.huaqiao_user.fragment.HospitalListFragment;
import jalnedex.com.huaqiao_user.fragment.VaccinePlanFragment;
import server.BackendServer;

/** Immunisation from the home tab: the vaccination plan, children, and a free booking. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ImmunisationTest {
    /**
     * Each test runs in the signed-in state that this rule sets up.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * The list fills only after the children are loaded, so the test waits until the adapter
     * reports exactly count rows: 1 for the stored child on a fresh screen, 2 after an add.
     */
    private static ListView childrenShown(InoculateChildrenActivity children, int count) throws Exception {
        ListView list = children.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * The screens were built separately, so the result that from set is not delivered on its own.
     * It is matched to the request that to started for a result, and then passed to to.
     */
    private static void returnResult(android.app.Activity from, android.app.Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // to must have started from with startActivityForResult, or there is no request to match.
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void addAChildThenCorrectItsCardNumber() throws Exception {
        // The store starts with one child, which the list shows as one row.
        InoculateChildrenActivity children = Robolectric.buildActivity(InoculateChildrenActivity.class).setup().get();
        childrenShown(children, 1);
        // The header's right icon opens the add-child form.
        children.findViewById(R.id.iv_head_right).performClick();

        InoculateAddChildrenActivity add = follow(children, InoculateAddChildrenActivity.class);
        ListView fields = add.findViewById(R.id.lv_data);
        // The field rows are laid out before their editors are reached through getChildAt.
        shadowOf(fields).populateItems();
        ((EditText) fields.getChildAt(0).findViewById(R.id.edt_name)).setText("张小红");
        // Row 1 opens an option wheel, and the confirm keeps the option already shown.
        tapInRow(fields, 1, R.id.tv_name);
        confirmPicker(); // 男
        tapInRow(fields, 2, R.id.tv_name);
        confirmPicker(); // today
        ((EditText) fields.getChildAt(3).findViewById(R.id.edt_name)).setText("440106202612140022");
        // The header's right text saves the form.
        add.findViewById(R.id.tv_head_right).performClick();
        // The form finishes only after the save is answered, so the test waits for that before
        // reading the result.
        TestSupport.idleUntil(add::isFinishing);
        // 200 is the result code that the children screen receives below.
        assertEquals(200, shadowOf(add).getResultCode());
        // The add created a second record in the store.
        assertEquals(2, BackendServer.store().list("inoculateChildren").size());

        // Passing the result back makes the children screen reload and show two rows.
        returnResult(add, children);
        ListView list = childrenShown(children, 2);
        assertTrue(rows(list).contains("张小红"));
        // Row 1 is the added child, and its edit icon opens the same form filled with that child's
        // data.
        tapInRow(list, 1, R.id.iv_edit);
        InoculateAddChildrenActivity edit = follow(children, InoculateAddChildrenActivity.class);
        ListView editFields = edit.findViewById(R.id.lv_data);
        shadowOf(editFields).populateItems();
        ((EditText) editFields.getChildAt(3).findViewById(R.id.edt_name)).setText("440106202612140099");
        edit.findViewById(R.id.tv_head_right).performClick();
        TestSupport.idleUntil(edit::isFinishing);
        // The record at index 1 must keep the name from the add and carry the card number from the
        // edit.
        JsonObject child = BackendServer.store().list("inoculateChildren").get(1).getAsJsonObject().getAsJsonObject("makeInfo");
        assertEquals("张小红", child.get("name").getAsString());
        assertEquals("440106202612140099", child.get("cardNumber").getAsString());
    }

    @Test
    public void bookAFreeVaccinationForAChild() throws Exception {
        // HomeFragment's ll_connect starts it without extras
        PlanImmuneActivity tabs = Robolectric.buildActivity(PlanImmuneActivity.class).setup().get();
        // The hospital page is filled from the backend, so the test waits for its two rows.
        ListView hospitals = pageList(tabs, HospitalListFragment.class);
        TestSupport.idleUntil(() -> hospitals.getCount() == 2);
        assertTrue(rows(pageList(tabs, VaccinePlanFragment.class)).contains("卡介苗"));
        // Tapping row 1 starts the booking form for that hospital.
        tapRow(hospitals, 1);

        // a second 张小明, born 45 days ago, is offered the vaccine due at his age
        BackendServer.store().add("inoculateChildren", JsonParser.parseString("{\"makeInfo\":{\"name\":\"张小明\",\"gender\":\"男\","
                + "\"birthDate\":\"" + LocalDate.now().minusDays(45) + "\",\"cardNumber\":\"440106202611010011\"}}").getAsJsonObject());
        // The extra child is stored before the children list is opened, so that list loads two
        // rows.
        InoculateOrderInfoActivity form = follow(tabs, InoculateOrderInfoActivity.class);
        ListView fields = form.findViewById(R.id.lv_data);
        // Row 1 of the form opens the children list to choose from.
        tapInRow(fields, 1, R.id.tv_name);
        InoculateChildrenActivity children = follow(form, InoculateChildrenActivity.class);
        // Row 1 of the children list is the seeded child.
        tapRow(childrenShown(children, 2), 1);
        // The choice is handed back to the form, which fills the child's details from it.
        returnResult(children, form);
        tapInRow(fields, 5, R.id.tv_name);
        confirmPicker(); // today
        tapInRow(fields, 6, R.id.tv_name);
        confirmPicker(); // the vaccine offered first
        // A free booking goes straight to the success screen, with no payment screen in between.
        form.findViewById(R.id.tv_head_right).performClick();

        PaySuccessActivity success = follow(form, PaySuccessActivity.class);
        // The booking is the only order, stored at index 0.
        JsonObject order = BackendServer.store().list("hospitalOrders").get(0).getAsJsonObject();
        assertEquals("张小明", order.get("cardName").getAsString());
        // The gender is stored as the form's code "men", not as the text shown in the picker.
        assertEquals("men", order.get("gender").getAsString());
        assertEquals("华侨社区卫生服务中心", order.get("cardPlace").getAsString());
        // The amount is "0" because the booking is free.
        assertEquals("0", order.get("amount").getAsString());
        assertEquals("乙型肝炎疫苗(2)", order.get("cardVaccine").getAsString());
        // The rows text is also the assertion message, so a failure shows what the success screen
        // listed.
        String shown = rows(success.findViewById(R.id.lv_data));
        assertTrue(shown, shown.contains("免费") && shown.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                && shown.contains(order.get("orderNumber").getAsString()));
    }
}
