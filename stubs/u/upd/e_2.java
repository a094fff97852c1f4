// Stand-in for the update SDK's request u.upd.e_2 (the SDK is not served on Maven Central): a JSON
// body to be posted to a URL.
package u.upd;

import org.json.JSONObject;

public abstract class e_2 {
    protected final String url;

    protected e_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** The request body. */
    public abstract JSONObject toJson();
}
