// Stand-in for thirdparty.sdk.core.SdkInitializer, a placeholder name for an outside SDK the
// application starts; there is nothing behind it here, so init does nothing.
package thirdparty.sdk.core;

import android.content.Context;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context) {
    }
}
