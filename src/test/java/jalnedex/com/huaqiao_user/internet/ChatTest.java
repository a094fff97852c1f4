/*
 * Exercises the consultation chat screen as my bookings opens it, with the chat client logged in
 * as user 100000 before each test. Helpers open the chat with the extras the list passes and find
 * views by type through a recursive walk of the content view. Others type and send through the
 * send button, and read back the texts that the message adapter builds. The conversation id is
 * inquiry- plus the booking id, both in the intent and in conversation, so the screen and the
 * checks use the same message store. The tests cover sending and the record list, messages held
 * while waiting and sent once the consultation starts, and the ended state with its end notice;
 * post sends form requests that change a booking on the backend.
 */
package jalnedex.com.huaqiao_user.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.inquiry.InquiryRecordActivity;
import jalnedex.com.huaqiao_user.activity.order_report.MyOrderActivity;
import jalnedex.com.huaqiao_user.chat.ui.ChatActivity;
import server.BackendServer;

/** Chatting with the doctor of a booked consultation, as my bookings open it; the consultation record. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * Logs the chat client in before each test, with callbacks that do nothing; the sender checked
     * later is this same user id.
     */
    @Before
    public void start() throws Exception {
        // as LoginActivity does through ChatSession
        EMClient.getInstance().login("100000", "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** The chat as AppointmentAdapter2 opens it for a booking. */
    static ChatActivity openChat(String bookingId, String state) {
        // The userId extra is the conversation id, built the same way conversation builds it, so
        // the screen writes to the conversation that the asserts read.
        Intent intent = new Intent().putExtra("userId", "inquiry-" + bookingId).putExtra("chat", "1")
                .putExtra("bookingId", bookingId).putExtra("name", "李华").putExtra("state", state);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().visible().get();
    }

    /**
     * Walks the tree depth first and adds a matching view before its children, so index 0 is the
     * first match in layout order. The root itself counts when it matches, and a view that is not
     * a ViewGroup ends the recursion.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    public static View content(ChatActivity chat) {
        return chat.findViewById(android.R.id.content);
    }

    /** The line about the consultation under the title. */
    public static String introduce(ChatActivity chat) {
        // Follows a fixed path: content's first child, then its second child, then that one's
        // first child, which must be a TextView. Any change to the nesting of the chat layout
        // breaks this helper and every test that uses it.
        return ((TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) content(chat)).getChildAt(0)).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    static void type(ChatActivity chat, String text) {
        // Only the first EditText in the tree is typed into, so the message box must come before
        // any other input.
        views(content(chat), EditText.class).get(0).setText(text);
        // Every button labelled with the send text is clicked; if none carries that label, nothing
        // is sent and no error is raised here.
        for (Button b : views(content(chat), Button.class)) {
            if (b.getText().toString().equals("发送")) {
                b.performClick();
            }
        }
        // Idling the main looper runs the work the click posted, so sending and list updates are
        // done before the caller reads them.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts the message list shows. */
    static List<String> shown(ChatActivity chat) {
        // Takes the first ListView in the content as the message list and builds each row afresh
        // from the adapter, collecting all its texts, so status labels appear among the message
        // texts.
        ListView list = views(content(chat), ListView.class).get(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            for (TextView t : views(list.getAdapter().getView(i, null, list), TextView.class)) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    static EMConversation conversation(String bookingId) {
        return EMClient.getInstance().chatManager().getConversation("inquiry-" + bookingId);
    }

    @Test
    public void typedMessagesAreSentKeptAndShownAndTheRecordListsTheConsultation() throws Exception {
        ChatActivity chat = openChat("b1", "start");
        TestSupport.idleUntil(() -> introduce(chat).equals("李华医生正在为您接诊..."));

        // A message of spaces only is refused, and the conversation stays empty.
        type(chat, "   ");
        assertEquals(0, conversation("b1").getAllMessages().size());
        type(chat, "医生您好，我头晕");
        EMMessage sent = conversation("b1").getLastMessage();
        // Once type has idled the looper, a sent message is already marked SUCCESS and comes from
        // the logged-in user.
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("100000", sent.getFrom());
        assertTrue(shown(chat).contains("医生您好，我头晕"));

        // The record screen lists conversations by id, with the last message as the content of row
        // 0.
        InquiryRecordActivity record = Robolectric.buildActivity(InquiryRecordActivity.class).setup().get();
        ListView list = record.findViewById(R.id.listview);
        assertEquals("inquiry-b1", Net.column(list, R.id.tv_title).get(0));
        assertEquals("医生您好，我头晕", Net.column(list, R.id.tv_content).get(0));
    }

    @Test
    public void whileWaitingForTheDoctorMessagesWaitAndGoOnceTheConsultationStarts() throws Exception {
        // Booking b3 is added with consultStatus 30, which the chat shows as still waiting for the
        // doctor.
        BackendServer.store().add("inquiryBookings", JsonParser.parseString("{\"id\":\"b3\",\"userId\":\"100000\","
                + "\"doctorUserId\":\"200001\",\"doctorName\":\"李华\",\"easemobGroupId\":\"inquiry-b3\","
                + "\"isChangeDate\":false,\"isChangeDoctor\":false,\"consultStatus\":\"30\"}").getAsJsonObject());
        ChatActivity chat = openChat("b3", "start");
        TestSupport.idleUntil(() -> introduce(chat).equals("等待李华医生为您接诊..."));
        type(chat, "我先说一下病情");
        // While waiting, the typed message stays in CREATE status, and the list shows it with a
        // pending label.
        assertEquals(EMMessage.Status.CREATE, conversation("b3").getLastMessage().status());
        assertTrue(shown(chat).contains("我先说一下病情") && shown(chat).contains("待发送"));

        // the doctor takes the consultation; the server's notice reaches the chat as a broadcast
        post("http://api.clinic.example/wenzhen-api/v1/user/book/b3", "consultStatus=40");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("start_inquiry"));
        TestSupport.idleUntil(() -> introduce(chat).equals("李华医生正在为您接诊..."));
        type(chat, "您好");
        // Every message, including the one held while waiting, must now be SUCCESS, so the held
        // message goes out once the consultation starts.
        for (EMMessage m : conversation("b3").getAllMessages()) {
            assertEquals(EMMessage.Status.SUCCESS, m.status());
        }
    }

    @Test
    public void anEndedConsultationHidesTheInputAndItsEndNoticeLeadsToMyBookings() throws Exception {
        ChatActivity chat = openChat("b1", "end");
        View input = views(content(chat), EditText.class).get(0);
        // The visibility checked is that of the input's grandparent, not of the box itself.
        assertEquals(View.GONE, ((View) input.getParent().getParent()).getVisibility());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("stop_inquiry"));
        // Broadcast receivers run on the main looper, so it is idled before the latest dialog is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("本次问诊已结束，点击确定退出", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("stop_inquiry", next.getStringExtra("source"));
        // After the confirm button, the chat also finishes itself.
        assertTrue(chat.isFinishing());
    }

    static void post(String url, String form) throws Exception {
        // Sends a form-encoded POST with a UTF-8 body. The output stream is closed before
        // getResponseCode, which completes the request, and any reply other than 200 fails the
        // calling test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
