/*
 * Walks the medical-card screens under Robolectric against the test backend: listing and unbinding
 * a bound card, registering a new card at a hospital found by area, and binding an existing card
 * by number. Each screen is built from the intent the previous one queued. Where a screen returns
 * a result, the test hands it back with receiveResult, because Robolectric neither launches
 * activities nor delivers results by itself. Checks read toasts, the next started activity, and
 * the hospitalCards records in BackendServer's store. In that store, SettingRoutes answers
 * register and bind calls with success, exists, bind_by_other or not_found.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.activity.setting.BindCardActivity;
import jalnedex.com.huaqiao_user.activity.setting.CardListActivity;
import jalnedex.com.huaqiao_user.activity.setting.CardListInfoActivity;
import jalnedex.com.huaqiao_user.activity.setting.FillInformationActivity;
import jalnedex.com.huaqiao_user.activity.setting.HavedRegistActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthSituationActivity;
import jalnedex.com.huaqiao_user.activity.setting.ParticularInformationActivity;
import jalnedex.com.huaqiao_user.activity.setting.RegistSucceedActivity;
import jalnedex.com.huaqiao_user.activity.setting.TreatCardAddActivity;
import jalnedex.com.huaqiao_user.activity.setting.TreatCardRegistActivity;
import server.BackendServer;

/** Medical cards (HealthSituation's card row): list and unbind, register a new card, bind an existing one. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CardsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * An empty string means no user holds the card; the unbind route writes "" there. A card
     * missing from the store makes this throw.
     */
    private static String boundBy(String cardId) {
        return BackendServer.store().find("hospitalCards", cardId).get("boundBy").getAsString();
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The hospital list of the card screens, loaded. */
    private static TreatCardRegistActivity hospitals(Intent open) throws Exception {
        TreatCardRegistActivity a = Robolectric.buildActivity(TreatCardRegistActivity.class, open).setup().get();
        // Two seeded hospitals are expected, and the row indexes 0 and 1 used later depend on
        // their order.
        TestSupport.idleUntil(() -> list(a, R.id.lv_treat).getAdapter().getCount() == 2);
        return a;
    }

    @Test
    public void listsTheBoundCardAndUnbindsIt() throws Exception {
        // Card c1 is bound to the signed-in user through the backend directly, so the list below
        // starts with one card. SettingRoutes refuses this call with 409 only when another user
        // holds the card.
        Backend.send("POST", "http://api.clinic.example/wenzhen-api/v1/medicalCard/bind/confirm", "id=c1");
        HealthSituationActivity situation = Robolectric.buildActivity(HealthSituationActivity.class).setup().get();
        ListView fields = list(situation, R.id.lv_data);
        // The adapter builds row 10 directly, so the test works even when that row has not been
        // laid out.
        fields.getAdapter().getView(10, null, fields).findViewById(R.id.tv_name).performClick(); // 就诊卡
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class, shadowOf(situation).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> list(cards, R.id.listview).getAdapter().getCount() == 1);
        ListView rows = list(cards, R.id.listview);
        // The row view is built by the adapter and passed to performItemClick, together with
        // position and id 0.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent open = shadowOf(cards).getNextStartedActivity();
        CardListInfoActivity info = Robolectric.buildActivity(CardListInfoActivity.class, open).setup().get();
        info.findViewById(R.id.tv_head_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The unbind route sets boundBy to "", and the info screen finishes after the answer, so
        // both conditions are awaited together.
        TestSupport.idleUntil(() -> boundBy("c1").isEmpty() && info.isFinishing());

        // back on the list: the card is gone and a new one may be added
        shadowOf(cards).receiveResult(open, shadowOf(info).getResultCode(), null);
        // Passing the info screen's result code back makes the list reload. The GET medicalCard
        // route lists only cards bound by the user, so 0 rows remain.
        TestSupport.idleUntil(() -> rows.getAdapter().getCount() == 0);
        cards.findViewById(R.id.iv_head_right).performClick();
        assertEquals(TreatCardAddActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersANewCardAtAHospitalPickedByArea() throws Exception {
        CardListActivity cards = Robolectric.buildActivity(CardListActivity.class).setup().get();
        // Requests are recorded as "METHOD host/path", and the test waits for the card list call.
        TestSupport.idleUntil(() -> BackendServer.requests().contains("GET api.clinic.example/wenzhen-api/v1/medicalCard"));
        // Draining the main looper applies that response before the add button is tapped.
        shadowOf(cards.getMainLooper()).idle();
        cards.findViewById(R.id.iv_head_right).performClick();
        TreatCardAddActivity add = Robolectric.buildActivity(TreatCardAddActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.ll_treat_regist).performClick();
        TreatCardRegistActivity pick = hospitals(shadowOf(add).getNextStartedActivity());

        // the area picker: 广东省 / 广州市 from assets/area.json
        JsonArray areas = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/area.json")), "UTF-8")).getAsJsonArray();
        // The indexes are read from area.json, so the test follows the file. If 广东省 or 广州市 is not
        // found, the index stays 0.
        int province = 0, city = 0;
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAsJsonObject().get("areaName").getAsString().equals("广东省")) {
                province = i + 1; // after "全部"
                JsonArray cities = areas.get(i).getAsJsonObject().getAsJsonArray("cities");
                for (int j = 0; j < cities.size(); j++) {
                    if (cities.get(j).getAsJsonObject().get("areaName").getAsString().equals("广州市")) {
                        // City rows have no leading "全部" entry, so the city index is used without
                        // an offset.
                        city = j;
                    }
                }
            }
        }
        pick.findViewById(R.id.tv_all_address).performClick();
        // The area picker is a PopupWindow rather than a dialog, so the application shadow is
        // asked for the latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = popup.getContentView().findViewById(R.id.lv_listview1);
        // A null row view is passed, which is enough as long as the item listener reads only the
        // position.
        provinces.performItemClick(null, province, 0);
        ListView cities = popup.getContentView().findViewById(R.id.lv_listview2);
        cities.performItemClick(null, city, 0);
        // hospitalsIn strips trailing "00" pairs, so 440100 becomes "4401" and matches hospitals
        // whose areaCode starts with it. The test waits for that request and for the reloaded two
        // rows.
        TestSupport.idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.contains("filter.areaCode=440100"))
                && list(pick, R.id.lv_treat).getAdapter().getCount() == 2);

        ListView rows = list(pick, R.id.lv_treat);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        FillInformationActivity fill = Robolectric.buildActivity(FillInformationActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        type(fill, R.id.et_information_name, "张小明");
        type(fill, R.id.et_information_phone, "13800000000");
        type(fill, R.id.et_information_address, "广州市天河区");
        // a bad ID number is refused on the screen
        type(fill, R.id.et_information_idcard, "440106200001010028");
        fill.findViewById(R.id.tv_information_sure).performClick();
        // The toast appears synchronously, so no wait is needed before reading it.
        assertEquals("身份证号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());

        // This number differs from the refused one only in its final check character.
        type(fill, R.id.et_information_idcard, "440106200001010027");
        fill.findViewById(R.id.tv_information_sure).performClick();
        // Peeking waits for the start without consuming the intent, which the next line then
        // takes.
        TestSupport.idleUntil(() -> shadowOf(fill).peekNextStartedActivity() != null);
        Intent done = shadowOf(fill).getNextStartedActivity();
        assertEquals(RegistSucceedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("华侨社区卫生服务中心", done.getStringExtra("hospital"));
        boolean bound = false;
        for (JsonElement c : BackendServer.store().list("hospitalCards")) {
            // The register route gives a new card id "c" plus a counter from 100 and the number
            // 9000000 plus that counter, padded to 10 digits; the first new card gets
            // "0009000100". The |= keeps bound true once any card matches the number shown, the
            // user and the gender.
            bound |= c.getAsJsonObject().get("cardNumber").getAsString().equals(done.getStringExtra("treatcard"))
                    && c.getAsJsonObject().get("boundBy").getAsString().equals("100000")
                    && c.getAsJsonObject().get("gender").getAsString().equals("女");
        }
        assertTrue(bound);

        // the seeded card's person: the hospital has it, and the phone and address edited there are kept
        type(fill, R.id.et_information_name, "张明");
        // The register route matches an existing card at the same hospital by
        // socialSecurityNumber, ignoring case. Because c1 is not held by another user, the route
        // answers exists, and HavedRegistActivity opens instead of the success screen.
        type(fill, R.id.et_information_idcard, "440106198005011238");
        fill.findViewById(R.id.tv_information_sure).performClick();
        TestSupport.idleUntil(() -> shadowOf(fill).peekNextStartedActivity() != null);
        HavedRegistActivity haved = Robolectric.buildActivity(HavedRegistActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        type(haved, R.id.edt_phone, "13911112222");
        type(haved, R.id.edt_address, "广州市越秀区");
        // bind/confirm copies any phone and address it is sent onto the card before it binds the
        // card.
        haved.findViewById(R.id.tv_haved_sure).performClick();
        TestSupport.idleUntil(() -> boundBy("c1").equals("100000"));
        assertEquals("13911112222", BackendServer.store().find("hospitalCards", "c1").get("phone").getAsString());
        assertEquals("广州市越秀区", BackendServer.store().find("hospitalCards", "c1").get("address").getAsString());
    }

    /**
     * The row at the given index is tapped in the hospital picker, and its result code and intent
     * are handed back to the bind screen as Robolectric would not.
     */
    private void chooseHospital(BindCardActivity bind, int row) throws Exception {
        bind.findViewById(R.id.tv_bind_hospital).performClick();
        Intent open = shadowOf(bind).getNextStartedActivity();
        TreatCardRegistActivity pick = hospitals(open);
        ListView rows = list(pick, R.id.lv_treat);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, 0);
        shadowOf(bind).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    @Test
    public void bindsAnExistingCardUnlessUnknownOrHeldByAnother() throws Exception {
        BindCardActivity bind = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        ((CheckBox) bind.findViewById(R.id.cb_bind)).setChecked(true);
        type(bind, R.id.et_bind_treat, "0007654321");
        type(bind, R.id.et_bind_name, "李芳");
        type(bind, R.id.et_bind_card, "440104198503081228");
        // no hospital chosen yet
        bind.findViewById(R.id.tv_bind_next).performClick();
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());
        // At the second hospital, card 0007654321 belongs to someone else, so bind/init answers
        // bind_by_other.
        chooseHospital(bind, 1);
        bind.findViewById(R.id.tv_bind_next).performClick();
        // The constant goes first in the comparison because no toast may exist yet, and
        // getTextOfLatestToast then returns null.
        TestSupport.idleUntil(() -> "诊疗卡已被绑定".equals(ShadowToast.getTextOfLatestToast()));

        chooseHospital(bind, 0);
        // The name and ID number entered must match the card; otherwise bind/init fails with 信息不匹配
        // even when the number exists.
        type(bind, R.id.et_bind_treat, "0000000001");
        type(bind, R.id.et_bind_name, "张明");
        type(bind, R.id.et_bind_card, "440106198005011238");
        bind.findViewById(R.id.tv_bind_next).performClick();
        TestSupport.idleUntil(() -> "找不到该诊疗卡".equals(ShadowToast.getTextOfLatestToast()));

        // This number is card c1 at the first hospital, so bind/init answers exists and the
        // confirm screen opens.
        type(bind, R.id.et_bind_treat, "0001234567");
        bind.findViewById(R.id.tv_bind_next).performClick();
        TestSupport.idleUntil(() -> shadowOf(bind).peekNextStartedActivity() != null);
        ParticularInformationActivity confirm = Robolectric.buildActivity(ParticularInformationActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        // Confirming calls bind/confirm, which sets boundBy to the user and leads to
        // SuccessActivity.
        confirm.findViewById(R.id.tv_particular_sure).performClick();
        TestSupport.idleUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(SuccessActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("100000", boundBy("c1"));
    }
}
