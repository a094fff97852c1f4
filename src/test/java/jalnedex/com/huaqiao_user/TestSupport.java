package jalnedex.com.huaqiao_user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import jalnedex.com.huaqiao_user.utils.Md5Util;
import jalnedex.com.huaqiao_user.utils.SharedPrefs;
import server.BackendServer;

/** Shared steps of the job tests: a signed-in user as LoginActivity leaves one, and waiting for replies. */
public final class TestSupport {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";

    private TestSupport() {
    }

    /** Around each test: the stand-in backend started and the seed user signed in, then the backend stopped. */
    public static TestRule signedIn() {
        // before runs ahead of every test and after runs once it ends, whether it passed or
        // failed.
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                BackendServer.start();
                signIn();
            }

            @Override
            protected void after() {
                BackendServer.stop();
            }
        };
    }

    /** Logs the seed user in at the stand-in backend and stores what LoginActivity stores. */
    public static void signIn() throws Exception {
        signIn(PHONE);
    }

    /** Logs the account of phone (password PASSWORD) in, in place of the one signed in before. */
    public static void signIn(String phone) throws Exception {
        // Initialised before any put so the values land in the application's preferences.
        SharedPrefs.init(RuntimeEnvironment.getApplication());
        JsonObject body = new JsonObject();
        body.addProperty("role", "user");
        body.addProperty("account", phone);
        // Hashed with Md5Util both here and in the stored password below.
        body.addProperty("password", Md5Util.md5(PASSWORD));
        JsonObject data = post("https://api.clinic.example/passport/v1/user/login", body).getAsJsonObject("data");
        // The reply's data object must contain token and userId; the token is kept with a "Bearer
        // " prefix.
        SharedPrefs.putString2("token", "Bearer " + data.get("token").getAsString());
        SharedPrefs.putString2("userId", data.get("userId").getAsString());
        SharedPrefs.putLong2("create_time", System.currentTimeMillis());
        SharedPrefs.putString2("phone", phone);
        SharedPrefs.putString2("password", Md5Util.md5(PASSWORD));
    }

    /** Registers a new account of phone with PASSWORD at the stand-in backend, as RegisterNextActivity does. */
    public static void register(String phone) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("phone", phone);
        // The code must be requested first so the backend has one to return for this phone; the
        // same body is then reused with the code and password added.
        post("http://api.clinic.example/passport/v1/verifyCode", body);
        body.addProperty("authcode", BackendServer.accounts().lastCode(phone));
        body.addProperty("password", Md5Util.md5(PASSWORD));
        post("http://api.clinic.example/passport/v1/user/register", body);
    }

    private static JsonObject post(String url, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a rejected request fails the test instead
        // of returning a body; the reply must be a JSON object.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Turns the main looper (where xutils posts its callbacks) until the condition holds, at most 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, and the loop stops at the deadline even if
        // it never holds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs any callback still queued before the final check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting", condition.getAsBoolean());
    }
}
