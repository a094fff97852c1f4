// Stand-in for the update SDK's internal log helper u.upd.b_2 (the SDK is not served on Maven
// Central): b(tag, message, error) logs an error.
package u.upd;

import android.util.Log;

public class b_2 {
    public static void b(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
