// Stand-in for the update SDK's HTTP client base u.upd.g (the SDK is not served on Maven Central):
// posts a request's JSON to its URL and builds the response class from the JSON reply.
package u.upd;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class g {
    private static final String TAG = g.class.getName();

    /** The reply as an instance of cls (which takes a JSONObject), or null when the call fails. */
    public <T extends f> T execute(e_2 request, Class<T> cls) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(request.toJson().toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            return cls.getConstructor(JSONObject.class).newInstance(json);
        } catch (Exception e) {
            b_2.b(TAG, "request failed", e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
