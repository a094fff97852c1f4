/*
 * Registers a new phone in two steps against BackendServer. stepOne enters the phone on the first
 * screen and follows the for-result Intent to the second. There it asks the server for a code,
 * waits until one is issued and fills both password fields. The tests then enter either the issued
 * code or one that must differ from it, and check the account the server holds afterwards.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.login.RegisteActivity;
import jalnedex.com.huaqiao_user.activity.login.RegisterNextActivity;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import server.BackendServer;

/** Registering: LoginActivity's "注册" opens RegisteActivity (phone), then RegisterNextActivity (code, password). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The successful test registers this number. After a wrong code, a lookup for it must give
     * null.
     */
    private static final String PHONE = "13900000001";

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** RegisteActivity's step: the phone goes on to RegisterNextActivity, which asks for a code. */
    private RegisterNextActivity stepOne() throws Exception {
        RegisteActivity first = Robolectric.buildActivity(RegisteActivity.class).setup().get();
        type(first, R.id.et_phone, PHONE);
        first.findViewById(R.id.btn_next).performClick();
        // The second screen is started for a result, so its Intent is read from the for-result
        // record.
        Intent next = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(RegisterNextActivity.class.getName(), next.getComponent().getClassName());

        RegisterNextActivity second = Robolectric.buildActivity(RegisterNextActivity.class, next).setup().get();
        second.findViewById(R.id.tv_get_code).performClick();
        // Waits until the server has issued a code for the phone.
        TestSupport.idleUntil(() -> BackendServer.accounts().lastCode(PHONE) != null);
        type(second, R.id.et_password, "abc123");
        type(second, R.id.et_sure_password, "abc123");
        return second;
    }

    @Test
    public void registerCreatesTheAccount() throws Exception {
        RegisterNextActivity second = stepOne();
        type(second, R.id.edt_code, BackendServer.accounts().lastCode(PHONE));
        second.findViewById(R.id.btn_next).performClick();
        // Finishing happens after the success screen is started, so its Intent is available below.
        TestSupport.idleUntil(second::isFinishing);

        Intent success = shadowOf(second).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("注册成功", success.getSerializableExtra("title"));
        // The server must hold the MD5 of the typed password, so the app hashes it before sending.
        assertEquals(Md5Util.md5("abc123"), BackendServer.accounts().account(PHONE).get("password").getAsString());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        RegisterNextActivity second = stepOne();
        String code = BackendServer.accounts().lastCode(PHONE);
        // Chooses a code that differs from the issued one: "111111" if the issued code is
        // "000000", otherwise "000000".
        type(second, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        second.findViewById(R.id.btn_next).performClick();
        // Waits for the server's rejection text to show as a toast.
        TestSupport.idleUntil(() -> "验证码有误".equals(ShadowToast.getTextOfLatestToast()));

        // No account is created and the form stays open for another try.
        assertNull(BackendServer.accounts().account(PHONE));
        assertFalse(second.isFinishing());
    }
}
