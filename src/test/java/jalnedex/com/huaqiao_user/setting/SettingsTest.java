/*
 * Checks the settings screen of a signed-in user: its phone and version texts, the screens it
 * opens, the password change, the phone rebinding and the update check. Server-backed actions are
 * polled with `TestSupport.idleUntil` until a screen is started or a dialog appears. The test then
 * reads the result from `BackendServer.accounts()` or from the latest dialog. The update check
 * runs twice, first against the version the server already publishes and then, on a newly built
 * settings screen, after a newer one has been published through `Backend.send`.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.login.SuccessActivity;
import jalnedex.com.huaqiao_user.activity.setting.AboutActivity;
import jalnedex.com.huaqiao_user.activity.setting.PersonChangePhoneActivity;
import jalnedex.com.huaqiao_user.activity.setting.PersonSettingActivity;
import jalnedex.com.huaqiao_user.activity.setting.ResetPwdActivity;
import jalnedex.com.huaqiao_user.activity.setting.WebActivity;
import jalnedex.com.huaqiao_user.utils.Md5Util;
import server.BackendServer;

/** The settings screen (header icon of the personal-centre tab): what it shows and each of its jobs. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SettingsTest {
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void showsVersionAndMaskedPhoneAndOpensItsScreens() {
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        // The expected phone text keeps three characters at each end and shows stars between them.
        assertEquals("138*****000", ((TextView) settings.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("(当前版本：1.0)", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.tv_reset).performClick();
        assertEquals(ResetPwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.linear_changephone).performClick();
        assertEquals(PersonChangePhoneActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.tv_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本号：1.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
        page.findViewById(R.id.tv_statement).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The statement link passes the agreement address from the string resource as the `url`
        // extra.
        assertEquals(page.getString(R.string.web_agreement_url), web.getStringExtra("url"));
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOne() throws Exception {
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        // a wrong old password is refused on the screen, nothing is sent
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_setpwd, "abcdef");
        type(reset, R.id.et_surepwd, "abcdef");
        reset.findViewById(R.id.btn_submit).performClick();
        // The refusal is shown in the screen's tip view, not as a toast.
        assertEquals(reset.getString(R.string.login_old_pwd), ((TextView) reset.findViewById(R.id.tv_tip)).getText().toString());

        // Only the old password is retyped. The new and confirm fields still hold "abcdef" from
        // the refused attempt.
        type(reset, R.id.et_password, TestSupport.PASSWORD);
        reset.findViewById(R.id.btn_submit).performClick();
        // Success is seen only as a started screen, so the test waits until one is queued before
        // taking it.
        TestSupport.idleUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(SuccessActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The server holds `Md5Util.md5` of the new password.
        assertEquals(Md5Util.md5("abcdef"), BackendServer.accounts().account(TestSupport.PHONE).get("password").getAsString());
    }

    @Test
    public void changesTheBoundPhoneWithAVerifyCode() throws Exception {
        PersonChangePhoneActivity change = Robolectric.buildActivity(PersonChangePhoneActivity.class).setup().get();
        String phone = "13900000001";
        type(change, R.id.edt_password, TestSupport.PASSWORD);
        type(change, R.id.edt_phone, phone);
        change.findViewById(R.id.tv_send_code).performClick();
        // The send button asks the server for a code. The test waits until the server has one for
        // this phone and types it back in.
        TestSupport.idleUntil(() -> BackendServer.accounts().lastCode(phone) != null);
        type(change, R.id.edt_code, BackendServer.accounts().lastCode(phone));
        change.findViewById(R.id.btn_sure).performClick();
        TestSupport.idleUntil(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(SuccessActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        // After the change, an account exists under the new phone.
        assertNotNull(BackendServer.accounts().account(phone));
    }

    /**
     * Returns null while no dialog has been shown, so the update waits can poll it before the
     * check's reply has arrived.
     */
    private static TextView dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : (TextView) dialog.findViewById(id);
    }

    @Test
    public void updateCheckShowsANewerVersionOrNoUpdate() throws Exception {
        PersonSettingActivity settings = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        // the published version is the app's own: "no update"
        settings.findViewById(R.id.linear_update).performClick();
        // The no-update dialog has the confirm view but no new-version view. This lets the wait
        // tell it apart from the newer-version dialog.
        TestSupport.idleUntil(() -> dialogText(R.id.tv_sure) != null && dialogText(R.id.tv_new_version) == null);
        assertEquals("已是最新版本", dialogText(R.id.tv_content).getText().toString());

        // a newer version is published
        Backend.send("PUT", "http://api.appserver.example/common/v1/app/version/YOUR_APP_ID/Android",
                "{\"version_code\": 2, \"version_name\": \"1.1.0\", \"file_size\": \"12M\", \"remark\": \"修复问题\"}");
        // The check is run again on a freshly built settings screen, now that the server publishes
        // version code 2.
        PersonSettingActivity again = Robolectric.buildActivity(PersonSettingActivity.class).setup().get();
        again.findViewById(R.id.linear_update).performClick();
        // Waits for the dialog that shows the new version's name, and whose content view shows its
        // remark.
        TestSupport.idleUntil(() -> dialogText(R.id.tv_new_version) != null);
        assertEquals("最新版本：1.1.0", dialogText(R.id.tv_new_version).getText().toString());
        assertEquals("修复问题", dialogText(R.id.tv_content).getText().toString());
    }
}
