/*
 * Robolectric tests of the message centre. One test follows an unread mark from the home header
 * through the category list and back; the other opens a doctor's chat from the session list. The
 * first test keeps the home activity alive but stopped while the centre runs, then restarts it to
 * see the mark refresh from a new level-1 message request. The helpers read a row's red-point
 * visibility and count those requests, so the test can wait for a refresh made after a given
 * point.
 */
package jalnedex.com.huaqiao_user.msg;

import static jalnedex.com.huaqiao_user.msg.MessageListsTest.type;
import static jalnedex.com.huaqiao_user.msg.NewsTest.row;
import static jalnedex.com.huaqiao_user.msg.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import com.hyphenate.easeui.widget.EaseChatInputMenu;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageCenterActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageSessionActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageSystemActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** The message centre from the home tab: categories with unread marks, and chat sessions with doctors. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MessageCenterTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    static int dot(View row) {
        // Returns VISIBLE or GONE, whichever the adapter set on the row's red point.
        return row.findViewById(R.id.tv_red_point).getVisibility();
    }

    static int levelOneRequests() {
        // Counts GET requests to the level-1 message endpoint. Taking the count before the restart
        // lets the test wait for a request made after it.
        return (int) BackendServer.requests().stream().filter(r -> r.startsWith("GET api.clinic.example/common/v1/user/message/level/1")).count();
    }

    @Test
    public void openingACategoryMarksItReadAndTheHomeMarkFollows() throws Exception {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        View mark = home.get().findViewById(R.id.headview).findViewById(R.id.tv_red_point);
        // The launch header is titled "主页", which IsRead doesn't take for the home tab: the mark
        // shows once the home tab is chosen again.
        home.get().findViewById(R.id.rb_health).performClick();
        home.get().findViewById(R.id.rb_home).performClick();
        // The mark is set only after the home tab's request answers, so the test waits for it.
        TestSupport.idleUntil(() -> mark.getVisibility() == View.VISIBLE);
        home.get().findViewById(R.id.iv_head_right).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());
        // Pausing and stopping, rather than destroying, keeps the same activity and mark view for
        // the restart below.
        home.pause().stop();

        ActivityController<MessageCenterActivity> center = Robolectric.buildActivity(MessageCenterActivity.class, open).setup();
        ListView list = center.get().findViewById(R.id.lv_data);
        // Seven category rows are listed, and the first starts unread while the second does not.
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 7);
        assertEquals("通知消息", text(row(list, 0), R.id.tv_title));
        assertEquals(View.VISIBLE, dot(row(list, 0)));
        assertEquals(View.GONE, dot(row(list, 1)));

        list.performItemClick(row(list, 0), 0, 0);
        // The category opens for a result, and the type extra names the list that the opened
        // screen shows.
        ShadowActivity.IntentForResult system = shadowOf(center.get()).getNextStartedActivityForResult();
        assertEquals(MessageSystemActivity.class.getName(), system.intent.getComponent().getClassName());
        assertEquals("tongzhixiaoxi", system.intent.getStringExtra("type"));
        // Waits until the store holds message 51 as read, so the read call has landed before the
        // result comes back.
        TestSupport.idleUntil(() -> "read".equals(BackendServer.store().find("messages", "51").get("readStatus").getAsString()));
        // Result code 0 is Activity.RESULT_CANCELED, and no data is passed; the centre still hides
        // the row's dot on return.
        shadowOf(center.get()).receiveResult(system.intent, 0, null);
        assertEquals(View.GONE, dot(row(list, 0)));

        center.pause().stop().destroy();
        int asked = levelOneRequests();
        home.restart().start().resume();
        // Restarting home makes a new level-1 request, and the count must rise above the one taken
        // before the restart.
        TestSupport.idleUntil(() -> levelOneRequests() > asked);
        // Nothing shown signals that the reply has been applied, so the test waits one more second
        // of wall time before reading the mark.
        long replied = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > replied);
        assertEquals(View.GONE, mark.getVisibility());
    }

    @Test
    public void sessionRowOpensTheChatWithThatDoctor() throws Exception {
        // Built with the session type; a single session row is listed.
        MessageSessionActivity sessions = Robolectric.buildActivity(MessageSessionActivity.class, type("huihuaxiaoxi")).setup().get();
        ListView list = sessions.findViewById(R.id.lv_data);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("李华医生", text(row(list, 0), R.id.tv_title));
        assertEquals("记得按时服药", text(row(list, 0), R.id.tv_data));

        list.performItemClick(row(list, 0), 0, 0);
        Intent chat = shadowOf(sessions).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g200001", chat.getStringExtra("userId"));
        assertEquals("5", chat.getStringExtra("chat"));
        assertEquals("李华", chat.getStringExtra("name"));
        // Besides the intent extras, the row tap stores the doctor's user id and the follow id in
        // SharedPrefs.
        assertEquals("200001", SharedPrefs.getString2("doctorUserId"));
        assertEquals("f1", SharedPrefs.getString2("followId"));

        // f1 is no follow this user holds: the chat answers that it may not send, and hides the input bar
        ChatActivity open = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        // Searches the content view for the first EaseChatInputMenu.
        View input = MessageListsTest.find(open.findViewById(android.R.id.content), EaseChatInputMenu.class, null);
        // The bar is hidden only after the chat's check answers, hence the wait.
        TestSupport.idleUntil(() -> input.getVisibility() == View.GONE);
    }
}
