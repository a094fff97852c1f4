/*
 * Runs the launcher against BackendServer. On every start it caches the disease types, then after
 * a delay routes to the first-run guide and login, or with a stored token straight to the main
 * screen. Each test first waits for the cached types, then advances the main looper clock one
 * second so the delayed routing has run.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.StartActivity;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.adapter.ViewListPagerAdapter;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** The launcher: disease types cached, the guide on first run, then login; a fresh token goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher fetches disease types asynchronously and caches them in prefs before
        // routing.
        TestSupport.idleUntil(() -> !SharedPrefs.getString2("system_disease_type").isEmpty());
        assertTrue(SharedPrefs.getString2("system_disease_type").contains("高血压"));
        // Advances the main looper clock by one second, so posted work due within that time runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewPager pager = start.findViewById(R.id.start_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The enter button lives on the last of the three guide pages.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewListPagerAdapter) pager.getAdapter()).views.get(2).findViewById(R.id.tv_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isScan"));
        // The guide sets the first-run flag and the launcher finishes itself.
        assertTrue(SharedPrefs.getBoolean2("is_nofirst"));
        assertTrue(start.isFinishing());
    }

    @Test
    public void freshTokenGoesStraightToTheMainScreen() throws Exception {
        // Stores a signed-in session. The first-run flag is also set so the guide is skipped.
        TestSupport.signIn();
        SharedPrefs.putBoolean2("is_nofirst", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TestSupport.idleUntil(() -> !SharedPrefs.getString2("system_disease_type").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is opened without the isScan extra the login route adds.
        assertFalse(next.hasExtra("isScan"));
    }
}
