/*
 * Robolectric tests of a news item's comment screen, driven through its list rows and its send
 * bar. Sending makes two checks in order. First the profile keys in SharedPrefs must be filled, or
 * a dialog shows. Then the text must be non-empty, or a toast shows and no request goes out. Likes
 * and replies are checked both on screen and in the BackendServer store.
 */
package jalnedex.com.huaqiao_user.msg;

import static jalnedex.com.huaqiao_user.msg.NewsTest.news;
import static jalnedex.com.huaqiao_user.msg.NewsTest.row;
import static jalnedex.com.huaqiao_user.msg.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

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
import jalnedex.com.huaqiao_user.activity.info.InfoCommentActivity;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Comments of a news item: read, like, reply; posting needs a complete profile and some text. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsCommentTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /** What LoginActivity stores from the user's info once the profile has been filled in. */
    static void completeProfile() {
        // Fills the five profile keys that the send path checks; without them, a send only shows a
        // dialog.
        SharedPrefs.putString2("name", "张明");
        SharedPrefs.putString2("sex", "男");
        SharedPrefs.putString2("birthday", "1980-05-01");
        SharedPrefs.putString2("address", "广东省广州市天河区");
        SharedPrefs.putString2("identity", "440106198005010011");
    }

    @Test
    public void commentIsLikedAndRepliedTo() throws Exception {
        completeProfile();
        InfoCommentActivity screen = Robolectric.buildActivity(InfoCommentActivity.class, news("42")).setup().get();
        ListView list = screen.findViewById(R.id.lv_data);
        // The first comment's text is the wait target, because the list loads asynchronously.
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tv_data).equals("测量前请先静坐五分钟。"));
        assertEquals("李华(主任医师)", text(row(list, 0), R.id.tv_name));

        row(list, 0).findViewById(R.id.tv_zan).performClick();
        // The like count and the liked label appear together once the request answers.
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tv_zan).equals("1已赞"));

        row(list, 0).findViewById(R.id.tv_comment).performClick();
        EditText box = screen.findViewById(R.id.edt_content);
        // Tapping a row's comment button turns the send bar into a reply, named in the hint.
        assertEquals("回复：李华", box.getHint().toString());
        box.setText("谢谢医生");
        screen.findViewById(R.id.tv_send).performClick();
        // The new reply is listed first, under the sender's profile name, which pushes the liked
        // comment to row 1; the box is then cleared and the stored count rises to 2.
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tv_data).equals("回复@李华：谢谢医生"));
        assertEquals("张明", text(row(list, 0), R.id.tv_name));
        assertEquals("1已赞", text(row(list, 1), R.id.tv_zan));
        assertEquals("", box.getText().toString());
        assertEquals(2, BackendServer.store().find("news", "42").get("commentCount").getAsInt());

        // the next one is a comment of its own again, not a reply to the row now at the old index
        box.setText("测量后要记录吗？");
        // After a reply, the next send is a plain comment. The order of the three rows is not
        // fixed, so only presence is checked.
        screen.findViewById(R.id.tv_send).performClick();
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        List<String> shown = IntStream.range(0, 3).mapToObj(i -> text(row(list, i), R.id.tv_data)).collect(Collectors.toList());
        assertTrue(shown.toString(), shown.contains("测量后要记录吗？"));
    }

    @Test
    public void emptyCommentOrIncompleteProfileSendsNothing() throws Exception {
        InfoCommentActivity screen = Robolectric.buildActivity(InfoCommentActivity.class, news("43")).setup().get();
        // Waits for the comment list request, so the screen is loaded before send is tapped.
        TestSupport.idleUntil(() -> BackendServer.requests().stream().anyMatch(r -> r.startsWith("GET api.clinic.example/wenzhen-api/v1/news/43/comments")));
        screen.findViewById(R.id.tv_send).performClick();
        // With no profile, send shows a dialog and goes no further.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        completeProfile();
        screen.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Gives any request time to arrive before checking that none was made.
        Thread.sleep(200);
        assertTrue(BackendServer.requests().stream().noneMatch(r -> r.startsWith("POST api.clinic.example/wenzhen-api/v1/news/43")));
        // Neither a POST for item 43 nor a stored comment for it may exist.
        assertTrue(BackendServer.store().list("newsComments").stream().noneMatch(c -> c.getAsJsonObject().get("newsId").getAsString().equals("43")));
    }
}
