/*
 * Hosts HomeDoctorFragment in a bare FragmentActivity and checks both states of the family-doctor
 * tab. A user with a signed doctor sees that list and an unread-advice count, while a freshly
 * registered account sees the recommended list with the badge hidden. The first test follows the
 * row's appointment and consultation buttons to the intents they start and to the consultation
 * count kept in the backend store. The second test signs and pays through SignSureActivity and
 * PayOrderActivity, then builds a new tab to see its own signing listed. Started activities are
 * never launched: each intent is read back from the shadow and checked.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.DoorAppointmentActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.PayOrderActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.SignSureActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.fragment.HomeDoctorFragment;
import jalnedex.com.huaqiao_user.model.SearchDoctor;
import payment.PayTask;

/** Job 1: the family-doctor tab lists my signed doctors with the unread-advice badge, and the row actions. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeDoctorTabTest extends DoctorTest {
    /**
     * Commits the fragment with commitNow so its views can be looked up as soon as this returns.
     * Each call builds a fresh host that loads its data anew, which is how the second test sees
     * the signing it just paid for.
     */
    static FragmentActivity tab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeDoctorFragment()).commitNow();
        return host;
    }

    @Test
    public void signedDoctorIsListedAndConsultUsesOneTimeToOpenTheFamilyChat() throws Exception {
        FragmentActivity host = tab();
        ListView mine = host.findViewById(R.id.lv_myhomedoctor);
        TextView badge = host.findViewById(R.id.tv_hearlthy_point);
        // The list and the badge fill from separate replies, so the wait holds until both have
        // arrived: one signed doctor and an unread count of 2.
        TestSupport.idleUntil(() -> rows(mine) == 1 && "2".equals(badge.getText().toString()));

        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.lv_recommentdoctor).getVisibility());
        assertEquals("李华", cell(mine, 0, R.id.tv_name).getText().toString());

        // The appointment button starts DoorAppointmentActivity, carrying the row's doctor id as a
        // serializable extra.
        cell(mine, 0, R.id.tv_order).performClick();
        Intent door = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorAppointmentActivity.class.getName(), door.getComponent().getClassName());
        assertEquals("200001", door.getSerializableExtra("doctorId"));

        // Consulting opens the chat with a family-prefixed id and lowers the stored consultation
        // count to 4. The second test reads 5 from the same record, the value before any
        // consultation.
        cell(mine, 0, R.id.tv_consult).performClick();
        Intent chat = next(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("8", chat.getSerializableExtra("chat"));
        assertEquals("family-200001", chat.getSerializableExtra("userId"));
        assertEquals("4", field("familyDoctors", "100000-200001", "familyTimes"));
    }

    @Test
    public void aNewAccountIsShownTheRecommendedFamilyDoctorsThenItsOwnSigning() throws Exception {
        TestSupport.register("13900000004"); // one before: this test's account, the second, takes no seed id (张伟's 100002)
        TestSupport.register("13900000005");
        // Signing in as the second account makes the fragment load for a user with no signing,
        // which is why the recommended list shows and the signed list is hidden.
        TestSupport.signIn("13900000005");
        FragmentActivity host = tab();
        ListView recommended = host.findViewById(R.id.lv_recommentdoctor);
        View badge = host.findViewById(R.id.tv_hearlthy_point);
        // the unread count comes in its own reply: the badge is hidden once it says none
        TestSupport.idleUntil(() -> rows(recommended) == 2 && badge.getVisibility() == View.GONE);

        assertEquals(View.GONE, host.findViewById(R.id.lv_myhomedoctor).getVisibility());
        // Position 1 is the second recommended doctor; the detail intent carries the homedocctor
        // source and that doctor's id.
        recommended.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("homedocctor", detail.getSerializableExtra("source"));
        assertEquals("200002", detail.getSerializableExtra("userId"));

        // it signs 李华, the seed user's doctor too, for a month of 关爱套餐 (SignDoctorFragment's extras), and pays
        SearchDoctor doctor = new SearchDoctor();
        doctor.setUserId("200001");
        Intent sign = new Intent().putExtra("type", "homedocctor").putExtra("doctor", doctor).putExtra("setMeal", "关爱套餐")
                .putExtra("amount", "30.0").putExtra("signFamilyDoctorData", "{\"doctorId\":\"200001\",\"packages\":[{\"id\":\"p1\",\"dateType\":\"MONTH\"}]}");
        SignSureActivity sure = Robolectric.buildActivity(SignSureActivity.class, sign).setup().get();
        ((CheckBox) sure.findViewById(R.id.checkbox)).setChecked(true);
        sure.findViewById(R.id.tv_next).performClick();
        // The payment activity is built from the intent the confirm screen started. approveNext
        // makes the following payment attempt succeed, so the pay click completes the signing.
        PayOrderActivity payment = Robolectric.buildActivity(PayOrderActivity.class, next(sure)).setup().get();
        PayTask.approveNext();
        SignAndPayTest.payButton(payment.getWindow().getDecorView()).performClick();
        next(payment);
        // A new tab instance reloads the signed list, which now holds this account's one doctor.
        ListView mine = tab().findViewById(R.id.lv_myhomedoctor);
        TestSupport.idleUntil(() -> rows(mine) == 1);
        assertEquals("李华", cell(mine, 0, R.id.tv_name).getText().toString());
        assertEquals("5", field("familyDoctors", "100000-200001", "familyTimes")); // the seed user's signing as it was
    }
}
