/*
 * Exercises BackendServer directly over HttpURLConnection, with no app screens involved. The plain
 * Application is configured so no app-level setup runs. The test follows one account through code
 * request, register, login, info with the token, logout and a final info call that must be
 * refused. call() sends every step and requires HTTP 200, so refusals arrive as errcode values in
 * the body.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An account's life through real HTTP and HTTPS, as the app's calls send it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BackendServerTest {
    @Before
    public void start() {
        BackendServer.start();
    }

    @After
    public void stop() {
        BackendServer.stop();
    }

    @Test
    public void registerThenLogInThenReadInfoWithTheToken() throws Exception {
        String phone = "13900000001";
        // The password is sent as an MD5 hex string, as the app sends it.
        String password = DigestUtils.md5Hex("secret1");
        // The code request is form-encoded over plain HTTP. The code is read back from the
        // server's record, not from the reply.
        call("POST", "http://api.clinic.example/passport/v1/verifyCode", null, "phone=" + phone);
        String code = BackendServer.accounts().lastCode(phone);

        JsonObject reg = call("POST", "https://api.clinic.example/passport/v1/user/register", null,
                "{\"phone\":\"" + phone + "\",\"authcode\":\"" + code + "\",\"password\":\"" + password + "\",\"role\":\"user\"}");
        assertTrue(reg.toString(), reg.get("success").getAsBoolean());

        JsonObject login = call("POST", "https://api.clinic.example/passport/v1/user/login", null,
                "{\"role\":\"user\",\"account\":\"" + phone + "\",\"password\":\"" + password + "\"}");
        String token = login.getAsJsonObject("data").get("token").getAsString();
        // Login must return the same userId that registration created.
        assertEquals(reg.getAsJsonObject("data").get("userId"), login.getAsJsonObject("data").get("userId"));

        JsonObject info = call("GET", "https://api.clinic.example/passport/v1/user/info", "Bearer " + token, null);
        assertEquals(phone, info.getAsJsonObject("data").get("phone").getAsString());

        call("GET", "http://api.clinic.example/passport/v1/user/logout", "Bearer " + token, null);
        JsonObject after = call("GET", "https://api.clinic.example/passport/v1/user/info", "Bearer " + token, null);
        // After logout the same token is refused with errcode -4, still in a 200 reply.
        assertEquals(-4, after.get("errcode").getAsInt());
    }

    /**
     * Sends one request and parses the reply body as a JSON object. It asserts status 200 first,
     * so an error status fails the test before any body is read.
     */
    private static JsonObject call(String method, String url, String auth, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (auth != null) {
            c.setRequestProperty("Authorization", auth);
        }
        if (body != null) {
            c.setDoOutput(true);
            // The content type follows the body's first character: "{" means JSON, anything else
            // form-encoded.
            c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The whole reply is read as UTF-8 and must be a JSON object, or parsing throws.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
