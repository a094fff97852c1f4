/*
 * Logs out from the settings screen, starting from a signed-in state. The rule's state is set
 * first, then setUp adds the first-run flag, a name and a chat login, so the test can tell which
 * values logout clears and which it keeps. The logout itself goes through the confirmation dialog.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.activity.setting.PersonSettingActivity;
import jalnedex.com.huaqiao_user.utils.ChatSession;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Logging out from PersonSettingActivity (the self tab's settings icon). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    @Before
    public void setUp() throws Exception {
        SharedPrefs.putBoolean2("is_nofirst", true);
        SharedPrefs.putString2("name", "张明");
        // Signs the chat client in, so that the null current user asserted later proves logout
        // signed it out.
        ChatSession.login(null, SharedPrefs.getString2("userId"), "", null, null, false);
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() throws Exception {
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        // The logout click only opens a dialog. The session is left untouched until its confirm
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();

        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("isScan"));
        // Token and name are cleared, while the phone and the first-run flag survive logout.
        assertEquals("", SharedPrefs.getString2("token"));
        assertEquals("", SharedPrefs.getString2("name"));
        assertEquals(TestSupport.PHONE, SharedPrefs.getString2("phone"));
        assertTrue(SharedPrefs.getBoolean2("is_nofirst"));
        // The chat client is signed out as well.
        assertNull(EMClient.getInstance().getCurrentUser());
        // The logout request is waited for last because it may still be in flight after the login
        // screen is started. Requests are recorded as method plus host and path, without a scheme.
        TestSupport.idleUntil(() -> BackendServer.requests().contains("GET api.clinic.example/passport/v1/user/logout"));
    }
}
