// Stand-in for the update SDK's response u.upd.f (the SDK is not served on Maven Central): a
// reply whose "status" field tells success or failure, kept in field a.
package u.upd;

import org.json.JSONObject;

public class f {
    public enum a_2 { SUCCESS, FAIL }

    public a_2 a;

    public f(JSONObject json) {
        a = json != null && "success".equalsIgnoreCase(json.optString("status")) ? a_2.SUCCESS : a_2.FAIL;
    }
}
