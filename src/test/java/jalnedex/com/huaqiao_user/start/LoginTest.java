/*
 * Logs in through LoginActivity's form against BackendServer, which is started before each test
 * and stopped after it. A good login must finish the screen, start MainActivity and store the
 * token, user fields and chat user. A wrong password must show the server's message and change
 * nothing. Empty fields must be caught on the device with no request sent.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.MainActivity;
import jalnedex.com.huaqiao_user.activity.login.LoginActivity;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Logging in from LoginActivity as StartActivity opens it (isScan "0"). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Rebuilt before every test, opened with the same isScan extra the launcher sends.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        BackendServer.start();
        login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("isScan", "0")).setup().get();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Only fills and clicks. The login request is asynchronous, so callers idle afterwards.
     */
    private void logIn(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_username)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void logInOpensTheMainScreen() throws Exception {
        logIn(TestSupport.PHONE, TestSupport.PASSWORD);
        // Finishing is the login screen's last step on success, so once it is true the prefs and
        // the next Intent are in place.
        TestSupport.idleUntil(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token is stored with its "Bearer " prefix, ready to be sent as an Authorization
        // header.
        assertTrue(SharedPrefs.getString2("token").startsWith("Bearer "));
        assertEquals("100000", SharedPrefs.getString2("userId"));
        assertEquals("张明", SharedPrefs.getString2("name"));
        assertEquals("教师", SharedPrefs.getString2("career"));
        // A successful login also signs the chat client in under the same userId.
        assertEquals("100000", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        logIn(TestSupport.PHONE, "654321");
        // Both conditions are needed: one recorded request alone can be seen before the reply
        // arrives, and the toast shows it has been handled.
        TestSupport.idleUntil(() -> BackendServer.requests().size() == 1 && ShadowToast.shownToastCount() > 0);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The token pref stays empty and no screen is started.
        assertEquals("", SharedPrefs.getString2("token"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreNotSent() {
        logIn("", "");
        // The field checks happen on the click itself. Idling only flushes the toast onto the main
        // looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(login.getString(R.string.login_phone_wrong), ShadowToast.getTextOfLatestToast());
        // Once the phone is filled, the same click moves on to the password check and its own
        // message.
        logIn(TestSupport.PHONE, "");
        assertEquals(login.getString(R.string.login_pwd_wrong), ShadowToast.getTextOfLatestToast());
        // Neither attempt reached the server.
        assertTrue(BackendServer.requests().isEmpty());
    }
}
