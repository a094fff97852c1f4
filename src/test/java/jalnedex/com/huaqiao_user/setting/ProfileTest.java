/*
 * Checks the profile editor (`AvaterActivity`) against the test backend, with a signed-in user
 * provided by the `signedIn` rule. Text fields are edited through `AllergiesActivity`, which is
 * started from a row and whose result is fed back into the profile. The sex uses a dialog, and the
 * avatar goes through gallery pick, crop and upload. Saves reach the server asynchronously, so
 * each test idles until both the server's account JSON and `SharedPrefs` show the values. Only
 * then does it assert or rebuild the screen.
 */
package jalnedex.com.huaqiao_user.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jalnedex.com.huaqiao_user.R;
import jalnedex.com.huaqiao_user.TestSupport;
import jalnedex.com.huaqiao_user.activity.setting.AllergiesActivity;
import jalnedex.com.huaqiao_user.activity.setting.AvaterActivity;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Edit profile (the avatar row of the personal-centre tab): each field through its editor, saved and shown. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileTest {
    /**
     * Supplies the signed-in user that every test below edits. The account is looked up by
     * `TestSupport.PHONE`.
     */
    @Rule
    public final TestRule signedIn = TestSupport.signedIn();

    /**
     * A new profile screen for each test, built in `start` after the rule has signed in.
     */
    private AvaterActivity profile;

    @Before
    public void start() throws Exception {
        profile = Robolectric.buildActivity(AvaterActivity.class).setup().get();
    }

    /**
     * Called anew inside every wait, so each poll sees the server's current copy of the account.
     */
    private JsonObject account() {
        return BackendServer.accounts().account(TestSupport.PHONE);
    }

    /** Opens the field's editor from its row, types the value and saves; returns the editor. */
    private AllergiesActivity edit(int row, String value) {
        // Every text field goes through the same `AllergiesActivity` editor. The row that was
        // clicked decides which field the editor saves.
        profile.findViewById(row).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        AllergiesActivity editor = Robolectric.buildActivity(AllergiesActivity.class, open).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(value);
        editor.findViewById(R.id.tv_head_right).performClick();
        // A refused value leaves the editor open and sets no result. In that case nothing is
        // handed back, and the caller inspects the returned editor instead.
        if (editor.isFinishing()) {
            shadowOf(profile).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        }
        return editor;
    }

    @Test
    public void eachFieldIsSavedAndShownAgain() throws Exception {
        edit(R.id.relative_phone, "13912345678");
        // Sex is picked in a dialog rather than the text editor. It is confirmed with whatever the
        // dialog shows first, so the server's sex is expected to be the value noted beside the
        // click.
        profile.findViewById(R.id.relative_sex).performClick();
        FamilyTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick(); // 女
        edit(R.id.relative_name, "王小明");
        edit(R.id.relative_address, "广东省广州市海珠区");
        // The server holds the fields, and the last reply has reached the screen, which stores them.
        TestSupport.idleUntil(() -> account().get("name").getAsString().equals("王小明")
                && account().get("address").getAsString().equals("广东省广州市海珠区")
                && account().get("sex").getAsString().equals("女")
                && account().get("contactPhone").getAsString().equals("13912345678")
                && "广东省广州市海珠区".equals(SharedPrefs.getString2("address")));
        // The name is checked only after the wait, which already proved the last reply was stored.
        assertEquals("王小明", SharedPrefs.getString2("name"));

        // A second profile screen is built from nothing, so these texts can only come from what
        // the first screen stored.
        AvaterActivity again = Robolectric.buildActivity(AvaterActivity.class).setup().get();
        assertEquals("王小明", ((TextView) again.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("13912345678", ((TextView) again.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void anIdNumberFillsSexAndBirthday() throws Exception {
        // Only the ID number is typed. The wait then needs the server to hold a birthday as well,
        // and the line after it checks that a sex was set from the same number.
        edit(R.id.relative_card, "440106199003071231");
        // the birthday's reply has reached the screen too, which stores it
        TestSupport.idleUntil(() -> account().get("identity").getAsString().equals("440106199003071231")
                && account().get("birthday").getAsString().equals("1990-03-07")
                && "1990-03-07".equals(SharedPrefs.getString2("birthday")));
        assertEquals("男", account().get("sex").getAsString());
    }

    @Test
    public void aBadIdNumberIsRefusedByTheEditor() {
        // This number differs from the accepted one only in its last character, so the editor's
        // refusal rests on that character alone.
        AllergiesActivity editor = edit(R.id.relative_card, "440106199003071232");
        // The editor stays open, so `edit` handed no result back to the profile.
        assertFalse(editor.isFinishing());
        assertEquals("身份证号格式错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // The server's identity field is still empty, so the refused number never reached it.
        assertEquals("", account().get("identity").getAsString());
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedUploadedAndShown() throws Exception {
        // The avatar row opens a popup window, not a screen. It is read through the application
        // shadow's latest popup.
        profile.findViewById(R.id.relative_avater).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        // The gallery pick is answered with a content Uri. The profile is expected to respond by
        // starting a crop Intent whose `crop` extra is "true".
        Intent pick = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("true", crop.getStringExtra("crop"));
        // a crop screen that returns no extras leaves the screen as it was
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Wider than high, unlike the square default icon.
        Bitmap cropped = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        // The real crop result carries the bitmap under the `data` extra, and this starts the
        // upload.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Waits until the server has stored an avatar before checking that the upload request was
        // logged.
        TestSupport.idleUntil(() -> !BackendServer.store().list("avatars").isEmpty());
        assertTrue(BackendServer.requests().contains("POST api.health-service.example/passport/v1/user/100000/avatar"));
        ImageView avatar = profile.findViewById(R.id.iv_icon);
        // The image is only set after the upload, so this polls until the shown drawable has the
        // cropped bitmap's wide shape.
        TestSupport.idleUntil(() -> avatar.getDrawable().getIntrinsicWidth() > avatar.getDrawable().getIntrinsicHeight());
    }
}
