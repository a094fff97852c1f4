/*
 * Signs a user in against the test backend and opens the main screen from the Intent the login
 * produced. It then checks that each row of the personal-centre tab starts the screen for its job.
 * `setUp` must run in this order: server up, login screen filled and clicked, wait until the login
 * finishes, then build `MainActivity`. The `opens` helper only checks the class of the started
 * Intent and never builds the target screen.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.UserDetailActivity;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.activity.setting.AppointmentActivity;
import jalnedex.com.huaqiao_user.activity.setting.AvaterActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthAssessmentActivity;
import jalnedex.com.huaqiao_user.activity.setting.HealthSituationActivity;
import jalnedex.com.huaqiao_user.activity.setting.HistoryActivity;
import jalnedex.com.huaqiao_user.activity.setting.HomeActivity;
import jalnedex.com.huaqiao_user.activity.setting.IdentifyActivity;
import jalnedex.com.huaqiao_user.activity.setting.IntegralActivity;
import jalnedex.com.huaqiao_user.activity.setting.MyhealthyActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetHospitalActivity;
import jalnedex.com.huaqiao_user.activity.setting.ServiceCenterActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingFragment;
import server.BackendServer;

/** The personal-centre tab after a log in: each of its rows opens the screen of its job. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Built once per test in `setUp` from the login's outgoing Intent. `opens` reads its
     * started-activity queue.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server must be running before the login click, because the login goes to it.
        // `tearDown` stops it after every test.
        BackendServer.start();
        // The login screen is given an `isScan` extra of "0".
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isScan", "0")).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(TestSupport.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives asynchronously, so the test keeps idling until the login screen
        // finishes. Only then has it queued the start of `MainActivity`.
        TestSupport.idleUntil(login::isFinishing);
        // `MainActivity` is built from the Intent the login started, so it gets whatever extras
        // the login passed on.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Each call takes exactly one Intent off the queue of `main`. A row that starts two screens,
     * or none, would throw off later calls.
     */
    private void opens(View row, Class<?> screen) {
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachRowOpensItsScreen() {
        // Switches to the self tab. Its fragment's view is then found among all fragments the
        // manager holds.
        main.findViewById(R.id.rb_self).performClick();
        View page = null;
        // If no `SettingFragment` is attached, `page` stays null and the first lookup below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                page = f.getView();
            }
        }
        // Drops starts queued earlier (while `MainActivity` was built or the tab switched), so the
        // first `opens` reads the avatar click's Intent.
        shadowOf(main).clearNextStartedActivities();
        opens(page.findViewById(R.id.iv_avatar), AvaterActivity.class);
        opens(page.findViewById(R.id.relative_situation), HealthSituationActivity.class);
        opens(page.findViewById(R.id.relative_assessment), HealthAssessmentActivity.class);
        opens(page.findViewById(R.id.relative_home), HomeActivity.class);
        opens(page.findViewById(R.id.relative_net_hospital), NetHospitalActivity.class);
        opens(page.findViewById(R.id.relative_identify), IdentifyActivity.class);
        opens(page.findViewById(R.id.relative_service), ServiceCenterActivity.class);
        // These rows are found by the label they show. `getParent()` climbs to the row container,
        // which is the view that gets clicked.
        opens((View) FamilyTest.withText(page, main.getString(R.string.set_my_healthy)).getParent(), MyhealthyActivity.class);
        opens((View) FamilyTest.withText(page, main.getString(R.string.set_count_my)).getParent(), IntegralActivity.class);
        opens((View) FamilyTest.withText(page, "我的问诊").getParent(), AppointmentActivity.class);
        opens((View) FamilyTest.withText(page, "历史记录").getParent(), HistoryActivity.class);
        opens((View) FamilyTest.withText(page, "使用者信息").getParent(), UserDetailActivity.class);
    }
}
