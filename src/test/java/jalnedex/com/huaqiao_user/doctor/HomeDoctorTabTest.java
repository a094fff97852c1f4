package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.fragment.HomeDoctorFragment;

/** Job 1: the family-doctor tab lists my signed doctors with the unread-advice badge, and the row actions. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeDoctorTabTest extends DoctorTest {
    @Test
    public void signedDoctorIsListedAndConsultUsesOneTimeToOpenTheFamilyChat() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeDoctorFragment()).commitNow();
        ListView mine = host.findViewById(R.id.lv_myhomedoctor);
        TextView badge = host.findViewById(R.id.tv_hearlthy_point);
        TestSupport.idleUntil(() -> rows(mine) == 1 && "2".equals(badge.getText().toString()));

        assertEquals(View.VISIBLE, mine.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.lv_recommentdoctor).getVisibility());
        assertEquals("李华", cell(mine, 0, R.id.tv_name).getText().toString());

        cell(mine, 0, R.id.tv_order).performClick();
        Intent door = shadowOf(host).getNextStartedActivity();
        assertEquals(DoorAppointmentActivity.class.getName(), door.getComponent().getClassName());
        assertEquals("200001", door.getSerializableExtra("doctorId"));

        cell(mine, 0, R.id.tv_consult).performClick();
        Intent chat = next(host);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("8", chat.getSerializableExtra("chat"));
        assertEquals("family-200001", chat.getSerializableExtra("userId"));
        assertEquals("4", field("familyDoctors", "200001", "familyTimes"));
    }

    @Test
    public void withoutSignedDoctorsTheRecommendedFamilyDoctorsShow() throws Exception {
        delete("http://api.clinic.example/wenzhen-api/v1/user/family_doctor/200001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeDoctorFragment()).commitNow();
        ListView recommended = host.findViewById(R.id.lv_recommentdoctor);
        TestSupport.idleUntil(() -> rows(recommended) == 2);

        assertEquals(View.GONE, host.findViewById(R.id.lv_myhomedoctor).getVisibility());
        recommended.performItemClick(null, 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("homedocctor", detail.getSerializableExtra("source"));
        assertEquals("200002", detail.getSerializableExtra("userId"));
    }
}
