/*
 * Tests the family-member screens while signed in. One test opens the only member, waits for their
 * doctors and removes them after a confirm dialog. Another registers a second phone, invites it,
 * signs in as that user and accepts the invitation through the message centre. It then checks the
 * new member in the invitee's family list and in the stored familyMembers record. withText finds
 * views by their exact text where no id is used.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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
import jalnedex.com.huaqiao_user.activity.message.MessageCenterActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageParentActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeAddActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeMsgActivity;
import server.BackendServer;

/** Family members (the family row of the personal-centre tab): the list, a member with their doctors, removal, invitations. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FamilyTest {
    /**
     * Requests run as the signed-in user until the second test switches accounts with
     * TestSupport.signIn.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    static View withText(View v, String text) {
        // Searches depth-first and returns the first view whose text matches exactly, in child
        // order, or null if none does.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsAMemberWithTheirDoctorsAndRemovesThem() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.listview);
        // The adapter may still be unset while the family list loads, so it is checked for null
        // first.
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        HomeMsgActivity member = Robolectric.buildActivity(HomeMsgActivity.class, open).setup().get();
        assertEquals("关系 子女", ((TextView) member.findViewById(R.id.tv_relation)).getText().toString());
        GridView doctors = member.findViewById(R.id.gridview);
        // The member's doctors must have loaded before removal, so that the remove click acts on a
        // fully set-up screen.
        TestSupport.idleUntil(() -> doctors.getAdapter().getCount() > 0);

        member.findViewById(R.id.tv_head_right).performClick();
        // tv_yes confirms the removal in the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        TestSupport.idleUntil(member::isFinishing);
        // Removing the only member leaves the stored family list empty.
        assertTrue(BackendServer.store().list("familyMembers").isEmpty());
    }

    @Test
    public void invitesARegisteredUserByPhoneWhoAccepts() throws Exception {
        String phone = "13900000003";
        // The invitee must already have an account, or the invitation by phone has no one to
        // reach.
        TestSupport.register(phone);

        HomeAddActivity add = Robolectric.buildActivity(HomeAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        // no relation chosen: refused on the screen
        add.findViewById(R.id.tv_head_right).performClick();
        // With no relation chosen, the screen refuses with a toast and sends nothing.
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.tv_choose_relation).performClick();
        // Confirms the relation dialog with its "确定" button, found by text, which keeps whatever
        // relation the dialog preselects.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        add.findViewById(R.id.tv_head_right).performClick();
        // The add screen finishing marks that the invitation has been sent.
        TestSupport.idleUntil(add::isFinishing);
        // The invitee's userId is read from the accounts before switching users; it keys the
        // stored member record checked at the end.
        String invitee = BackendServer.accounts().account(phone).get("userId").getAsString();

        // the invitee's message centre (the main screen's message icon) holds one unread 家庭邀请 row, which
        // opens its invitations; it accepts: each is in the other's family
        TestSupport.signIn(phone);
        // After signIn, every screen below loads as the invitee.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView messages = center.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> messages.getAdapter().getCount() == 1);
        shadowOf(messages).populateItems();
        assertTrue(withText(messages.getChildAt(0), "家庭邀请") != null);
        // The red point shows the invitation is still unread.
        assertEquals(View.VISIBLE, messages.getChildAt(0).findViewById(R.id.tv_red_point).getVisibility());
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        MessageParentActivity invitations = Robolectric.buildActivity(MessageParentActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        ListView list = invitations.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).populateItems();
        // The row is laid out first so its agree button can be clicked; its label turning to "已同意"
        // marks the accept as done.
        TextView agree = list.getChildAt(0).findViewById(R.id.tv_agree);
        agree.performClick();
        TestSupport.idleUntil(() -> agree.getText().toString().equals("已同意"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.listview);
        TestSupport.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The invitee's family list now holds the inviter as its only member.
        assertTrue(withText(rows.getAdapter().getView(0, null, rows), "张明") != null);
        JsonObject added = BackendServer.store().find("familyMembers", invitee);
        // The stored record belongs to the inviter and keeps the relation label that was shown on
        // the add screen when the invitation was sent.
        assertEquals("100000", added.get("owner").getAsString());
        assertEquals(((TextView) add.findViewById(R.id.tv_choose_relation)).getText().toString(), added.get("relationship").getAsString());
    }
}
