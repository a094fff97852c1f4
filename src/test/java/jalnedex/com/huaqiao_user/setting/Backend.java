/*
 * Sends a single HTTP request to the backend as the signed-in user, so a test can put the store
 * into a given state before opening a screen. CardsTest uses it to bind a card before the card
 * list is shown.
 */
package jalnedex.com.huaqiao_user.setting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import jalnedex.com.huaqiao_user.utils.SharedPrefs;

/** A call to the stand-in backend made outside the screen under test (a publisher, an earlier visit ...). */
final class Backend {
    /**
     * Private constructor; the class only offers the static send.
     */
    private Backend() {
    }

    /** Sends the body (JSON, or a form when it does not start with "{") with the signed-in user's token. */
    static int send(String method, String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        // The content type is chosen from the body's first character alone, so a form body must
        // never begin with "{".
        c.setRequestProperty("Content-Type", body.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
        // The token comes from SharedPrefs, so a sign-in must already have stored it, or the
        // header carries whatever getString2 returns for a missing key.
        c.setRequestProperty("Authorization", SharedPrefs.getString2("token"));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The body is written and the stream closed before the response code is read; the code is
        // returned to the caller rather than checked.
        return c.getResponseCode();
    }
}
