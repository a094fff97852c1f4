/*
 * Walks the family-doctor signing flow end to end. The doctor detail activity loads three tabs,
 * and the sign tab refuses to go on while the profile is incomplete or no package is ticked. A
 * package plus one home visit gives an amount of 80.0, the confirm screen insists on the
 * agreement, and payment moves the order to DealSuccess and stores the signing with its visit and
 * consultation counts. Later screens read that same store: the order detail, the signing-status
 * list and the chat's free-consultation count. Other tests decline a payment and check that
 * nothing changed, and show that the doorsee source charges only the home visit.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoctorDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.ExplainActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.OrderFormDetailActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignStatusActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSuccessActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.fragment.DoctorServiceFragment;
import jalnedex.com.huaqiao_user.fragment.SignDoctorFragment;
import jalnedex.com.huaqiao_user.internet.ChatTest;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import payment.PayTask;
import server.BackendServer;

/** Job 3: doctor detail with its tabs, a package chosen, signing confirmed and paid; and an unpaid payment. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SignAndPayTest extends DoctorTest {
    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first Button; it returns null when the tree holds none. The pay button is taken
     * to be the first Button in the payment window, so any Button placed earlier in that layout
     * would receive these clicks instead.
     */
    static Button payButton(View root) {
        if (root instanceof Button) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = payButton(((ViewGroup) root).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingAPackageSigningAndPayingSignsTheDoctor() throws Exception {
        Intent open = new Intent().putExtra("source", "homedocctor").putExtra("userId", "200002");
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, open).setup().get();
        // The sign tab exists only after the pager builds it, and its package text arrives in a
        // reply. So the wait polls for the fragment first, then for the package name and the
        // per-visit price labels.
        TestSupport.idleUntil(() -> sign(detail) != null && "关爱套餐".equals(text(sign(detail), R.id.tv_love))
                && "50元/次".equals(text(sign(detail), R.id.tv_meal)));
        ViewPager pager = detail.findViewById(R.id.pager_info);
        // Three pages, with index 2 titled as the doctor introduction.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("医生介绍", pager.getAdapter().getPageTitle(2).toString());

        pager.setCurrentItem(1); // 服务介绍: its 使用说明 opens the explanation
        // Idling the main looper lets the pager attach the service fragment before the manager is
        // searched for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment service = null;
        // Keeps the last DoctorServiceFragment seen; if none is attached, service stays null and
        // the click below throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            service = f instanceof DoctorServiceFragment ? f : service;
        }
        service.getView().findViewById(R.id.tv_explain).performClick();
        assertEquals(ExplainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        View tab = sign(detail).getView();
        tab.findViewById(R.id.tv_next).performClick();
        // The profile is not complete yet: the app asks for it and goes nowhere.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Any non-empty value for all five profile keys passes the profile check on the next tap.
        for (String k : new String[]{"name", "birthday", "address", "sex", "identity"}) {
            SharedPrefs.putString2(k, "x");
        }
        // The monthly 关爱套餐 unticked: no package, the app says so and goes nowhere.
        GridView periods = tab.findViewById(R.id.gv_home);
        // The first period cell starts ticked, so this click unticks it and the tap after it finds
        // no package.
        periods.performItemClick(null, 0, 0);
        tab.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A second click on the same cell ticks the monthly package again.
        periods.performItemClick(null, 0, 0);
        tab.findViewById(R.id.iv_right).performClick(); // one home visit besides the monthly 关爱套餐
        tab.findViewById(R.id.tv_next).performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(SignSureActivity.class.getName(), confirm.getComponent().getClassName());
        // With the doorsee test pricing the visit alone at 50.0, this 80.0 splits into 30.0 for
        // the monthly package plus 50.0 for one home visit.
        assertEquals("80.0", confirm.getSerializableExtra("amount"));

        SignSureActivity sure = Robolectric.buildActivity(SignSureActivity.class, confirm).setup().get();
        // The agreement unticked: the app says so and leaves the screen usable.
        ((CheckBox) sure.findViewById(R.id.checkbox)).setChecked(false);
        sure.findViewById(R.id.tv_next).performClick();
        assertEquals("请同意签约服务协议", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ((CheckBox) sure.findViewById(R.id.checkbox)).setChecked(true);
        sure.findViewById(R.id.tv_next).performClick();
        // With the agreement ticked, the confirm screen creates the order before moving on: it is
        // already stored as WaitPay under the number passed to payment.
        Intent pay = next(sure);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("80.0", pay.getSerializableExtra("amount"));
        assertEquals("homedocctor", pay.getSerializableExtra("type"));
        String number = pay.getSerializableExtra("order_number").toString();
        assertEquals("WaitPay", field("orders", number, "status"));

        PayOrderActivity payment = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        // Without approveNext the payment stays unpaid, as the next test shows by clicking without
        // it and finding the order still WaitPay.
        PayTask.approveNext();
        payButton(payment.getWindow().getDecorView()).performClick();
        Intent success = next(payment);
        assertEquals(SignSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("王芳", success.getSerializableExtra("name"));
        // Payment completes the order and creates the signing for this user and doctor, with 5
        // consultations and the 1 home visit bought.
        assertEquals("DealSuccess", field("orders", number, "status"));
        assertEquals("5", field("familyDoctors", "100000-200002", "familyTimes"));
        assertEquals("1", field("familyDoctors", "100000-200002", "doorTimes"));
        // the order's lines, in its detail as MyOrderFormActivity opens it
        OrderFormDetailActivity order = Robolectric.buildActivity(OrderFormDetailActivity.class,
                new Intent().putExtra("OrderNumber", number)).setup().get();
        // The detail is opened with the OrderNumber key, and the text check waits for the
        // home-visit line at 50.00 for one visit.
        TestSupport.idleUntil(() -> ((TextView) order.findViewById(R.id.tv_set_meal)).getText().toString().contains("上门看病 ￥50.00*1次"));
        // 签约状态: the seeded signing's term and this one's, from today
        SignStatusActivity status = Robolectric.buildActivity(SignStatusActivity.class).setup().get();
        ListView signed = status.findViewById(R.id.lv_list);
        TestSupport.idleUntil(() -> rows(signed) == 2);
        // The seeded signing keeps its fixed term in row 0. Row 1's term starts from
        // java.time.LocalDate.now(), so the test and the app must agree on today's date.
        assertTrue(cell(signed, 0, R.id.tv_package1).getText().toString().endsWith("签约期限：2026-12-04~2027-01-03"));
        assertTrue(cell(signed, 1, R.id.tv_package1).getText().toString().contains("签约期限：" + java.time.LocalDate.now() + "~"));
        // the success screen's consultation: the chat counts the free ones left
        SignSuccessActivity signedUp = Robolectric.buildActivity(SignSuccessActivity.class, success).setup().get();
        // The success screen's consultation button opens the chat, whose introduction counts 4
        // free consultations left, one below the 5 stored at payment.
        signedUp.findViewById(R.id.tv_door_inquiry).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next(signedUp)).setup().get();
        TestSupport.idleUntil(() -> ChatTest.introduce(chat).endsWith("剩余免费咨询次数4次"));
    }

    @Test
    public void anUnpaidPaymentStaysOnTheOrderAndSaysSo() throws Exception {
        // The extras OrderListAdapter passes for the seed's waiting family-doctor order.
        Intent pay = new Intent().putExtra("order_number", "FD20261210002").putExtra("amount", "60.0")
                .putExtra("type", "homedocctor").putExtra("doctorId", "d2").putExtra("name", "王芳");
        PayOrderActivity payment = Robolectric.buildActivity(PayOrderActivity.class, pay).setup().get();
        Button button = payButton(payment.getWindow().getDecorView());
        // No approveNext precedes this click, so the payment is not approved; the button being
        // enabled again marks the attempt as finished.
        button.performClick();
        TestSupport.idleUntil(button::isEnabled);

        // Each check covers a separate effect a declined payment must not have: no next screen, no
        // finish, no status change and no signing record.
        assertNull(shadowOf(payment).getNextStartedActivity());
        assertTrue(!payment.isFinishing());
        assertEquals("WaitPay", field("orders", "FD20261210002", "status"));
        assertEquals(null, BackendServer.store().find("familyDoctors", "100000-200002"));
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast().contains("未支付"));
    }

    @Test
    public void aHomeCallOnlyPageChargesTheHomeCallAlone() throws Exception {
        // The profile is filled first so the sign tab does not stop at the profile dialog.
        for (String k : new String[]{"name", "birthday", "address", "sex", "identity"}) {
            SharedPrefs.putString2(k, "x");
        }
        // source doorsee hides the family-doctor packages; their monthly 关爱套餐 still comes ticked
        Intent open = new Intent().putExtra("source", "doorsee").putExtra("userId", "200002");
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, open).setup().get();
        TestSupport.idleUntil(() -> sign(detail) != null && "关爱套餐".equals(text(sign(detail), R.id.tv_love))
                && "50元/次".equals(text(sign(detail), R.id.tv_meal)));
        View tab = sign(detail).getView();
        // One home visit is added. The amount comes out as 50.0, the visit alone, even with the
        // monthly package shown ticked, while the homedocctor source gave 80.0.
        tab.findViewById(R.id.iv_right).performClick();
        tab.findViewById(R.id.tv_next).performClick();
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals("50.0", confirm.getSerializableExtra("amount"));
    }

    /**
     * Returns the first SignDoctorFragment whose view exists and null before that, so callers poll
     * it until it appears.
     */
    static SignDoctorFragment sign(DoctorDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof SignDoctorFragment && f.getView() != null) {
                return (SignDoctorFragment) f;
            }
        }
        return null;
    }

    /**
     * Throws if the fragment has no view or id names no TextView in it, which is why callers first
     * check sign(...) != null.
     */
    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
