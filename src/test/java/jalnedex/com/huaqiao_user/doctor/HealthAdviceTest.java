/*
 * Exercises the health-advice screen for the signed-in user under Robolectric. It opens the advice
 * activity with an empty userId and waits until the warning tab and the weekly tab have loaded
 * their rows. It then checks that the backend store marks every weekly advice, and the focus
 * advice, as read. Finally it taps the first weekly row and builds the detail activity from the
 * captured intent to check its diet and sport text. The static tab helper is polled inside
 * idleUntil lambdas because the pager creates its fragments and their views only after setup.
 */
package jalnedex.com.huaqiao_user.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.homedoctor.HearlthyAdviceActivity;
import jalnedex.com.huaqiao_user.activity.homedoctor.HearlthyAdviceDetailActivity;
import jalnedex.com.huaqiao_user.fragment.HealthyAdviceFragment;
import server.BackendServer;

/** Job 6: health advice by warning / week / month, its detail, and the unread badge cleared. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HealthAdviceTest extends DoctorTest {
    /**
     * Finds the list of the advice fragment whose "position" argument matches, skipping fragments
     * whose view is not created yet. It returns null until that view exists, so callers must poll
     * it as the idleUntil lambdas do; only the first matching fragment is used.
     */
    static ListView tab(HearlthyAdviceActivity advice, int position) {
        for (Fragment f : advice.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthyAdviceFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_data);
            }
        }
        return null;
    }

    @Test
    public void adviceIsListedByTypeOpensItsDetailAndIsMarkedRead() throws Exception {
        // HomeDoctorFragment's 健康建议 passes an empty userId (the user's own advice).
        HearlthyAdviceActivity advice = Robolectric.buildActivity(HearlthyAdviceActivity.class,
                new Intent().putExtra("userId", "")).setup().get();
        // The null checks come before rows so that rows is never handed a list that does not exist
        // yet; tab 0 must reach one row and tab 1 two rows.
        TestSupport.idleUntil(() -> tab(advice, 0) != null && rows(tab(advice, 0)) == 1
                && tab(advice, 1) != null && rows(tab(advice, 1)) == 2);
        // allMatch is also true on an empty list, so this wait holds only because the store
        // already holds weekly advice; each item must reach status read.
        TestSupport.idleUntil(() -> BackendServer.store().list("adviceWeek").stream()
                .allMatch(a -> "read".equals(a.getAsJsonObject().get("status").getAsString())));
        assertEquals("read", field("adviceFocus", "a1", "status"));

        ListView week = tab(advice, 1);
        // A null view with position 0 still fires the list's item listener as a tap would. The
        // started intent is only recorded, so the detail activity is built from it by hand below.
        week.performItemClick(null, 0, 0);
        Intent open = shadowOf(advice).getNextStartedActivity();
        assertEquals(HearlthyAdviceDetailActivity.class.getName(), open.getComponent().getClassName());
        HearlthyAdviceDetailActivity detail = Robolectric.buildActivity(HearlthyAdviceDetailActivity.class, open).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tv_diet_advice)).getText().toString().contains("多吃蔬菜水果"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_sport_advice)).getText().toString().contains("每天步行30分钟"));
    }
}
