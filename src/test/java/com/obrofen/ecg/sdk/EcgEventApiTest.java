/*
 * Checks the SDK's account and binding requests end to end against the EcgPlatformServer: login,
 * profile update, binding a device and unbinding it, each posted on EventBus and answered by a
 * response event. Results are checked on both sides: in the SDK's state, cache and device manager,
 * and in the target record the platform keeps under 0021122, the two login arguments joined.
 */
package com.obrofen.ecg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.obrofen.ecg.sdk.event.BindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.BindDeviceResponseEvent;
import com.obrofen.ecg.sdk.event.LoginRequestEvent;
import com.obrofen.ecg.sdk.event.LoginResponseEvent;
import com.obrofen.ecg.sdk.event.UnbindDeviceRequestEvent;
import com.obrofen.ecg.sdk.event.UpdateUserInfoRequestEvent;
import com.obrofen.ecg.sdk.event.UpdateUserInfoResponseEvent;
import com.obrofen.ecg.sdk.model.UserInfo;
import com.obrofen.ecg.sdk.util.ObjectCache;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgEventApiTest {
    @Rule public EcgSdkRule sdk = new EcgSdkRule();

    @Test
    public void loginUpdateBindAndUnbindThroughTheEventBus() throws Exception {
        ObrofenEcgSdkService service = sdk.startSdk();
        sdk.login();

        // Status 1 is the accepted answer; the second test expects 0 for the refused one.
        assertEquals(1, sdk.event(LoginResponseEvent.class).getStatus());
        assertTrue(ObrofenECGSDK.getInstance().isUserLogged());
        // The first targetInfo request after login must carry exactly this authorization value,
        // which ends with the token login passed.
        assertEquals("SYNAUTH0 SECRET", sdk.platform.received("platform/app/user/targetInfo").get(0).authorization);
        // The logged-in user is kept in ObjectCache under cache_login_user, and its targetId must
        // match the one the platform issued.
        UserInfo cached = ObjectCache.getInstance(RuntimeEnvironment.getApplication()).get("cache_login_user");
        assertEquals(sdk.platform.target("0021122").get("targetId").getAsString(), cached.targetId);

        EventBus.getDefault().post(new UpdateUserInfoRequestEvent("", "Li Lei", 0, new Date(), 65, 172, 1, ""));
        sdk.await("update", () -> sdk.event(UpdateUserInfoResponseEvent.class) != null);
        // The platform's stored name shows the update reached it.
        assertEquals("Li Lei", sdk.platform.target("0021122").get("name").getAsString());

        EventBus.getDefault().post(new BindDeviceRequestEvent("C0:11:22:33:44:55", "", "ECG-1", "Obrofen", "OBROFEN_ECG"));
        sdk.await("bind", () -> sdk.event(BindDeviceResponseEvent.class) != null);
        assertEquals(1, sdk.event(BindDeviceResponseEvent.class).getStatus());
        JsonObject indicator = sdk.platform.target("0021122").getAsJsonArray("indicateList").get(0).getAsJsonObject();
        assertEquals("C0:11:22:33:44:55", indicator.getAsJsonArray("deviceList").get(0).getAsJsonObject().get("mac").getAsString());
        // Binding also registers a device controller for the MAC in the service's device manager.
        assertNotNull(service.mEcgDeviceManager.getDeviceController("C0:11:22:33:44:55"));

        EventBus.getDefault().post(new UnbindDeviceRequestEvent(""));
        // Unbinding is answered with a second BindDeviceResponseEvent, not a separate type, so the
        // wait counts two.
        sdk.await("unbind", () -> sdk.all(BindDeviceResponseEvent.class).size() == 2);
        assertEquals(1, sdk.all(BindDeviceResponseEvent.class).get(1).getStatus());
        assertEquals(0, sdk.platform.target("0021122").getAsJsonArray("indicateList").size());
    }

    @Test
    public void loginWithoutTokenIsRefusedAndLeavesUserLoggedOut() throws Exception {
        sdk.startSdk();
        // A request with an empty token must be refused before the platform creates any target
        // record for the user.
        EventBus.getDefault().post(new LoginRequestEvent("002", "1122", ""));
        sdk.await("login answer", () -> sdk.event(LoginResponseEvent.class) != null);

        assertEquals(0, sdk.event(LoginResponseEvent.class).getStatus());
        assertFalse(ObrofenECGSDK.getInstance().isUserLogged());
        assertNull(sdk.platform.target("0021122"));
    }
}
