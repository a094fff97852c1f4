/*
 * Resets the password of TestSupport.PHONE on ResetNextActivity against BackendServer. The test
 * requests a code and waits until the server has issued one, then enters it with a new password
 * twice. It then checks the success screen and that the stored password is the MD5 of the new one.
 */
package jalnedex.com.huaqiao_user.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.login.ResetNextActivity;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import server.BackendServer;

/** Forgot password: LoginActivity's "忘记密码" opens ResetNextActivity. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void resetSetsTheNewPassword() throws Exception {
        ResetNextActivity reset = Robolectric.buildActivity(ResetNextActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_username)).setText(TestSupport.PHONE);
        // The code request is asynchronous, hence the wait on the server's record.
        reset.findViewById(R.id.tv_get_code).performClick();
        TestSupport.idleUntil(() -> BackendServer.accounts().lastCode(TestSupport.PHONE) != null);
        ((EditText) reset.findViewById(R.id.edt_code)).setText(BackendServer.accounts().lastCode(TestSupport.PHONE));
        ((EditText) reset.findViewById(R.id.et_password)).setText("new456");
        ((EditText) reset.findViewById(R.id.et_sure_password)).setText("new456");
        reset.findViewById(R.id.btn_next).performClick();
        // Finishing follows the start of the success screen, so its Intent is recorded once this
        // holds.
        TestSupport.idleUntil(reset::isFinishing);

        Intent success = shadowOf(reset).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("找回成功", success.getSerializableExtra("title"));
        // The existing account's stored password is replaced by the MD5 of the new one.
        assertEquals(Md5Util.md5("new456"),
                BackendServer.accounts().account(TestSupport.PHONE).get("password").getAsString());
    }
}
