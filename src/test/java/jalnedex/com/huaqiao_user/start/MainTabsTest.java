/*
 * Logs in through the real form in setUp, then builds MainActivity from the Intent that login
 * started, so the tabs run with the session login stored. The test walks the five bottom tabs. For
 * each one, tab() switches to it and may click a header action and check the screen that opens,
 * then the test waits until that tab's fragment shows data taken from BackendServer's store. page,
 * count and find locate a fragment's view and search it, returning null or -1 while it isn't ready
 * so the waits keep polling.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.device.MydeviceActivity;
import jalnedex.com.huaqiao_user.activity.healthyservice.HealthyDataFragment;
import jalnedex.com.huaqiao_user.activity.internet_doctor.InternetDoctorFragment;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.activity.message.MessageCenterActivity;
import jalnedex.com.huaqiao_user.activity.setting.IntegralActivity;
import jalnedex.com.huaqiao_user.activity.setting.NetAttentionActivity;
import jalnedex.com.huaqiao_user.activity.setting.PersonSettingActivity;
import jalnedex.com.huaqiao_user.activity.setting.SettingFragment;
import jalnedex.com.huaqiao_user.fragment.HomeDoctorFragment;
import jalnedex.com.huaqiao_user.fragment.HomeFragment;
import server.BackendServer;

/** The main screen as a log in opens it: each of the five tabs shows what the stand-in holds; the header actions. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Built fresh in every setUp from the Intent the login screen started.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isScan", "0")).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(TestSupport.PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(TestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Waiting for the login screen to finish guarantees the MainActivity Intent has been
        // recorded.
        TestSupport.idleUntil(login::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().visible().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void eachTabShowsItsData() throws Exception {
        // The first stored doctor's name must appear on both the doctor tab and the hospital tab.
        String doctor = BackendServer.store().list("doctors").get(0).getAsJsonObject().get("name").getAsString();
        int news = 0;
        for (JsonElement n : BackendServer.store().list("news")) {
            // Only news items of type PATIENT_NEWS count toward the home list.
            news += n.getAsJsonObject().get("type").getAsString().equals("PATIENT_NEWS") ? 1 : 0;
        }
        // The home list is expected to cap at five items. For example, 7 patient news give 5 and 3
        // give 3.
        final int newsShown = Math.min(news, 5);

        tab(R.id.rb_home, MessageCenterActivity.class, R.id.iv_head_right);
        // count gives -1 until the list has an adapter, so even an expected 0 waits for the list
        // to be filled.
        TestSupport.idleUntil(() -> count(page(HomeFragment.class), R.id.lv_item) == newsShown);

        tab(R.id.rb_health, MydeviceActivity.class, R.id.tv_head_right);
        // a value of the reply (the seed's latest heart rate): the placeholder rows are there before it
        TestSupport.idleUntil(() -> shows(page(HealthyDataFragment.class), "108"));

        // The doctor tab has no header action to check, so only the switch happens.
        tab(R.id.rb_doctor, null, 0);
        TestSupport.idleUntil(() -> shows(page(HomeDoctorFragment.class), doctor));

        tab(R.id.rb_hospital, NetAttentionActivity.class, R.id.tv_search_right);
        TestSupport.idleUntil(() -> shows(page(InternetDoctorFragment.class), doctor));

        tab(R.id.rb_self, PersonSettingActivity.class, R.id.iv_head_right);
        // The self tab shows the stored name without waiting, so it reads prefs rather than a
        // later reply.
        assertTrue(shows(page(SettingFragment.class), "张明"));
        // A row added for a screen nothing else opens.
        ((View) find(page(SettingFragment.class), "我的积分").getParent()).performClick();
        assertEquals(IntegralActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The update check found the version the app has: no dialog is left open.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every dialog shown during the run must be closed by now, not just the latest one.
            assertFalse(d.isShowing());
        }
    }

    /** Switches to a tab, then clicks its header action (if any) and checks the screen it opens. */
    private void tab(int button, Class<? extends Activity> target, int action) {
        // A target of null skips the action click, and `action` is then unused.
        main.findViewById(button).performClick();
        if (target != null) {
            // The action id is looked up inside the activity's headview, not the whole window.
            main.findViewById(R.id.headview).findViewById(action).performClick();
            // This consumes the recorded Intent, so later checks of started activities see only
            // newer launches.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(target.getName(), next.getComponent().getClassName());
        }
    }

    private View page(Class<? extends Fragment> cls) {
        // Returns the view of the first attached fragment of that class. It is null if none is
        // attached or its view isn't created yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Returns -1 when the page, the list or its adapter is missing, which keeps it distinct from
     * an empty list's 0.
     */
    private static int count(View page, int list) {
        AdapterView<?> v = page == null ? null : (AdapterView<?>) page.findViewById(list);
        return v == null || v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    private static boolean shows(View v, String text) {
        return find(v, text) != null;
    }

    /**
     * Depth-first search returning the first TextView (buttons and edit fields included) whose
     * text contains the substring. A null view matches neither instanceof check, so it returns
     * null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
