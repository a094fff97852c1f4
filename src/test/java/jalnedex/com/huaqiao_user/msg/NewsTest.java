/*
 * Drives the health-news screens in Robolectric against BackendServer, with every test signed in
 * through the TestSupport rule. The first test goes from the home fragment's latest-news list to
 * the feed, then from a feed row to its detail, and from the detail to its comments. The second
 * test favourites an item, finds it under my favourites, unfavourites it from there and checks
 * that the list comes back empty. Robolectric does not launch started activities, so each step
 * builds the next activity from the intent the previous one recorded. TestSupport.idleUntil waits
 * for the adapters and labels that load from the network before anything is read. SubscriptionTest
 * imports the static helpers row and text.
 */
package jalnedex.com.huaqiao_user.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.info.InfoCollectActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoCommentActivity;
import jalnedex.com.huaqiao_user.activity.info.InfoDetailActivity;
import jalnedex.com.huaqiao_user.activity.info.InfodynamicActivity;
import jalnedex.com.huaqiao_user.fragment.HomeFragment;
import server.BackendServer;

/** Health news: the home tab's latest news, the feed, an item with its favourite button, my favourites. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsTest {
    /**
     * Applied around every test; the later favourite count of exactly 1 after a single click needs
     * no favourite to exist when the test starts.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * populateItems lays out the list's children from its adapter, so getChildAt works without a
     * real layout pass. A position past the laid-out children gives null instead of throwing.
     */
    static View row(ListView list, int position) {
        shadowOf(list).populateItems();
        return position < list.getChildCount() ? list.getChildAt(position) : null;
    }

    static String text(Activity a, int id) {
        // The cast means the id must name a TextView; a missing view ends in a
        // NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        // A null row from row() reads as "", so idleUntil can poll before the rows exist and
        // simply keep getting false.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    static Intent news(String id) {
        // Builds a detail-screen intent that carries only the item id, under the same "id" key the
        // comments intent is checked for in the first test.
        return new Intent().putExtra("id", id);
    }

    @Test
    public void homeNewsLeadToTheFeedWhoseRowOpensItsDetail() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
        ListView latest = host.findViewById(R.id.lv_item);
        // The adapter is tested for null first because it may be unset until the latest-news
        // response has been handled.
        TestSupport.idleUntil(() -> latest.getAdapter() != null && latest.getAdapter().getCount() == 3);
        host.findViewById(R.id.tv_info).performClick();
        // tv_info starts the feed for a result, so the intent is taken from the for-result queue
        // and not from getNextStartedActivity.
        ShadowActivity.IntentForResult more = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(InfodynamicActivity.class.getName(), more.intent.getComponent().getClassName());

        InfodynamicActivity feed = Robolectric.buildActivity(InfodynamicActivity.class, more.intent).setup().get();
        ListView list = feed.findViewById(R.id.lv_info);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("冬季高血压患者注意事项", text(row(list, 0), R.id.tv_data));
        assertEquals("1评论", text(row(list, 0), R.id.tv_comment));

        // Row 1 is clicked, so the detail that follows must show the second feed item's title, not
        // the first one's.
        list.performItemClick(row(list, 1), 1, 1);
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(InfoDetailActivity.class.getName(), next.getComponent().getClassName());

        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, next).setup().get();
        // The title serves as the sign that the detail has loaded; the source, date and comment
        // labels are read only after it appears.
        TestSupport.idleUntil(() -> text(detail, R.id.tv_title_name).equals("糖尿病饮食指南"));
        assertEquals("来源：华侨社区卫生服务中心", text(detail, R.id.tv_come_from));
        assertEquals("2026-12-05", text(detail, R.id.tv_time));
        assertEquals("0评论", text(detail, R.id.tv_comment));

        detail.findViewById(R.id.ll_comment).performClick();
        ShadowActivity.IntentForResult comments = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(InfoCommentActivity.class.getName(), comments.intent.getComponent().getClassName());
        // The comments screen receives the item id as a serializable extra, so a plain
        // getStringExtra would not be the matching read.
        assertEquals("43", comments.intent.getSerializableExtra("id"));
    }

    @Test
    public void favouriteShowsInMyFavouritesAndIsRemovedFromThere() throws Exception {
        InfoDetailActivity detail = Robolectric.buildActivity(InfoDetailActivity.class, news("45")).setup().get();
        // The label first reads "收藏" once the favourite state has loaded, and clicking flips it to
        // "取消收藏" after the backend stores the favourite.
        TestSupport.idleUntil(() -> text(detail, R.id.tv_collect).equals("收藏"));
        detail.findViewById(R.id.ll_collect).performClick();
        TestSupport.idleUntil(() -> text(detail, R.id.tv_collect).equals("取消收藏"));
        assertEquals(1, BackendServer.store().list("newsFavorites").size());

        InfoCollectActivity mine = Robolectric.buildActivity(InfoCollectActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.lv_collect_info);
        TestSupport.idleUntil(() -> text(row(list, 0), R.id.tv_data).equals("流感疫苗开始接种"));
        // The favourites list opens the detail for a result with request code 1; that same intent
        // is used later to hand the result back.
        list.performItemClick(row(list, 0), 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(1, open.requestCode);

        InfoDetailActivity again = Robolectric.buildActivity(InfoDetailActivity.class, open.intent).setup().get();
        TestSupport.idleUntil(() -> text(again, R.id.tv_collect).equals("取消收藏"));
        again.findViewById(R.id.ll_collect).performClick();
        TestSupport.idleUntil(() -> text(again, R.id.tv_collect).equals("收藏"));
        assertTrue(BackendServer.store().list("newsFavorites").isEmpty());

        // back on my favourites, the list reloads empty and says so
        again.findViewById(R.id.iv_head_left).performClick();
        // Results are not passed between separately built activities, so the result code the
        // detail set when leaving is delivered by hand. This is what makes the favourites list
        // reload.
        shadowOf(mine).receiveResult(open.intent, shadowOf(again).getResultCode(), null);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 0);
        // With zero rows the list screen shows its no_data_view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.no_data_view).getVisibility());
    }
}
